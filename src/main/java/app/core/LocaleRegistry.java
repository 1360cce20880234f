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
 * Keeps one token tree per profile, one table of tokens by name and the set of registered sequences
 * per profile. "X-Plane" serves as the fallback profile throughout.
 */
public final class LocaleRegistry {
    private HashMap/*<String, TokenNode>*/ treesByProfile = new HashMap(32);
    private HashMap/*<String, Token>*/ tokensByName = new HashMap(512);
    private HashMap/*<String, HashSet<TokenSequence>>*/ commandsByProfile = new HashMap(32);
    /**
     * Changed only through setLocaleTag, which accepts only tags that parse to a locale with ISO
     * 3 codes.
     */
    private String localeTag = "en-US";
    public static volatile boolean enabled = true;

    public void addToken(final Token t) {
        // A token with a known name merges its pattern into the stored token, so getToken keeps
        // returning the first instance.
        Token existing = (Token) this.tokensByName.get(t.getName());
        if (existing != null) {
            existing.mergePattern(t.getPattern());
        } else {
            this.tokensByName.put(t.getName(), t);
        }
    }

    private TokenNode findChild(final TokenNode root, final Token t) {
        // Null means either a leaf node or no child whose token equals t.
        if (root.hasChildren()) {
            for (TokenNode node : root.getChildren()) {
                if (node.getToken().equals(t)) {
                    return node;
                }
            }
        }
        return null;
    }

    public HashSet<String> getCommandPhrases(final String profile) {
        // The profile must already have sequences from addCommand, or names is null and this
        // throws.
        HashSet names = (HashSet) this.commandsByProfile.get(profile);
        HashSet ret = new HashSet(names.size());
        Iterator i = names.iterator();
        while (i.hasNext()) {
            ret.add(((TokenSequence) i.next()).toPhraseString());
        }
        return ret;
    }

    public ArrayList<String> getSortedCommandPhrases(final String profile) {
        // Starts from the "X-Plane" set, which must already exist; an unknown profile yields only
        // those names.
        HashSet allNames = new HashSet((HashSet) this.commandsByProfile.get("X-Plane"));
        if (!"X-Plane".equals(profile)) {
            HashSet names = (HashSet) this.commandsByProfile.get(profile);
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

    public Token getToken(final String name) {
        return (Token) this.tokensByName.get(name);
    }

    public String getLocaleTag() {
        return this.localeTag;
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

    public boolean setLocaleTag(final String tag) {
        // A rejected tag leaves localeTag unchanged.
        if (!isValidLocale(parseLocale(tag))) {
            return false;
        }
        this.localeTag = tag;
        return true;
    }

    public TokenSequence findCommand(final String profileName, final List<Token> filter) {
        Set<TokenSequence> names = (Set) this.commandsByProfile.get(profileName);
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
     * "X-Plane" tree. fromLast scans from the last child and otherwise from the first; the
     * first child with a length above -1 wins, not the longest. A null or empty input returns
     * null.
     */
    public Pair<TokenNode, Integer> findBestMatch(final String profile, final TokenNode root, final String input, final boolean fromLast) {
        if (input != null) {
            if (input.length() != 0) {
                TokenNode current = root;
                if (current == null) {
                    current = (TokenNode) this.treesByProfile.get(profile);
                    if (current == null) {
                        current = (TokenNode) this.treesByProfile.get("X-Plane");
                    }
                }
                // One of the two trees must exist here, or current is null.
                if (current.hasChildren()) {
                    if (fromLast) {
                        for (int i = current.getChildren().length - 1; i >= 0; i--) {
                            TokenNode node = current.getChildren()[i];
                            int length = node.getToken().matchLength(input);
                            if (length > -1) {
                                return Pair.create(node, Integer.valueOf(length));
                            }
                        }
                    } else {
                        for (TokenNode node : current.getChildren()) {
                            int length = node.getToken().matchLength(input);
                            if (length > -1) {
                                return Pair.create(node, Integer.valueOf(length));
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    private HashMap/*<String, Profile>*/ profiles = new HashMap(32);

    public void addCommand(final Profile p, final TokenSequence seq) {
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
        TokenNode existing = (TokenNode) this.treesByProfile.get(name);
        if (existing == null) {
            TokenNode tree = new TokenNode();
            this.treesByProfile.put(name, tree);
            current = tree;
        } else {
            current = existing;
        }
        // Sequences with a shared prefix reuse nodes, e.g. [en, US] and [en, GB] share the en
        // node. A new node replaces the tokensByName entry instead of merging as addToken does.
        for (Token t : (List<Token>) seq.getTokens()) {
            TokenNode next = findChild(current, t);
            if (next == null) {
                next = new TokenNode(t);
                current.addChild(next);
                this.tokensByName.put(t.getName(), t);
            }
            current = next;
        }
        HashSet<TokenSequence> names = (HashSet<TokenSequence>) this.commandsByProfile.get(name);
        if (names == null) {
            names = new HashSet<>(256);
            this.commandsByProfile.put(name, names);
        }
        names.add(seq);
    }

    public String findProfileFor(final String author, final String description) {
        // When several profiles match, the one returned depends on HashMap iteration order.
        if (TextUtils.isEmpty(author) && TextUtils.isEmpty(description)) {
            return "X-Plane";
        }
        for (Profile p : (Collection<Profile>) this.profiles.values()) {
            if (p.matches(author, description)) {
                return p.getName();
            }
        }
        return "X-Plane";
    }
}
