/*
 * Holds one token's regex as text and the text it last matched. matchLength both tests the token
 * against the start of the remaining words and stores what it consumed through addMatch, which
 * getNormalizedText and subclasses read back. reset empties that store, and mergePattern widens
 * the regex.
 */
package app.core;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One word or phrase of a voice command: a name (the id commands.xml uses), a phrase (what the
 * command list shows) and a Java regex matched against the lower-cased spoken text. The text of
 * the last match is kept for the command's script.
 */
public class Token {
    /** The token's name, e.g. "COM1". */
    protected String name;
    /** The phrase shown for the token, e.g. "COM 1". */
    protected String phrase;
    /** Set by the number tokens. */
    protected boolean numeric;
    /**
     * Kept as source text, not compiled, so mergePattern and IdentifierToken can build longer
     * patterns on it.
     */
    private String pattern;
    private String text = "";

    public Token(String name, String phrase, String pattern) {
        this.name = name;
        this.phrase = phrase;
        this.pattern = pattern;
    }

    public String getName() {
        return name;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    /**
     * A token registered again under the same name adds its pattern as another alternative, tried
     * first, so the built-in tokens re-added after parsing match the digit words read from the XML.
     */
    public void mergePattern(String other) {
        if (!pattern.equals(other)) {
            // Joined without a group, e.g. "one" merged with "won" gives "won|one". matchLength
            // wraps the whole text in a group, so the alternation stays together.
            setPattern(other + "|" + pattern);
        }
    }

    /**
     * Matches whole words at the start of text. Returns the number of characters matched and keeps
     * them through addMatch, or returns -1.
     */
    public int matchLength(String text) {
        // Compiled on every call. The (?:) group keeps a top-level "|" inside the lookahead's
        // reach, and the lookahead stops "com" from matching the start of "compass". lookingAt
        // anchors only the start, so "com 1" in "com 1 two" ends at 5.
        Matcher matcher = Pattern.compile("(?:" + pattern + ")(?=\\s|$)").matcher(text);
        if (!matcher.lookingAt()) {
            return -1;
        }
        addMatch(matcher.group());
        // lookingAt starts at index 0, so the end index is also the number of characters consumed.
        return matcher.end();
    }

    public void addMatch(String text) {
        this.text = text;
    }

    public String getNormalizedText() {
        return text;
    }

    /** True if the whole of text matches the pattern. */
    public boolean matches(String text) {
        // Unlike matchLength, this needs the whole string to match, has no word-boundary lookahead
        // and stores nothing.
        return Pattern.matches(pattern, text);
    }

    public void reset() {
        // Empty, not null, so getNormalizedText never gives null after a reset.
        text = "";
    }

    /** Called after the kept text was replaced; a plain token derives nothing from it. */
    public void refresh() {
    }

    /** The words read back for this token. */
    public String getWords() {
        return phrase;
    }

    public String getPhrase() {
        return phrase;
    }

    public String getLongForm() {
        return name;
    }
}
