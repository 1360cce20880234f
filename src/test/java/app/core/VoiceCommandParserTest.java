/*
 * Loads command definitions either from the bundled commands.xml asset or from inline XML. It then
 * checks how VoiceCommandParser matches recognised sentences to commands, how number tokens read
 * spoken values, how profiles are chosen, and which load errors are reported.
 * findCommandWithFallback takes a profile name and the heard text and returns a TokenSequence, or
 * null when nothing matches; that sequence's tokens can then be queried by name. NumberToken keeps
 * static counts, which setUp clears before each test.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.welbenix.android.xplaneremote.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Reading commands.xml and matching what the recognizer heard against it. */
@RunWith(RobolectricTestRunner.class)
public class VoiceCommandParserTest {

    @Before
    public void setUp() {
        // Values counted by earlier matches would outvote the number heard.
        NumberToken.clearCounts();
    }

    private static VoiceCommandParser load(String xml) throws Exception {
        VoiceCommandParser parser = new VoiceCommandParser();
        // The XML is passed as UTF-8 bytes, the same kind of stream that reading a file gives.
        parser.loadFromStream(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        return parser;
    }

    private static VoiceCommandParser bundled() throws Exception {
        VoiceCommandParser parser = new VoiceCommandParser(true);
        // try-with-resources closes the asset stream even when loading throws.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("commands.xml")) {
            parser.loadFromStream(in);
        }
        return parser;
    }

    /** The number token of the command the sentence names, as the script reads it. */
    private static NumberToken operand(VoiceCommandParser parser, String heard, String token) {
        // A null from findCommandWithFallback throws here, so each sentence passed in must match a
        // command.
        return (NumberToken) parser.findCommandWithFallback("X-Plane", heard).findToken(token);
    }

    @Test
    public void numberTokensReadSpokenNumbers() throws Exception {
        VoiceCommandParser parser = bundled();
        // Digits spoken one by one join into 270.
        assertEquals(270, operand(parser, "heading two seven zero", "DEGREES").intValue());
        assertEquals(5000, operand(parser, "altitude 5,000", "NUMBER").intValue());
        // The comma form and the word thousand both give 5000.
        assertEquals(5000, operand(parser, "altitude 5 thousand", "NUMBER").intValue());
        // Radio frequencies: the leading 1 may be left out, and the value stays in the COM band.
        assertEquals(122.8, operand(parser, "tune com one to one two two point eight", "COM_FREQUENCY").doubleValue(), 1e-9);
        // After "com 1", which names the radio, 22.8 gains the left-out leading 1 and becomes
        // 122.8.
        assertEquals(122.8, operand(parser, "com 1 22.8", "COM_FREQUENCY").doubleValue(), 1e-9);
        // A value above the band is held at 136.99, and one below it is held at 118.0.
        assertEquals(136.99, operand(parser, "com 1 to 140", "COM_FREQUENCY").doubleValue(), 1e-9);
        assertEquals(118.0, operand(parser, "com 1 to 117", "COM_FREQUENCY").doubleValue(), 1e-9);
    }

    @Test
    public void sentenceMatchesFromItsStart() throws Exception {
        VoiceCommandParser parser = bundled();
        // Case does not matter, and trailing words such as "now" are ignored.
        assertEquals("AUTOPILOT", parser.findCommandWithFallback("X-Plane", "Toggle the AutoPilot").toString());
        assertEquals("PAUSE", parser.findCommandWithFallback("X-Plane", "pause the sim now").toString());
        // A word before the command phrase makes the match fail, and a phrase with no value
        // matches nothing.
        assertNull(parser.findCommandWithFallback("X-Plane", "please pause"));
        assertNull(parser.findCommandWithFallback("X-Plane", "heading"));

        // Where one token starts another, the later one is tried when the first gives no command.
        parser = load("<xp-remote><token name=\"HEADING\" phrase=\"HEADING\">heading</token>"
                + "<token name=\"BUG\" phrase=\"HEADING BUG\">heading bug</token>"
                + "<profile name=\"X-Plane\"><command tokens=\"HEADING DEGREES\">a</command><command tokens=\"BUG DEGREES\">b</command></profile>"
                + "<profile name=\"Cessna\" authors=\"Laminar Research\" descriptions=\"Cessna 172|Cessna 182\"><command tokens=\"BUG\">c</command></profile>"
                + "</xp-remote>");
        assertEquals("a", parser.findCommandWithFallback("X-Plane", "heading 180").getScript());
        // "heading bug 180" first tries HEADING with "bug" as the degrees, gets no command, and
        // then matches BUG.
        assertEquals("b", parser.findCommandWithFallback("X-Plane", "heading bug 180").getScript());
        // Sequences of the same tokens are equal and hash alike, so a profile's set holds them once.
        TokenSequence heading = parser.findCommandWithFallback("X-Plane", "heading 180");
        // The copy gets a different constructor string yet compares equal, so equals and hashCode
        // rest on the token list.
        TokenSequence same = new TokenSequence("z");
        for (Object token : heading.getTokens()) {
            same.addToken((Token) token);
        }
        assertEquals(heading, same);
        assertEquals(heading.hashCode(), same.hashCode());
        // The aircraft's author and description pick a profile.
        assertEquals("Cessna", parser.findProfile("Laminar Research", "Cessna 182 RG"));
        assertEquals("X-Plane", parser.findProfile("Laminar Research", "Baron 58"));
    }

    private static void assertRefused(String xml, String reason) throws Exception {
        // Load errors come as XmlPullParserException with a message formatted from a string
        // resource, so the expected text is built from the same resource. A file that loads
        // without error fails the test.
        try {
            load(xml);
            fail("loaded: " + xml);
        } catch (XmlPullParserException e) {
            assertEquals(reason, e.getMessage());
        }
    }

    @Test
    public void brokenFileIsRefusedWithTheReason() throws Exception {
        String token = "<token name=\"GEAR\" phrase=\"GEAR\">gear</token>";
        // A file that lacks the required default profile is refused.
        assertRefused("<xp-remote>" + token + "<profile name=\"Cessna\"><command tokens=\"GEAR\">x</command></profile></xp-remote>",
                RuntimeEnvironment.getApplication().getString(R.string.xml_missing_xplane_profile, "X-Plane"));
        // A command that uses an undefined token is refused; the message names the token, the
        // command's tokens and the profile.
        assertRefused("<xp-remote>" + token + "<profile name=\"X-Plane\"><command tokens=\"GEAR UP\">x</command></profile></xp-remote>",
                RuntimeEnvironment.getApplication().getString(R.string.xml_undefined_token, "UP", "GEAR UP", "X-Plane"));
        // A command outside any profile is refused.
        assertRefused("<xp-remote>" + token + "<command tokens=\"GEAR\">x</command></xp-remote>",
                RuntimeEnvironment.getApplication().getString(R.string.xml_command_missing_profile, "GEAR"));
        // A locale tag on the root that is not accepted is refused.
        assertRefused("<xp-remote locale=\"en-ZZ\">" + token + "</xp-remote>",
                RuntimeEnvironment.getApplication().getString(R.string.xml_invalid_locale, "en-ZZ"));
    }
}
