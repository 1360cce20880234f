package app.core;

import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Set;

/**
 * Keeps one tag tree per profile, one table of tags by key, and the set of registered sequences
 * per profile. "X-Plane" serves as the fallback profile throughout.
 */
public final class LocaleRegistry {
    private HashMap/*<String, TokenNode>*/ treesByProfile = new HashMap(32);
    private HashMap/*<String, Token>*/ tagsByKey = new HashMap(512);
    private HashMap/*<String, HashSet<TokenSequence>>*/ localeSetsByProfile = new HashMap(32);
    /**
     * Changed only through setCurrentTag, which accepts only tags that parse to a locale with ISO
     * 3 codes.
     */
    private String currentTag = "en-US";
    public static volatile boolean enabled = true;

    public void addTag(final Token t) {
        // A tag with a key already present merges its data into the stored tag, so getTag keeps
        // returning the first instance.
        Token existing = (Token) this.tagsByKey.get(t.getName());
        if (existing != null) {
            existing.mergePattern(t.getPattern());
        } else {
            this.tagsByKey.put(t.getName(), t);
        }
    }

    private TokenNode findChild(final TokenNode root, final Token t) {
        // Null means either a leaf node or no child whose tag equals t.
        if (root.hasChildren()) {
            for (TokenNode node : root.getChildren()) {
                if (node.getToken().equals(t)) {
                    return node;
                }
            }
        }
        return null;
    }

    public HashSet<String> getLocaleNames(final String profile) {
        // The profile must already have sequences from addProfile, or names is null and this
        // throws.
        HashSet names = (HashSet) this.localeSetsByProfile.get(profile);
        HashSet ret = new HashSet(names.size());
        Iterator i = names.iterator();
        while (i.hasNext()) {
            ret.add(((TokenSequence) i.next()).toPhraseString());
        }
        return ret;
    }

    public ArrayList<String> getSortedLocaleNames(final String profile) {
        // Starts from the "X-Plane" set, which must already exist; an unknown profile yields only
        // those names.
        HashSet allNames = new HashSet((HashSet) this.localeSetsByProfile.get("X-Plane"));
        if (!"X-Plane".equals(profile)) {
            HashSet names = (HashSet) this.localeSetsByProfile.get(profile);
            if (names != null) {
                allNames.addAll(names);
            }
        }
        // Sequences that render to the same text collapse into one string before sorting in
        // natural String order.
        HashSet ret = new HashSet(allNames.size());
        Iterator i = allNames.iterator();
        while (i.hasNext()) {
            ret.add(((TokenSequence) i.next()).toPhraseString());
        }
        ArrayList<String> sorted = new ArrayList<>(ret);
        Collections.sort(sorted);
        return sorted;
    }

    public Token getTag(final String name) {
        return (Token) this.tagsByKey.get(name);
    }

    public String getCurrentTag() {
        return this.currentTag;
    }

    private boolean isValidLocale(final Locale locale) {
        boolean ret = false;
        if (locale == null) {
            return false;
        }
        try {
            // A missing three-letter code throws MissingResourceException and counts as invalid; a
            // missing country gives an empty string, so "en" alone is accepted.
            if (!(locale.getISO3Language() == null || locale.getISO3Country() == null)) {
                ret = true;
            }
            return ret;
        } catch (MissingResourceException e) {
            return false;
        }
    }

    private Locale parseLocale(final String name) {
        Locale locale;
        // "en-US" and "en_US" both split into language and country; a third part becomes the
        // variant; four or more parts give null, which is then rejected.
        String[] codes = name.split("[_\\-]");
        switch (codes.length) {
            case 1:
                locale = new Locale(codes[0]);
                break;
            case 2:
                locale = new Locale(codes[0], codes[1]);
                break;
            case 3:
                locale = new Locale(codes[0], codes[1], codes[2]);
                break;
            default:
                locale = null;
                break;
        }
        return locale;
    }

