/*
 * Loads voice-command definitions from XML into a LocaleRegistry and matches spoken text against
 * them. parseXml walks the pull-parser events once: token text registers a Token, a profile start
 * tag opens a Profile, and command text becomes a TokenSequence built from already registered
 * tokens and filed under the open profile. A profile named X-Plane must exist for a load to
 * succeed. parseCommands normalises spoken text, repeatedly asks the registry for the best next
 * token after the previous match, and hands the collected tokens to findCommand.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.welbenix.android.xplaneremote.R;
import com.welbenix.android.xplaneremote.RemoteApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class VoiceCommandParser {
    private static final String TAG = "VoiceCommandParser";
    /**
     * Receives every token, profile and command parsed here and answers all lookups made by the
     * public methods.
     */
    private final LocaleRegistry registry;
    /**
     * Set only by the boolean constructor; the registry constructor leaves it false.
     */
    private boolean builtIn;

    // ----------------------------------------------------------------------
    // Construction
    // ----------------------------------------------------------------------
    public VoiceCommandParser() {
        this(false);
    }

    public VoiceCommandParser(boolean builtIn) {
        this(new LocaleRegistry());
        this.builtIn = builtIn;
    }

    /**
     * Registers seven built-in token instances on the given registry before any XML is read, so
     * they already exist when command definitions look tokens up.
     */
    public VoiceCommandParser(LocaleRegistry registry) {
        this.registry = registry;

        // Register built‑in tokens
        registry.addToken(new NumberToken(registry));
        registry.addToken(new AviationFrequency(registry));
        registry.addToken(new NavFrequencyToken(registry));
        registry.addToken(new DegreesToken(registry));
        registry.addToken(new AdfFrequencyToken(registry));
        registry.addToken(new AltimeterSettingToken(registry));

        registry.addToken(new IdentifierToken(registry));
    }

    // ----------------------------------------------------------------------
    // Public API
    // ----------------------------------------------------------------------
    public TokenSequence findCommandWithFallback(String profile, String input) {
        // Tries the tree's children in the order added first, and in reverse only if that fails.
        // The result is null when neither finds a command.
        TokenSequence primary = parseCommands(profile, input, false);
        return primary != null ? primary : parseCommands(profile, input, true);
    }

    public String findProfile(String author, String description) {
        return registry.findProfileFor(author, description);
    }

    public HashSet getProfileCommands(String profile) {
        return registry.getCommandPhrases(profile);
    }

    public boolean isBuiltIn() {
        return builtIn;
    }

    /**
     * The check uses the list's contains, so the name must match exactly, case included, the same
     * test applied to the required X-Plane profile.
     */
    public boolean hasProfile(String name) {
        return registry.getProfileNames().contains(name);
    }

    /**
     * The ordering of the returned phrases is decided by the registry.
     */
    public ArrayList getCommandsFor(String name) {
        return registry.getSortedCommandPhrases(name);
    }

    /**
     * Bytes are decoded with the encoding name UTF8. The result is true whenever this returns,
     * because parseXml either returns true or throws; an IOException while reading escapes
     * unchecked.
     */
    public boolean loadFromStream(InputStream input) throws XmlPullParserException {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(input, "UTF8");
        return parseXml(parser);
    }

    public String getLocaleTag() {
        return registry.getLocaleTag();
    }

    public ArrayList getProfiles() {
        return registry.getProfileNames();
    }

    // ----------------------------------------------------------------------
    // XML parsing
    // ----------------------------------------------------------------------
    private boolean parseXml(XmlPullParser parser) throws XmlPullParserException {
        // The context only supplies localized message templates for the exceptions thrown below.
        Context ctx = RemoteApplication.getAppContext();
        System.currentTimeMillis();

        try {
            int eventType = parser.getEventType();
            // State carried between events: currentTag names the latest start tag and is reset to
            // empty at each end tag, and profile lasts until its end tag. The token name, phrase
            // and command tokens come from a start tag and are consumed by the text event that
            // follows.
            String currentTag = "";
            Profile profile = null;
            String allTokens = null;
            String tokenName = null;
            String tokenPhrase = null;
            String localeTag = null;

            {
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType != XmlPullParser.START_DOCUMENT) {
                        if (eventType == XmlPullParser.START_TAG) {
                            // Tag and attribute names are lowercased with Locale.US, so <Command
                            // TOKENS=...> is handled like <command tokens=...>.
                            currentTag = parser.getName().toLowerCase(Locale.US);
                            byte tagIdx = -1;
                            switch (currentTag) {
                                case "token":
                                    tagIdx = 0;
                                    break;
                                case "xp-remote":
                                    tagIdx = 1;
                                    break;
                                case "profile":
                                    tagIdx = 2;
                                    break;
                                case "command":
                                    tagIdx = 3;
                                    break;
                            }
                            switch (tagIdx) {
                                case 0: {
                                    int attrCount = parser.getAttributeCount();
                                    for (int i = 0; i < attrCount; i++) {
                                        String attr = parser.getAttributeName(i);
                                        attr = attr.toLowerCase(Locale.US);
                                        if (attr.equals("name")) {
                                            // Token names and phrases are uppercased and trimmed,
                                            // matching the uppercased names that command tokens
                                            // are looked up by.
                                            tokenName = parser.getAttributeValue(i).toUpperCase(Locale.US).trim();
                                        } else if (attr.equals("phrase")) {
                                            tokenPhrase = parser.getAttributeValue(i).toUpperCase(Locale.US).trim();
                                        }
                                    }
                                    break;
                                }
                                case 1: {
                                    int attrCount = parser.getAttributeCount();
                                    for (int i = 0; i < attrCount; i++) {
                                        String attr = parser.getAttributeName(i);
                                        attr = attr.toLowerCase(Locale.US);
                                        if (attr.equals("locale")) {
                                            // The locale is trimmed but keeps its case. An empty
                                            // or absent one leaves the registry's locale as it
                                            // was, and one the registry rejects aborts the load.
                                            localeTag = parser.getAttributeValue(i).trim();
                                        }
                                    }

                                    if (!TextUtils.isEmpty(localeTag)) {
                                        if (!registry.setLocaleTag(localeTag)) {
                                            throw new XmlPullParserException(String.format(ctx.getString(R.string.xml_invalid_locale), localeTag));
                                        }
                                    }
                                    break;
                                }
                                case 2: {
                                    String name = null;
                                    String authors = null;
                                    String desc = null;
                                    int attrCount = parser.getAttributeCount();
                                    for (int i = 0; i < attrCount; i++) {
                                        String attr = parser.getAttributeName(i);
                                        attr = attr.toLowerCase(Locale.US);

                                        byte paramIdx = -1;
                                        switch (attr.hashCode()) {
                                            case 3373707: // "name"
                                                if (attr.equals("name")) {
                                                    paramIdx = 0;
                                                }
                                                break;
                                            case -646508472: // "authors"
                                                if (attr.equals("authors")) {
                                                    paramIdx = 1;
                                                }
                                                break;
                                            case -1921319945: // "descriptions"
                                                if (attr.equals("descriptions")) {
                                                    paramIdx = 2;
                                                }
                                                break;
                                        }
                                        switch (paramIdx) {
                                            case 0: {
                                                name = parser.getAttributeValue(i).trim();
                                                break;
                                            }
                                            case 1: {
                                                authors = parser.getAttributeValue(i).trim();
                                                break;
                                            }
                                            case 2: {
                                                desc = parser.getAttributeValue(i).trim();
                                                break;
                                            }
                                        }
                                    }
                                    // Missing name, authors or descriptions attributes stay null;
                                    // each profile start tag makes a new Profile that later
                                    // commands are filed under.
                                    profile = new Profile(name, authors, desc);
                                    break;
                                }
                                case 3: {
                                    int attrCount = parser.getAttributeCount();
                                    for (int i = 0; i < attrCount; i++) {
                                        String attr = parser.getAttributeName(i);
                                        attr = attr.toLowerCase(Locale.US);
                                        if (attr.equals("tokens")) {
                                            allTokens = parser.getAttributeValue(i).toUpperCase(Locale.US).trim();
                                        }
                                    }
                                    break;
                                }
                            }
                        } else if (eventType == XmlPullParser.TEXT) {
                            String payload = parser.getText();
                            // Null text stays null and whitespace-only text becomes empty, so both
                            // count as missing content below.
                            if (!TextUtils.isEmpty(payload)) {
                                payload = payload.trim();
                            }
                            byte payloadIdx = -1;
                            // Text is routed by the latest start tag only; text inside a profile
                            // or xp-remote element, or after any end tag, is ignored.
                            switch (currentTag.hashCode()) {
                                case 110541305: // "token"
                                    if (currentTag.equals("token")) {
                                        payloadIdx = 0;
                                    }
                                    break;
                                case 950394699: // "command"
                                    if (currentTag.equals("command")) {
                                        payloadIdx = 1;
                                    }
                                    break;
                            }
                            switch (payloadIdx) {
                                case 0: {
                                    // A token needs a name and a phrase from its start tag, plus
                                    // non-empty text that becomes the Token's third argument.
                                    if (!TextUtils.isEmpty(tokenName) && !TextUtils.isEmpty(tokenPhrase)) {
                                        if (!TextUtils.isEmpty(payload)) {
                                            registry.addToken(new Token(tokenName, tokenPhrase, payload));
                                        } else {
                                            throw new XmlPullParserException(String.format(ctx.getString(R.string.xml_missing_re), tokenName));
                                        }
                                    } else {
                                        throw new XmlPullParserException(String.format(ctx.getString(R.string.xml_missing_name_or_phrase), "" + payload));
                                    }
                                    break;
                                }
                                case 1: {
                                    // Checks run in this order: enclosing profile, tokens
                                    // attribute, then script text; the first one missing raises
                                    // its own message.
                                    if (profile == null) {
                                        throw new XmlPullParserException(String.format(ctx.getString(R.string.xml_command_missing_profile), "" + allTokens));
                                    }
                                    if (TextUtils.isEmpty(allTokens)) {
                                        throw new XmlPullParserException(String.format(ctx.getString(R.string.xml_command_missing_tokens), "" + payload, profile));
                                    }
                                    if (TextUtils.isEmpty(payload)) {
                                        throw new XmlPullParserException(String.format(ctx.getString(R.string.xml_command_missing_script), allTokens, profile));
                                    }
                                    TokenSequence seq = new TokenSequence(payload);
                                    // Example: tokens="com1 freq" was uppercased to "COM1 FREQ"
                                    // and splits into COM1 and FREQ. Each must already be
                                    // registered, either built in or defined by a token element
                                    // earlier in the file.
                                    String[] tokens = allTokens.split("\\s+");
                                    for (String tokStr : tokens) {
                                        Token tok = registry.getToken(tokStr);
                                        if (tok != null) {
                                            seq.addToken(tok);
                                        } else {
                                            throw new XmlPullParserException(String.format(ctx.getString(R.string.xml_undefined_token), tokStr, allTokens, profile));
                                        }
                                    }
                                    // Only a command whose tokens all resolved is added; an
                                    // unknown token stops the load at that command.
                                    registry.addCommand(profile, seq);
                                    break;
                                }
                            }
                        } else if (eventType == XmlPullParser.END_TAG) {
                            currentTag = parser.getName().toLowerCase(Locale.US);
                            byte endIdx = -1;
                            switch (currentTag.hashCode()) {
                                case -309425751: // "profile"
                                    if (currentTag.equals("profile")) {
                                        endIdx = 0;
                                    }
                                    break;
                                case 110541305: // "token"
                                    if (currentTag.equals("token")) {
                                        endIdx = 1;
                                    }
                                    break;
                                case 950394699: // "command"
                                    if (currentTag.equals("command")) {
                                        endIdx = 2;
                                    }
                                    break;
                            }
                            switch (endIdx) {
                                // End tags clear just the state their start tag set, so a command
                                // placed after its profile has closed fails the profile check.
                                case 0:
                                    profile = null;
                                    break;
                                case 1:
                                    tokenName = tokenPhrase = null;
                                    break;
                                case 2:
                                    allTokens = null;
                                    break;
                            }

                            // Cleared so text after a closing tag is not read as token or command
                            // content.
                            currentTag = "";
                        }
                    }
                    eventType = parser.next();
                }

                // Re-add built‑in tokens after parsing
                registry.addToken(new NumberToken(registry));
                registry.addToken(new AviationFrequency(registry));
                registry.addToken(new NavFrequencyToken(registry));
                registry.addToken(new DegreesToken(registry));
                registry.addToken(new AdfFrequencyToken(registry));
                registry.addToken(new AltimeterSettingToken(registry));
                registry.addToken(new IdentifierToken(registry));

                // Validate required default profile
                if (registry.getProfileNames().contains("X-Plane")) {
                    return true;
                }
                throw new XmlPullParserException(String.format(ctx.getString(R.string.xml_missing_xplane_profile), "X-Plane"));
            }

        } catch (XmlPullParserException ex) {
            Log.e(TAG, "An unexpected error occurred while parsing the voice command definitions: ", ex);
            throw ex;
        } catch (IOException ex) {
            // Read errors leave as the original IOException, unchecked, because this method
            // declares only XmlPullParserException.
            throw sneakyThrow(ex);
        }
    }

    private TokenSequence parseCommands(String profile, String rawInput, boolean fromLast) {
        ArrayList<Token> tokens = new ArrayList();
        // Normalisation, traced: "COM-1" becomes "com 1", "12:30" becomes "12 30", "squawk c
        // error" becomes "squawk sierra", and "2 thousand" becomes "2 000"; "3 hundred and 5"
        // becomes "3 00 and 5" and then "3 05" once "0 and " is removed.
        String input = rawInput.toLowerCase(Locale.US)
                .replaceAll("(\\w)[-/]", "$1 ")
                .replaceAll(":", " ")
                .replaceAll(",", "")
                .replaceAll(" c error", " sierra")
                .replaceAll(" for tea", " 40")
                .replaceAll("([0-9]\\s+)1000", "$1 000")
                .replaceAll("([0-9]\\s+)100", "$1 00")
                .replaceAll("thousand", "000")
                .replaceAll("hundred", "00")
                .replaceAll("0 and ", "");
        // Each lookup starts from the node matched last, so tokens are found in sequence.
        TokenNode previous = null;

        Pair<TokenNode, Integer> match;
        do {
            match = registry.findBestMatch(profile, previous, input, fromLast);
            if (match != null) {
                previous = match.first;
                // The second value is the number of characters consumed from the front of the
                // remaining input.
                int length = match.second;
                tokens.add(previous.getToken());
                // A length past the end would make substring throw, so the loop stops here,
                // keeping the token just added.
                if (length > input.length()) {
                    break;
                }

                // When the whole input was consumed, this leaves an empty string and the loop asks
                // the registry once more.
                input = input.substring(length).trim();
            }
        } while (match != null);

        // Text that no token matched is dropped; only the collected tokens decide the command.
        return registry.findCommand(profile, tokens);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
