/*
 * Holds a profile's name and two "|"-separated prefix lists, and decides whether an aircraft's
 * author and description fit them. toString yields the name alone.
 */
package app.core;

import android.text.TextUtils;

/**
 * A command profile from commands.xml. The authors and descriptions attributes list, separated by
 * "|", the starts of the aircraft author and description strings the profile is picked for.
 */
public final class Profile {
    private final String name;
    private final String authors;
    private final String descriptions;

    public Profile(String name, String authors, String descriptions) {
        this.name = name;
        this.authors = authors;
        this.descriptions = descriptions;
    }

    public String getName() {
        return name;
    }

    /**
     * True if the aircraft matches every list the profile gives. A profile that gives neither list
     * is never picked this way.
     */
    public boolean matches(String author, String description) {
        if (TextUtils.isEmpty(authors) && TextUtils.isEmpty(descriptions)) {
            return false;
        }
        // Each list is checked on its own, and an empty one always passes. So a profile with only
        // authors "Ab|Cd" matches any author starting with Ab or Cd.
        return startsWithAny(author, authors) && startsWithAny(description, descriptions);
    }

    private static boolean startsWithAny(String value, String starts) {
        if (TextUtils.isEmpty(starts)) {
            return true;
        }
        // A null value fails any list that is not empty.
        if (value == null) {
            return false;
        }
        for (String start : starts.split("\\|")) {
            // Both sides are trimmed, so " Cd Ef" fits "Cd". An empty entry, as in "Ab||Cd", trims
            // to "" and fits every value.
            if (value.trim().startsWith(start.trim())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return name;
    }
}