    public boolean setCurrentTag(final String tag) {
        // A rejected tag leaves currentTag unchanged.
        if (!isValidLocale(parseLocale(tag))) {
            return false;
        }
        this.currentTag = tag;
        return true;
    }

    public TokenSequence findLocale(final String profileName, final List<Token> filter) {
        Set<TokenSequence> names = (Set) this.localeSetsByProfile.get(profileName);
        if (names != null) {
            for (TokenSequence seq : names) {
                // The whole token list must equal the filter, order included.
                if (seq.getTokens().equals(filter)) {
                    return seq;
                }
            }
        }
        return null;
    }

    public ArrayList getProfileNames() {
        return new ArrayList(treesByProfile.keySet());
    }

    /**
     * Looks only at the immediate children of root, or of the profile's tree, falling back to the
     * "X-Plane" tree. Strict mode scans from the last child and the other mode from the first; the
     * first child with a level above -1 wins, not the highest level. A null or empty language
     * returns null.
     */
    public Pair<TokenNode, Integer> findBestMatch(final String profile, final TokenNode root, final String language, final boolean strict) {
        if (language != null) {
            if (language.length() != 0) {
                TokenNode current = root;
                if (current == null) {
                    current = (TokenNode) this.treesByProfile.get(profile);
                    if (current == null) {
                        current = (TokenNode) this.treesByProfile.get("X-Plane");
                    }
                }
                // One of the two trees must exist here, or current is null.
                if (current.hasChildren()) {
                    if (strict) {
                        for (int i = current.getChildren().length - 1; i >= 0; i--) {
                            TokenNode node = current.getChildren()[i];
                            int level = node.getToken().matchLength(language);
                            if (level > -1) {
                                return Pair.create(node, Integer.valueOf(level));
                            }
                        }
                    } else {
                        for (TokenNode node2 : current.getChildren()) {
                            int level2 = node2.getToken().matchLength(language);
                            if (level2 > -1) {
                                return Pair.create(node2, Integer.valueOf(level2));
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    private HashMap/*<String, Profile>*/ profiles = new HashMap(32);

    public void addProfile(final Profile p, final TokenSequence seq) {
        TokenNode current;
        if (p == null) {
            throw new IllegalArgumentException("Null profile!");
        }
        String name = p.getName();
        // The first profile registered under a name is kept; later ones with the same name still
        // add their sequences.
        if (this.profiles.get(name) == null) {
            this.profiles.put(name, p);
        }
        TokenNode current2 = (TokenNode) this.treesByProfile.get(name);
        if (current2 == null) {
            TokenNode tree = new TokenNode();
            this.treesByProfile.put(name, tree);
            current = tree;
        } else {
            current = current2;
        }
        // Sequences with a shared prefix reuse nodes, e.g. [en, US] and [en, GB] share the en
        // node. A newly added node replaces the tagsByKey entry instead of merging as addTag does.
        for (Token t : (List<Token>) seq.getTokens()) {
            TokenNode next = findChild(current, t);
            if (next == null) {
                next = new TokenNode(t);
                current.addChild(next);
                this.tagsByKey.put(t.getName(), t);
            }
            current = next;
        }
        HashSet<TokenSequence> names = (HashSet<TokenSequence>) this.localeSetsByProfile.get(name);
        if (names == null) {
            names = new HashSet<>(256);
            this.localeSetsByProfile.put(name, names);
        }
        names.add(seq);
    }

    public String findProfileFor(final String country, final String language) {
        // When several profiles match, the one returned depends on HashMap iteration order.
        if (TextUtils.isEmpty(country) && TextUtils.isEmpty(language)) {
            return "X-Plane";
        }
        for (Profile p : (Collection<Profile>) this.profiles.values()) {
            if (p.matches(country, language)) {
                return p.getName();
            }
        }
        return "X-Plane";
    }
}
