/*
 * Compiles one regular expression when built and checks whole strings against it, returning the
 * capture groups of a match.
 */
package com.welbenix.android.xplaneremote.util;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Matches a whole value against a regular expression and hands back its groups.
 */
public class RegexValidator implements Serializable {
    private final Pattern pattern;

    public RegexValidator(String regex) {
        this.pattern = Pattern.compile(regex);
    }

    /**
     * The groups 1..n of the match, or null when the value is null or does not match as a whole.
     * A group that took no part in the match is null.
     */
    public String[] match(String value) {
        if (value == null) {
            return null;
        }
        Matcher matcher = pattern.matcher(value);
        if (!matcher.matches()) {
            return null;
        }
        // groupCount leaves out group 0, the whole match, so index i holds group i+1. A pattern
        // with no groups gives an empty array, which still differs from the null returned for a
        // non-match.
        String[] groups = new String[matcher.groupCount()];
        for (int i = 0; i < groups.length; i++) {
            groups[i] = matcher.group(i + 1);
        }
        return groups;
    }
}
