/*
 * Checks voice commands from end to end: a speak-button click starts the latest SpeechRecognizer,
 * results are pushed into it through its Robolectric shadow, and the activity's VoiceCommandParser
 * runs the matching script, whose sets and commands the StandIn is expected to receive. Each test
 * stores the address first and calls start(), which waits for both the connection and a loaded
 * parser, before anything is said. Sound feedback is observed through ShadowMediaPlayer's create
 * listener and the spoken read-back through ShadowTextToSpeech. The last test supplies a user
 * commands folder through FolderProvider and the content resolver shadow, and checks that a bad
 * file falls back to the bundled commands while a good one is taken up on resume.
 */
package com.welbenix.android.xplaneremote.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import com.welbenix.android.xplaneremote.R;
import com.welbenix.android.xplaneremote.RemoteApplication;
import com.welbenix.android.xplaneremote.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.VoiceCommandParser;
import app.core.XPlaneInterfaceManager;

/**
 * Voice commands on the main screen: a phrase heard by the recognizer runs its commands.xml script
 * against the ExtPlane stand-in. No recognition service is registered, so isSpeechSupported() is
 * false and the handler's gates let the speak button start listening.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteActivityVoiceTest {
    /**
     * Authority FolderProvider is registered under; pickFolder builds its tree and document URIs
     * on it.
     */
    private static final String AUTHORITY = "com.welbenix.android.xplaneremote.test.documents";
    private StandIn standIn;
    private ActivityController<RemoteActivity> controller;
    private RemoteActivity activity;

    @Before
    public void setUp() throws Exception {
        XPlaneInterfaceManager.clearStatics();
        // Every test uses a StandIn, so it is started here and tearDown closes it without a null
        // check.
        standIn = StandIn.start();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_ip_address", "127.0.0.1").commit();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        standIn.close();
    }

    /** Starts the main screen and waits for the connection and the commands. */
    private void start() throws Exception {
        controller = Robolectric.buildActivity(RemoteActivity.class).setup();
        activity = controller.get();
        // commandParser can still be null once the connection is up, so both conditions are
        // awaited.
        StandIn.waitFor(() -> RemoteActivity.getClient(activity).isConnected() && parser() != null);
    }

    private VoiceCommandParser parser() {
        // Reads the private commandParser field by reflection; loading another file swaps it,
        // which the last test detects by identity.
        return ReflectionHelpers.getField(activity, "commandParser");
    }

    private static Bundle results(String... heard) {
        Bundle results = new Bundle();
        // RESULTS_RECOGNITION carries the alternatives in order; the first test shows the handler
        // moving on when the first one names no command.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(heard)));
        return results;
    }

    /** Presses the speak button and lets the recognizer hear the alternatives. */
    private void say(String... heard) {
        // The click starts listening, idle lets the posted work create the recognizer, and only
        // then is the latest recognizer the one that receives the results.
        activity.findViewById(R.id.voice_button).performClick();
        shadowOf(activity.getMainLooper()).idle();
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results(heard));
    }

    private String status() {
        return ((TextView) activity.findViewById(R.id.status_text)).getText().toString();
    }

    @Test
    public void spokenCommandChangesXPlaneAndIsReadBack() throws Exception {
        // RECORD_AUDIO is granted before the activity starts so the speak button can start
        // listening.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        start();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Reports SUCCESS to the activity's init listener so its speech engine counts as ready for
        // the read-back.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);

        // The first alternative names nothing; the second is a command of the bundled file.
        say("tune calm one", "tune com one to 124.35");
        // 124.35 is sent as 124350 in the _833 dataref, the frequency times 1000.
        standIn.expect("set sim/cockpit2/radios/actuators/com1_frequency_hz_833 124350");
        // getCom1Frequency follows the value echoed back from X-Plane and is compared exactly as a
        // float.
        StandIn.waitFor(() -> RemoteActivity.getCom1Frequency() == 124.35f);
        // The read-back spells the frequency digit by digit, and the status line shows the same
        // text.
        StandIn.waitFor(() -> "COM 1 1 2 4 .3 5".equals(shadowOf(tts).getLastSpokenText()));
        assertEquals("COM 1 1 2 4 .3 5", status());

        // A single-word phrase maps to the servos toggle command of the bundled file.
        say("Autopilot");
        standIn.expect("cmd once sim/autopilot/servos_toggle");
    }

    @Test
    public void phraseNotUnderstoodPlaysNack() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        List<ShadowMediaPlayer> sounds = new ArrayList<>();
        // Every player gets 100 ms media info and no preparation delay so it can start; the create
        // listener collects each one, so sounds.size() counts feedback sounds played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
        start();

        say("please pause");
        // A phrase with no command plays one nack and puts the phrase into the status text.
        assertEquals(1, sounds.size());
        assertEquals(R.raw.nack, sounds.get(0).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, sounds.get(0).getState());
        assertEquals(activity.getString(R.string.status_not_understood, "please pause"), status());
        // The same words again within a second (a final result after a partial one) count once.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnPartialResults(results("please pause"));
        assertEquals(1, sounds.size());
        // Once the clock has moved a full second, the same words count again and a second nack
        // plays.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnPartialResults(results("please pause"));
        assertEquals(2, sounds.size());
        // A partial result that holds no words yet is passed over.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnPartialResults(results());
        assertEquals(2, sounds.size());

        // A user file's commands: a number heard in a phrase not understood does not outvote the
        // next phrase's, and a command whose script fails is reported like a phrase not understood.
        VoiceCommandParser user = new VoiceCommandParser();
        // A minimal file: three tokens and an X-Plane profile with an altitude command that takes
        // a NUMBER and a FLAPS command whose script does not parse.
        user.loadFromStream(new ByteArrayInputStream(("<xp-remote><token name=\"ALTITUDE\" phrase=\"ALTITUDE\">altitude</token>"
                + "<token name=\"FEET\" phrase=\"FEET\">feet</token><token name=\"FLAPS\" phrase=\"FLAPS\">flaps</token><profile name=\"X-Plane\">"
                + "<command tokens=\"ALTITUDE NUMBER FEET\">cmd.setDataRefValue(\"sim/cockpit/autopilot/altitude\", cmd.getFloatOperand());</command>"
                + "<command tokens=\"FLAPS\">cmd.sendCommand(</command></profile></xp-remote>").getBytes(StandardCharsets.UTF_8)));
        // Installs the parser on the activity directly, bypassing the folder setting.
        RemoteActivity.setCommandParser(activity, user);
        // "altitude 3000" lacks FEET, so it is not understood and plays the third nack.
        say("altitude 3000");
        assertEquals(3, sounds.size());
        say("altitude 5000 feet");
        // The value sent is 5000 from the full phrase, not the 3000 heard before, written as a
        // float.
        standIn.expect("set sim/cockpit/autopilot/altitude 5000.0");
        say("flaps");
        // Polled because the failed script may be reported after say returns.
        StandIn.waitFor(() -> sounds.size() == 4);
        assertEquals(R.raw.nack, sounds.get(3).getSourceResId());
        assertEquals(activity.getString(R.string.status_command_failed, "FLAPS"), status());
    }

    /**
     * Stands in for the documents provider of a folder the user picked through the storage access
     * framework: it answers the document and children queries DocumentFile makes (Robolectric
     * hands queries to a provider in the pre-Android-O form, which DocumentsProvider refuses); the
     * files' contents are registered with the content resolver.
     */
    public static class FolderProvider extends ContentProvider {
        /** File contents by document id, e.g. "broken/commands.xml". */
        static final Map<String, String> files = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Columns follow the caller's projection; values added for columns the projection does
            // not name are skipped.
            MatrixCursor cursor = new MatrixCursor(projection);
            String id = DocumentsContract.getDocumentId(uri);
            // A children query lists every file whose id starts with the parent id plus a slash;
            // any other query describes only the document id itself.
            for (String doc : "children".equals(uri.getLastPathSegment()) ? files.keySet() : Collections.singleton(id)) {
                if (doc.equals(id) || doc.startsWith(id + "/")) {
                    // The display name drops the folder part, e.g. good/commands.xml gives
                    // commands.xml; ids with an entry in files are text/xml and all others, like
                    // the tree root "good", are directories.
                    cursor.newRow().add(Document.COLUMN_DOCUMENT_ID, doc).add(Document.COLUMN_DISPLAY_NAME, doc.substring(doc.indexOf('/') + 1))
                            .add(Document.COLUMN_MIME_TYPE, files.containsKey(doc) ? "text/xml" : Document.MIME_TYPE_DIR);
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** Points the commands folder setting at a granted folder of FolderProvider. */
    private static void pickFolder(String folder) {
        // The tree URI names the folder and the file's document URI is built within it; the
        // supplier reads files only when the stream is opened, so the map must hold the entry by
        // then.
        Uri tree = DocumentsContract.buildTreeDocumentUri(AUTHORITY, folder);
        String file = folder + "/commands.xml";
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(DocumentsContract.buildDocumentUriUsingTree(tree, file),
                () -> new ByteArrayInputStream(FolderProvider.files.get(file).getBytes(StandardCharsets.UTF_8)));
        // Records a persistable read grant on the tree, as a pick through the system picker would.
        RuntimeEnvironment.getApplication().getContentResolver().takePersistableUriPermission(tree, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_folder_uri", tree.toString()).commit();
    }

    private List<Dialog> errorDialogs() {
        // Matches on the formatted parse-error title; dialogs without an AppCompat title are
        // skipped by the null check.
        String title = activity.getString(R.string.title_error_parsing, "commands.xml");
        List<Dialog> found = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView shown = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
            if (shown != null && title.contentEquals(shown.getText())) {
                found.add(dialog);
            }
        }
        return found;
    }

    @Test
    public void userCommandsFileFromTheChosenFolder() throws Exception {
        // Registers the provider before any query; files is static, so it is cleared for this
        // test.
        Robolectric.setupContentProvider(FolderProvider.class, AUTHORITY);
        FolderProvider.files.clear();
        FolderProvider.files.put("broken/commands.xml", "<xp-remote><token name=\"GEAR\" phrase=\"GEAR\">gear</token>"
                + "<profile name=\"Cessna\"><command tokens=\"GEAR\">cmd.sendCommand(\"x\");</command></profile></xp-remote>");
        FolderProvider.files.put("good/commands.xml", "<xp-remote><token name=\"GEAR\" phrase=\"GEAR\">gear</token>"
                + "<token name=\"PAUSE\" phrase=\"PAUSE\">pause</token>"
                + "<profile name=\"X-Plane\"><command tokens=\"PAUSE\">cmd.sendCommand(\"sim/operation/pause_toggle\");</command></profile>"
                + "<profile name=\"Cessna\" authors=\"Laminar Research\" descriptions=\"Cessna 172\">"
                + "<command tokens=\"GEAR\">cmd.sendCommand(\"sim/flight_controls/landing_gear_toggle\");</command></profile></xp-remote>");

        // A file without the X-Plane profile is refused with the reason, and the bundled commands
        // are used.
        pickFolder("broken");
        start();
        // Exactly one parse-error dialog is expected, and its message must begin with the
        // missing-profile reason.
        StandIn.waitFor(() -> errorDialogs().size() == 1);
        Dialog dialog = errorDialogs().get(0);
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString()
                .startsWith(activity.getString(R.string.xml_missing_xplane_profile, "X-Plane")));
        VoiceCommandParser bundled = ((RemoteApplication) activity.getApplication()).getCommandStore();
        assertTrue(bundled.isBuiltIn());
        // The bundled X-Plane profile holds the AUTOPILOT command but no gear command, so "gear"
        // is refused.
        assertTrue(bundled.getCommandsFor("X-Plane").contains("AUTOPILOT "));
        assertFalse(RemoteActivity.processCommand(activity, "gear"));
        dialog.dismiss();

        // Another folder chosen in settings is read when the main screen returns. The loaded
        // aircraft picks the Cessna profile; X-Plane's commands still work.
        pickFolder("good");
        // Pause and resume make the activity read the folder setting again.
        controller.pause().resume();
        // A new parser alone is not enough: aircraftAuthor and aircraftDescription from X-Plane
        // are also awaited before the profile-dependent command is tried.
        StandIn.waitFor(() -> parser() != bundled && ReflectionHelpers.getField(activity, "aircraftAuthor") != null
                && ReflectionHelpers.getField(activity, "aircraftDescription") != null);
        assertFalse(parser().isBuiltIn());
        // processCommand returns true when the phrase is handled; each handled phrase is then
        // checked against the command the StandIn receives.
        assertTrue(RemoteActivity.processCommand(activity, "gear"));
        standIn.expect("cmd once sim/flight_controls/landing_gear_toggle");
        assertTrue(RemoteActivity.processCommand(activity, "pause"));
        standIn.expect("cmd once sim/operation/pause_toggle");
        // Still one error dialog: the good file adds none.
        assertEquals(1, errorDialogs().size());
    }
}
