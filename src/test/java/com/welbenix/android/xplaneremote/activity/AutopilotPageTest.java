package com.welbenix.android.xplaneremote.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbenix.android.xplaneremote.R;
import com.welbenix.android.xplaneremote.StandIn;
import com.welbenix.android.xplaneremote.comms.DataRefType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import app.core.AutopilotPanel;
import app.core.DefaultAutopilotPanel;
import app.core.DataRefSpec;
import app.core.FfaFcuPanel;
import app.core.XPlaneInterfaceManager;

/**
 * The autopilot page connected to the ExtPlane stand-in: lights, clicks, step buttons, and the
 * panel chosen for the aircraft named in X-Plane's data.
 */
@RunWith(RobolectricTestRunner.class)
public class AutopilotPageTest {
    private StandIn standIn;
    private ActivityController<RemoteActivity> controller;
    private RemoteActivity activity;

    @Before
    public void setUp() throws Exception {
        XPlaneInterfaceManager.clearStatics();
        // Dial targets are static; cleared so connect() waits for this stand-in's values.
        AutopilotPanel.headingTarget = 0f;
        AutopilotPanel.altitudeTarget = 0f;
        standIn = StandIn.start();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        standIn.close();
    }

    /** Opens the main screen connected to the stand-in, once the default panel's values are in. */
    private void connect() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_ip_address", "127.0.0.1").commit();
        // setup() runs create, start, resume and visible, and the activity opens its connection
        // during these steps.
        controller = Robolectric.buildActivity(RemoteActivity.class).setup();
        activity = controller.get();
        // Both targets are whole numbers and are exact as floats, so comparing with == is reliable
        // here.
        StandIn.waitFor(() -> AutopilotPanel.headingTarget == 270f && AutopilotPanel.altitudeTarget == 5000f);
    }

    private int textColour(int id) {
        return ((TextView) activity.findViewById(id)).getCurrentTextColor();
    }

    private int colour(int id) {
        // Expected colours are read from the resources, so these comparisons hold whatever values
        // the colour resources contain.
        return activity.getResources().getColor(id);
    }

    private static String base64(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    private static DataRefSpec spec(String name, DataRefType type, String value) {
        return new DataRefSpec(name, type, new String[] {value});
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Sends a single event at (1, 1) with no meta state; its down time and event time are both
        // the current uptime.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    @Test
    public void lightsFollowXPlaneAndClicksSendTheirCommands() throws Exception {
        connect();
        // The default panel: LNAV kept in place but hidden, the autothrottle row gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hdg_button).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.lnav_button).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.at_button).getVisibility());

        // As the next assertions show, autopilot_mode 2 lights both AP and FD, and heading_status
        // 1 gives HDG the armed colour.
        standIn.type("set sim/cockpit/autopilot/autopilot_mode 2");
        StandIn.waitFor(() -> textColour(R.id.ap_button) == colour(R.color.remoteButtonOn));
        assertEquals(colour(R.color.remoteButtonOn), textColour(R.id.fd_button));
        standIn.type("set sim/cockpit2/autopilot/heading_status 1");
        StandIn.waitFor(() -> textColour(R.id.hdg_button) == colour(R.color.remoteButtonArmed));

        // AP on: a click leaves only the flight director, and the light follows X-Plane's answer.
        activity.findViewById(R.id.ap_button).performClick();
        standIn.expect("set sim/cockpit/autopilot/autopilot_mode 1");
        StandIn.waitFor(() -> textColour(R.id.ap_button) == colour(R.color.remoteButtonOff));
        activity.findViewById(R.id.hdg_button).performClick();
        standIn.expect("cmd once sim/autopilot/heading");
        activity.findViewById(R.id.yd_button).performClick();
        // The yaw damper sends a "but" line with a number instead of a command or a set.
        standIn.expect("but 70");

        // Sync by long press is paid: unpaid, it only says so.
        assertTrue(activity.findViewById(R.id.alt_button).performLongClick());
        assertEquals(activity.getString(R.string.message_pro_to_sync), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void heldStepButtonSendsNextTargetsAndShowsThem() throws Exception {
        connect();
        View hdg = activity.findViewById(R.id.hdg_button);
        // The step buttons are found by position: the child at index 2 of the heading row is used
        // as plus, and the child at index 0 of the altitude row as minus.
        View plus = ((ViewGroup) hdg.getParent()).getChildAt(2);
        TextView status = activity.findViewById(R.id.status_text);

        touch(plus, MotionEvent.ACTION_DOWN);
        // On touch down, one step up from 270 sends 271.0 at once, before any repeat.
        standIn.expect("set sim/cockpit/autopilot/heading_mag 271.0");
        StandIn.waitFor(() -> "271".contentEquals(status.getText()));
        // Held past the first delay, it steps on from the heading X-Plane now reports.
        StandIn.waitFor(() -> AutopilotPanel.headingTarget == 271f);
        // Advancing fake time by 400 ms lets one repeat fire. It steps from the 271 that X-Plane
        // reported back, so it sends 272.0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        standIn.expect("set sim/cockpit/autopilot/heading_mag 272.0");
        touch(plus, MotionEvent.ACTION_UP);

        View alt = activity.findViewById(R.id.alt_button);
        ((ViewGroup) alt.getParent()).getChildAt(0).performClick();
        // One click steps the altitude down from 5000 by 100 to 4900.0. The status text shows the
        // value without its decimal part.
        standIn.expect("set sim/cockpit/autopilot/altitude 4900.0");
        StandIn.waitFor(() -> "4900".contentEquals(status.getText()));
    }

    @Test
    public void aircraftInXPlaneSelectsItsPanelAndFfa320ConfigIsChecked() throws Exception {
        connect();
        assertTrue(RemoteActivity.getCurrentPanel() instanceof DefaultAutopilotPanel);
        // With the default panel, the stored aircraft type is the empty string.
        assertEquals("", RemoteActivity.getAircraftType(activity));

        standIn.type("set sim/aircraft/view/acf_author " + base64("FlightFactor"));
        standIn.type("set sim/aircraft/view/acf_descrip " + base64("FlightFactor Airbus A320 Ultimate"));
        StandIn.waitFor(() -> RemoteActivity.getCurrentPanel() instanceof FfaFcuPanel);
        // Under the FFA panel, the yd button is relabelled LS and the autothrottle row becomes
        // visible.
        StandIn.waitFor(() -> activity.getString(R.string.label_ls).contentEquals(((TextView) activity.findViewById(R.id.yd_button)).getText()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.at_button).getVisibility());
        assertEquals("FFA320", RemoteActivity.getAircraftType(activity));
        // Message 11: the connector answers (DME known), so its config version is asked for.
        standIn.expect("set sim/cockpit2/radios/actuators/dme_standby_frequency_hz 102500");

        activity.update(spec("MOKNY/FFA320/ConfigVersion", DataRefType.Int, "6"));
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.message_incorrect_ffa320_connector_config),
                ((TextView) warning.findViewById(android.R.id.message)).getText().toString());
        warning.dismiss();

        // A connector at version 7 is fine.
        RemoteActivity.setConnectorConfigured(activity, true);
        activity.update(spec("MOKNY/FFA320/ConfigVersion", DataRefType.Int, "7"));
        shadowOf(Looper.getMainLooper()).idle();
        // No new dialog appears for version 7, since the latest dialog is still the dismissed
        // warning. The configured flag that was set just before is read as false afterwards.
        assertSame(warning, ShadowDialog.getLatestDialog());
        assertFalse(RemoteActivity.isConnectorConfigured(activity));

        // Another aircraft brings the default panel back.
        standIn.type("set sim/aircraft/view/acf_author " + base64("Laminar Research"));
        StandIn.waitFor(() -> RemoteActivity.getCurrentPanel() instanceof DefaultAutopilotPanel);
        StandIn.waitFor(() -> activity.findViewById(R.id.at_button).getVisibility() == View.GONE);
        assertEquals("", RemoteActivity.getAircraftType(activity));
    }

    @Test
    public void missingFfa320ConnectorIsReported() throws Exception {
        connect();
        StandIn.waitFor(() -> RemoteActivity.getDmeFrequency() == 11030f);
        // -99 is what the app reads as "no connector answering".
        activity.update(spec("sim/cockpit2/radios/actuators/dme_standby_frequency_hz", DataRefType.Int, "-99"));
        // With the author set to FlightFactor and an empty base64 description, the
        // missing-connector dialog appears, as asserted below.
        activity.update(spec("sim/aircraft/view/acf_author", DataRefType.Base64, base64("FlightFactor")));
        activity.update(spec("sim/aircraft/view/acf_descrip", DataRefType.Base64, base64("")));
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.message_missing_ffa320_connector),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }
}
