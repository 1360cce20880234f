/*
 * Builds one regex that accepts one or more space-separated spelling words, letters, digits or
 * digit-token words, and turns the matched words back into one character each. The registry is
 * held through a WeakReference, so once it is collected, digit words fall back to their
 * upper-cased first letter.
 */
package app.core;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * The built-in IDENTIFIER token: an identifier spelled with the phonetic alphabet, letters or
 * digits, e.g. "kilo sierra echo alpha" gives KSEA. Digit words come from the XML tokens named
 * 0 to 9, as for NumberToken.
 */
public final class IdentifierToken extends Token {
    /**
     * The optional letters accept both spellings: juliet or juliett, whisky or whiskey, xray or x
     * ray. A bare letter or digit also passes as itself.
     */
    private static final String WORDS = "alpha|alfa|bravo|charlie|delta|echo|foxtrot|golf|hotel"
            + "|india|juliett?|kilo|lima|mike|november|oscar|papa|quebec|romeo|sierra|tango"
            + "|uniform|victor|whiske?y|x ?ray|yankee|zulu|[a-z]|[0-9]";
    private final WeakReference parserRef;

    public IdentifierToken(LocaleRegistry registry) {
        super("IDENTIFIER", "IDENTIFIER".toLowerCase(Locale.US), "");
        parserRef = new WeakReference(registry);
        StringBuilder word = TextBuilder.newBuilder("(").append(WORDS);
        for (int i = 0; i < 10; i++) {
            // Tokens named "0" to "9" are looked up, and a missing one adds no alternative.
            Token digit = registry.getToken(i + "");
            if (digit != null) {
                word.append('|').append(digit.getPattern());
            }
        }
        word.append(')');
        // One word, then any number of further words, each after a single space, e.g. "kilo sierra
        // echo".
        setPattern(word + "( " + word + ")*");
    }

    /** One character per spoken word: its digit, or its first letter in upper case. */
    @Override
    public String getNormalizedText() {
        LocaleRegistry registry = (LocaleRegistry) parserRef.get();
        StringBuilder ident = new StringBuilder();
        // "x ray" is joined first, so the split yields one word and therefore one character, X.
        for (String word : super.getNormalizedText().trim().replaceAll("x ray", "xray").split("\\s+")) {
            if (word.isEmpty()) {
                continue;
            }
            char c = Character.toUpperCase(word.charAt(0));
            // Every digit token is tried after the first letter is taken, so a word that the token
            // named 4 matches becomes '4' instead.
            for (int i = 0; registry != null && i < 10; i++) {
                Token digit = registry.getToken(i + "");
                if (digit != null && digit.matches(word)) {
                    c = (char) ('0' + i);
                }
            }
            ident.append(c);
        }
        return ident.toString();
    }
}
