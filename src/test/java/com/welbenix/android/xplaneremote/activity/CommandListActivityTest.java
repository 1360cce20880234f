package com.welbenix.android.xplaneremote.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welbenix.android.xplaneremote.R;
import com.welbenix.android.xplaneremote.RemoteApplication;
import com.welbenix.android.xplaneremote.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.VoiceCommandParser;
import app.core.XPlaneInterfaceManager;

/** The searchable, printable list of voice commands. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CommandListActivityTest.RecordingPrintManager.class)
public class CommandListActivityTest {

    /** Records the print jobs started, as "name paper". */
    @Implements(PrintManager.class)
    public static class RecordingPrintManager {
        /**
         * Static, so that the shadow instance Robolectric creates and the test share one list. It
         * is cleared before each test so the assertions see only that test's jobs.
         */
        static final List<String> jobs = new ArrayList<>();

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) {
            jobs.add(name + " " + attributes.getMediaSize().getId());
            // Returns no PrintJob, since the test reads only the recorded list.
            return null;
        }
    }

    @Before
    public void setUp() {
        RecordingPrintManager.jobs.clear();
    }

    private static List<String> shown(CommandListActivity list) {
        ListAdapter adapter = ((ListView) list.findViewById(R.id.command_list_view)).getAdapter();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Items are the adapter's strings: each command's tokens, each followed by a space, as
            // the expected lists show.
            items.add((String) adapter.getItem(i));
        }
        return items;
    }

    private static boolean bold(ListView view, int position) {
        // The row is built fresh with no recycled view, and a null typeface counts as not bold.
        Typeface face = ((TextView) view.getAdapter().getView(position, null, view)).getTypeface();
        return face != null && face.getStyle() == Typeface.BOLD;
    }

    private static void search(CommandListActivity list, String text, List<String> expected) throws Exception {
        ((EditText) list.findViewById(R.id.search_edit_text)).setText(text);
        // Filtering may finish after setText returns, so the shown items are polled until they
        // equal the expected list.
        StandIn.waitFor(() -> expected.equals(shown(list)));
    }

    @Test
    public void openedFromMainScreenListsAndSearchesBundledCommands() throws Exception {
        XPlaneInterfaceManager.clearStatics();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_ip_address", "127.0.0.1").commit();
        try (StandIn standIn = StandIn.start()) {
            ActivityController<RemoteActivity> main = Robolectric.buildActivity(RemoteActivity.class).setup();
            // The menu item is clicked only once the store is loaded. Without a store the list
            // activity finishes at once, as the second test shows.
            StandIn.waitFor(() -> ((RemoteApplication) main.get().getApplication()).getCommandStore() != null);
            shadowOf(main.get()).clickMenuItem(R.id.action_command_list);
            Intent intent = shadowOf(main.get()).getNextStartedActivity();
            CommandListActivity list = Robolectric.buildActivity(CommandListActivity.class, intent).setup().get();

            assertEquals("Voice Commands (X-Plane)", list.getTitle().toString());
            // The rows come in alphabetical order, and the search for "com" keeps only the COM 1
            // row.
            List<String> all = Arrays.asList("ALTITUDE number ", "AUTOPILOT ", "COM 1 com_frequency ", "HEADING degrees ", "PAUSE ");
            assertEquals(all, shown(list));
            search(list, "com", Arrays.asList("COM 1 com_frequency "));
            search(list, "", all);
            main.pause().stop().destroy();
        }
    }

    @Test
    public void profileAddsItsCommandsAndPrintPrintsTheShownOnes() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Before the commands are read there is nothing to show.
        assertTrue(Robolectric.buildActivity(CommandListActivity.class).setup().get().isFinishing());

        VoiceCommandParser parser = new VoiceCommandParser();
        // The store has three tokens, an X-Plane profile with PAUSE and FLAPS NUMBER, and a Cessna
        // profile with GEAR. With Cessna chosen, all three commands are listed, because X-Plane's
        // commands are shown together with the profile's own.
        parser.loadFromStream(new ByteArrayInputStream(("<xp-remote><token name=\"GEAR\" phrase=\"GEAR\">gear</token>"
                + "<token name=\"PAUSE\" phrase=\"PAUSE\">pause</token><token name=\"FLAPS\" phrase=\"FLAPS\">flaps</token>"
                + "<profile name=\"X-Plane\"><command tokens=\"PAUSE\">a</command><command tokens=\"FLAPS NUMBER\">b</command></profile>"
                + "<profile name=\"Cessna\"><command tokens=\"GEAR\">c</command></profile></xp-remote>").getBytes(StandardCharsets.UTF_8)));
        ((RemoteApplication) app).setCommandStore(parser);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_command_profile", "Cessna").commit();
        CommandListActivity list = Robolectric.buildActivity(CommandListActivity.class).setup().get();

        assertEquals("Voice Commands (Cessna)", list.getTitle().toString());
        assertEquals(Arrays.asList("FLAPS number ", "GEAR ", "PAUSE "), shown(list));
        ListView view = list.findViewById(R.id.command_list_view);
        // The profile's own commands stand out from X-Plane's.
        assertTrue(bold(view, 1));
        assertFalse(bold(view, 2));

        // Print makes a table of what the search shows; the paper follows the SIM's country.
        search(list, "f", Arrays.asList("FLAPS number "));
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // A SIM country of de leads to ISO_A4 paper in the first recorded job.
        shadowOf(phone).setSimCountryIso("de");
        shadowOf(list).clickMenuItem(R.id.action_print);
        // documentView is private and is read by reflection. Once onPageFinished is called by
        // hand, the job is recorded and the field is cleared.
        WebView document = ReflectionHelpers.getField(list, "documentView");
        String html = shadowOf(document).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<caption>Cessna Voice Commands</caption><tbody><tr><td>FLAPS number </td></tr>"));
        assertFalse(html.contains("GEAR"));
        shadowOf(document).getWebViewClient().onPageFinished(document, null);
        assertNull(ReflectionHelpers.getField(list, "documentView"));

        search(list, "", Arrays.asList("FLAPS number ", "GEAR ", "PAUSE "));
        // A SIM country of mx leads to NA_LETTER. With three rows shown, the table puts two cells
        // in each row, so PAUSE ends up alone in the second row.
        shadowOf(phone).setSimCountryIso("mx");
        shadowOf(list).clickMenuItem(R.id.action_print);
        document = ReflectionHelpers.getField(list, "documentView");
        assertTrue(shadowOf(document).getLastLoadDataWithBaseURL().data
                .contains("<tr><td>FLAPS number </td><td>GEAR </td></tr><tr><td>PAUSE </td></tr>"));
        shadowOf(document).getWebViewClient().onPageFinished(document, null);
        // Both jobs carry the same name; only the paper size differs.
        assertEquals(Arrays.asList("XPlane Remote Voice Commands ISO_A4", "XPlane Remote Voice Commands NA_LETTER"), RecordingPrintManager.jobs);

        // A profile the commands no longer have shows X-Plane's.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_command_profile", "Baron").commit();
        // Baron is not a profile in the store, so the title falls back to X-Plane.
        assertEquals("Voice Commands (X-Plane)", Robolectric.buildActivity(CommandListActivity.class).setup().get().getTitle().toString());
    }
}
