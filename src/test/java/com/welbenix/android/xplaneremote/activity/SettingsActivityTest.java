/*
 * Robolectric tests that drive the settings screens end to end. Each test opens SettingsActivity
 * either from the intent the main screen started or directly on one preference page, then reads
 * rows and dialogs through the page's ListView as a user would see them. The helpers find the
 * shown PreferenceFragment, bind a row to read its summary, and tap a row to get its dialog. Every
 * tap is followed by running the main looper so that queued clicks and dialog shows take effect.
 * Preferences come from RemoteActivityTest.prefs(), so a value written before a screen opens is
 * the value that screen shows.
 */
package com.welbenix.android.xplaneremote.activity;

import static com.welbenix.android.xplaneremote.activity.RemoteActivityTest.COM1;
import static com.welbenix.android.xplaneremote.activity.RemoteActivityTest.message;
import static com.welbenix.android.xplaneremote.activity.RemoteActivityTest.prefs;
import static com.welbenix.android.xplaneremote.activity.RemoteActivityTest.waitForCom1;
import static com.welbenix.android.xplaneremote.activity.RemoteActivityTest.waitForDialog;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welbenix.android.xplaneremote.R;
import com.welbenix.android.xplaneremote.RemoteApplication;
import com.welbenix.android.xplaneremote.StandIn;
import com.welbenix.android.xplaneremote.ui.IconPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.core.VoiceCommandParser;
import app.core.XPlaneInterfaceManager;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * Set only by tests that need something to connect to; tearDown closes it when set.
     */
    private StandIn standIn;
    private ActivityController<RemoteActivity> remote;

    @Before
    public void setUp() {
        // Robolectric runs all tests of a class in one JVM, where static fields survive from one
        // test to the next, so XPlaneInterfaceManager's statics are cleared before each test.
        XPlaneInterfaceManager.clearStatics();
    }

    @After
    public void tearDown() {
        // Null checks are needed because not every test starts the main screen or a StandIn.
        if (remote != null) {
            remote.pause().stop().destroy();
        }
        if (standIn != null) {
            standIn.close();
        }
    }

    private RemoteActivity startRemote() {
        // setup() takes the activity through create, start and resume, so the screen is live when
        // this returns.
        remote = Robolectric.buildActivity(RemoteActivity.class).setup();
        return remote.get();
    }

    private static SettingsActivity open(Intent intent) {
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    private static SettingsActivity openPage(Class<?> page) {
        // ":android:show_fragment" is the extra that android.preference.PreferenceActivity reads
        // to show the named fragment at once instead of its header list, so page must be a
        // fragment class.
        return open(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)
                .putExtra(":android:show_fragment", page.getName()));
    }

    /** The preference page the screen shows. */
    private static PreferenceFragment page(SettingsActivity settings) {
        // Returns the first PreferenceFragment the fragment manager holds; the AssertionError
        // makes a missing page fail clearly instead of causing a NullPointerException later.
        for (Fragment fragment : settings.getFragmentManager().getFragments()) {
            if (fragment instanceof PreferenceFragment) {
                return (PreferenceFragment) fragment;
            }
        }
        throw new AssertionError("no preference page shown");
    }

    /** The summary the page's list shows for the preference. */
    private static String summary(PreferenceFragment page, String key) {
        ListView list = page.getView().findViewById(android.R.id.list);
        // Binds a fresh row (null convertView, the list as parent) and reads its summary TextView,
        // so the checked text is what the list would render, including any formatting the
        // preference does while binding.
        return ((TextView) page.findPreference(key).getView(null, list).findViewById(android.R.id.summary)).getText().toString();
    }

    /** Taps the preference at the position in the page's list; it opens its dialog. */
    private static AlertDialog tap(PreferenceFragment page, int position, String key) {
        ListView list = page.getView().findViewById(android.R.id.list);
        // Position counts rows of the list, so 0 and 1 are the first two preferences on the
        // ExtPlane page.
        list.performItemClick(null, position, 0);
        idle();
        // DialogPreference builds a new dialog each time it is shown, so every tap returns the
        // dialog that is open now.
        return (AlertDialog) ((android.preference.DialogPreference) page.findPreference(key)).getDialog();
    }

    private static void idle() {
        // Robolectric's main looper runs queued messages only when told to; this runs all that are
        // due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void failureDialogSettingsButtonOpensTheExtPlanePageWithCurrentValues() throws Exception {
        // A partial address passes the IP dialog's filter but cannot be connected to.
        prefs().edit().putString("pref_ip_address", "127.0.0").commit();
        RemoteActivity activity = startRemote();
        androidx.appcompat.app.AlertDialog dialog = waitForDialog(activity, R.string.title_connection_failed);
        // The message is formatted with the stored text, so "127.0.0" appears in it exactly as
        // stored.
        assertEquals(activity.getString(R.string.message_invalid_ip_address, "127.0.0"), message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // The intent started by the dialog's button is opened as is, so the page checked is the
        // one that intent names. The timeout, never stored here, is expected to show as 5 seconds.
        PreferenceFragment page = page(open(shadowOf(activity).getNextStartedActivity()));
        assertTrue(page instanceof SettingsActivity.ExtPlanePreferenceFragment);
        assertEquals("Computer running X-Plane: 127.0.0", summary(page, "pref_ip_address"));
        assertEquals("Wait up to 5 seconds for X-Plane", summary(page, "pref_connection_timeout"));
    }

    @Test
    public void addressTypedOnThePageFromTheMenuIsCheckedStoredAndConnected() throws Exception {
        standIn = StandIn.start();
        // The line is queued before the screen connects; once the screen is connected, COM1 is
        // expected to show 123450 as 123.450.
        standIn.type("set " + COM1 + " 123450");
        RemoteActivity activity = startRemote();
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        SettingsActivity headers = open(shadowOf(activity).getNextStartedActivity());
        // Opened from the menu's intent, SettingsActivity shows its three headers; clicking header
        // 0 puts the ExtPlane page in the fragment manager.
        assertEquals(3, headers.getListView().getAdapter().getCount());
        headers.getListView().performItemClick(null, 0, 0);
        idle();
        PreferenceFragment page = page(headers);
        assertTrue(page instanceof SettingsActivity.ExtPlanePreferenceFragment);

        AlertDialog dialog = tap(page, 0, "pref_ip_address");
        EditText field = dialog.findViewById(android.R.id.edit);
        field.setText("1.2.3.4.5");
        // The field's filter rejects "1.2.3.4.5" as a whole, so setText leaves the field empty
        // rather than keeping part of the text.
        assertEquals("", field.getText().toString());
        // A partial address gets in but is warned about when saved.
        field.setText("127.0.0");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.invalid_ip_address)));

        // The dialog is fetched again because the positive button dismissed the earlier one.
        dialog = tap(page, 0, "pref_ip_address");
        field = dialog.findViewById(android.R.id.edit);
        field.setText("127.0.0.1");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("127.0.0.1", prefs().getString("pref_ip_address", ""));
        // The main screen is already running, and storing a full address is enough for it to
        // connect and show the value queued at the start.
        waitForCom1(activity, "123.450");
    }

    @Test
    public void connectionTimeoutChosenOnThePageIsTheSocketsConnectTimeout() throws Exception {
        PreferenceFragment page = page(openPage(SettingsActivity.ExtPlanePreferenceFragment.class));
        AlertDialog dialog = tap(page, 1, "pref_connection_timeout");
        // Item 1 of the timeout list stores "10000" milliseconds, which the summary shows as 10
        // seconds.
        dialog.getListView().performItemClick(null, 1, 0);
        idle();
        assertEquals("10000", prefs().getString("pref_connection_timeout", ""));
        assertEquals("Wait up to 10 seconds for X-Plane", summary(page, "pref_connection_timeout"));

        // X-Plane's port takes no more connections: a connect waits for the setting's time.
        prefs().edit().putString("pref_connection_timeout", "700").commit();
        List<Socket> queued = new ArrayList<>();
        try (ServerSocket full = new ServerSocket()) {
            // A backlog of 1 and no accept() call mean the kernel queues only a few connections;
            // later connects get no answer until they time out.
            full.bind(new InetSocketAddress("127.0.0.1", 51000), 1);
            // Each pass connects one more socket with a 200 ms timeout, and the first one that
            // times out shows the queue is full. Every socket, including that last one, is kept so
            // that finally can close it.
            while (true) {
                Socket socket = new Socket();
                queued.add(socket);
                try {
                    socket.connect(full.getLocalSocketAddress(), 200);
                } catch (SocketTimeoutException e) {
                    break;
                }
            }
            XPlaneInterfaceManager client = new XPlaneInterfaceManager(new Handler(Looper.getMainLooper()), 51000);
            long start = System.nanoTime();
            try {
                client.connect("127.0.0.1");
                fail("connected to a full port");
            } catch (SocketTimeoutException e) {
                long millis = (System.nanoTime() - start) / 1000000;
                // The stored 700 ms must end the wait, not the 5 or 10 seconds seen above. The
                // lower bound of 650 allows timer slack below 700, and staying under 3000 rules
                // out the longer settings.
                assertTrue("timed out after " + millis + " ms", millis >= 650 && millis < 3000);
            }
        } finally {
            for (Socket socket : queued) {
                socket.close();
            }
        }
    }

    @Test
    public void generalAndAboutPagesShowCurrentValuesAndTheCommandFilesProfiles() throws Exception {
        prefs().edit().putString("pref_pressure_inhg", "mb").commit();
        VoiceCommandParser commands = new VoiceCommandParser();
        // The command string closes its own profile, so the stream holds two profiles, "X-Plane"
        // and then "Airbus A320", with one command each.
        String command = "<command tokens=\"NUMBER\">cmd.getFloatOperand()</command></profile>";
        commands.loadFromStream(new ByteArrayInputStream(("<xp-remote locale=\"en-US\"><profile name=\"X-Plane\">" + command
                + "<profile name=\"Airbus A320\">" + command + "</xp-remote>").getBytes(StandardCharsets.UTF_8)));
        ((RemoteApplication) RuntimeEnvironment.getApplication()).setCommandStore(commands);

        PreferenceFragment page = page(openPage(SettingsActivity.GeneralPreferenceFragment.class));
        assertEquals("Barometer setting in Millibars", summary(page, "pref_pressure_inhg"));
        assertEquals("Sync the course of NAV 1 and NAV 2", summary(page, "pref_sync_nav"));
        android.preference.ListPreference profiles = (android.preference.ListPreference) page.findPreference("pref_command_profile");
        // Airbus A320 is listed first although the stream has X-Plane first, so the entries do not
        // keep file order.
        assertArrayEquals(new CharSequence[]{"Airbus A320", "X-Plane"}, profiles.getEntries());
        // The summary has two lines: the profile (X-Plane), then the user-supplied note.
        assertEquals("Voice commands for X-Plane\n" + page.getString(R.string.pref_summary_command_profile_user_supplied),
                summary(page, "pref_command_profile"));

        page = page(openPage(SettingsActivity.AboutPreferenceFragment.class));
        Preference version = page.getPreferenceScreen().getPreference(1);
        assertEquals("1.0", version.getSummary());
        // An icon given after its row was bound without one shows when the row is bound again.
        IconPreference later = new IconPreference(page.getActivity(), null);
        // With no icon set, binding with a null convertView creates a row whose icon view is GONE.
        View row = later.getView(null, new FrameLayout(page.getActivity()));
        assertEquals(View.GONE, row.findViewById(R.id.icon).getVisibility());
        later.setIcon(page.getActivity().getDrawable(R.mipmap.ic_launcher));
        // Rebinding passes the same row as convertView, so each bind must set the icon's
        // visibility again for the icon to appear.
        later.getView(row, new FrameLayout(page.getActivity()));
        assertEquals(View.VISIBLE, row.findViewById(R.id.icon).getVisibility());
    }
}
