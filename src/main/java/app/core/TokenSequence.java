/*
 * Ordered, growable list of Token objects tagged with a script string, with text renderings built
 * from each token's phrase or long form. Tokens enter through addToken, which rejects null.
 * getTokens returns the live list, so callers can change it directly, and such changes also alter
 * the results of equals, hashCode and compareTo.
 */
package app.core;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Equality looks only at the tokens and ignores script; ordering looks only at token count.
 */
public final class TokenSequence implements Comparable {
    private String script;

    private List tokens = new ArrayList();

    public TokenSequence(String script) {
        this.script = script;
    }

    /**
     * Every phrase is followed by a space, including the last one: phrases "a" and "b" give "a b
     * ", and an empty list gives an empty string.
     */
    public String toPhraseString() {
        StringBuilder sb = new StringBuilder();
        Iterator<Token> it = getTokens().iterator();
        while (it.hasNext()) {
            sb.append(it.next().getPhrase());
            sb.append(' ');
        }
        return sb.toString();
    }

    public String toLongString() {
        StringBuilder sb = new StringBuilder();
        Iterator<Token> it = getTokens().iterator();
        while (it.hasNext()) {
            sb.append(it.next().getLongForm());
            sb.append(' ');
        }
        // trim removes the final space, and also any whitespace at the start of the first long
        // form or the end of the last one.
        return sb.toString().trim();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof TokenSequence) {
            TokenSequence tokenSequence = (TokenSequence) obj;
            // Per List.equals, the lists match when they hold equal tokens in the same order.
            return this.tokens == tokenSequence.tokens || (this.tokens != null && this.tokens.equals(tokenSequence.tokens));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the list's own hash, which agrees with the list-based equals above.
        return this.tokens != null ? this.tokens.hashCode() : 0;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        // Long forms are joined by single spaces with no trailing space: "ab" and "c" give "ab c".
        for (Token token : (List<Token>) this.tokens) {
            if (!first) {
                builder.append(' ');
            } else {
                first = false;
            }
            builder.append(token.getLongForm());
        }
        return builder.toString();
    }

    public void addToken(Token token) {
        if (token == null) {
            // A null token is rejected before it can reach the list.
            throw new RuntimeException("Missing token");
        }
        this.tokens.add(token);
    }

    public void resetAll() {
        for (Token token : (List<Token>) this.tokens) {
            token.reset();
        }
    }

    public int textLength() {
        // Length of the toString output, so "ab" and "c" give 4.
        return toString().length();
    }

    public Token findToken(String name) {
        for (Token token : (List<Token>) this.tokens) {
            // Returns the first token whose name matches, or null when none does; a token whose
            // getName returns null throws NullPointerException.
            if (token.getName().equals(name)) {
                return token;
            }
        }
        return null;
    }

    public List getTokens() {
        return this.tokens;
    }

    /**
     * Compares only list sizes: 2 tokens against 3 gives -1, and 3 against 3 gives 0 even when the
     * tokens differ.
     */
    public int compareLength(@NonNull TokenSequence tokenSequence) {
        if (this == tokenSequence) {
            return 0;
        }
        int i = 0;
        int sz = this.tokens.size();
        int cz = tokenSequence.tokens.size();
        if (sz < cz) {
            i = -1;
        } else if (sz != cz) {
            i = 1;
        }
        return i;
    }

    @Override
    public int compareTo(@NonNull Object obj) {
        // A non-TokenSequence argument throws ClassCastException.
        return compareLength((TokenSequence) obj);
    }

    public String getScript() {
        return this.script;
    }
}
