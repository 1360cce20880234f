/*
 * Drives the autopilot panel classes through their dial and button methods and checks both the
 * display text they return and the command lines they queue. Panel targets such as headingTarget
 * and vviTarget are static fields. The outgoing queue and the dataref cache live in
 * XPlaneInterfaceManager statics, so setUp and tearDown clear them and each test sets the values
 * it relies on. sent() takes the oldest queued line, so its calls must follow the order in which
 * the panel sends.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;

import com.welbenix.android.xplaneremote.R;
import com.welbenix.android.xplaneremote.comms.DataRefType;
import com.welbenix.android.xplaneremote.ui.RemoteButton.ButtonState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The rules of the default panel: dial steps, lights from dataref values, and the settings that
 * change it. What it sends is read from the connection's outgoing queue.
 */
@RunWith(RobolectricTestRunner.class)
public class AutopilotPanelTest {
    private XPlaneInterfaceManager connection;

    @Before
    public void setUp() {
        XPlaneInterfaceManager.clearStatics();
        connection = new XPlaneInterfaceManager(null, 51000);
    }

    @After
    public void tearDown() {
        XPlaneInterfaceManager.clearStatics();
    }

    private static String sent() {
        // poll returns null on an empty queue, so a line that was never sent shows up as a
        // NullPointerException rather than as a failed assertion.
        return ((OutgoingMessage) XPlaneInterfaceManager.getOutgoingQueue().poll()).getLine();
    }

    private static void update(AutopilotPanel panel, String name, String value) {
        // Every update is typed Int and carries one value, so these checks exercise the parsing of
        // the value text.
        panel.onDataRefUpdate(new DataRefSpec(name, DataRefType.Int, new String[] {value}));
    }

    private static ButtonState state(AutopilotPanel panel, int id) {
        return panel.getButton(id).getState();
    }

    @Test
    public void stepsGoToTheNextMultipleAndHeadingsWrap() {
        AutopilotPanel panel = new AutopilotPanel(connection);
        // 359.6 first rounds to 360, and one step up gives 361, which wraps to 1.
        AutopilotPanel.headingTarget = 359.6f;
        assertEquals("1", panel.onHeadingUp(null));
        assertEquals("set sim/cockpit/autopilot/heading_mag 1.0", sent());
        // 0.2 rounds to 0, and one step down gives -1, which wraps to 359.
        AutopilotPanel.headingTarget = 0.2f;
        assertEquals("359", panel.onHeadingDown(null));
        assertEquals("set sim/cockpit/autopilot/heading_mag 359.0", sent());
        // 359 plus one step is 360, which is shown and sent as 0.
        AutopilotPanel.hsiObsDeg = 359f;
        assertEquals("0", panel.onHsiObsUp(null));
        assertEquals("set sim/cockpit2/radios/actuators/hsi_obs_deg_mag_pilot 0.0", sent());

        // Off-step values go to the nearest multiple on their side, on either side of zero.
        assertEquals(3100f, AutopilotPanel.roundUpToStep(3050f, 100f), 0f);
        assertEquals(3000f, AutopilotPanel.roundDownToStep(3050f, 100f), 0f);
        assertEquals(-700f, AutopilotPanel.roundUpToStep(-743f, 50f), 0f);
        assertEquals(-750f, AutopilotPanel.roundDownToStep(-743f, 50f), 0f);
        // -1200 is already a multiple of 50, so up moves a whole step to -1150.
        assertEquals(-1150f, AutopilotPanel.roundUpToStep(-1200f, 50f), 0f);
        // A value already on a step also moves a whole step, so 3000 goes down to 2900.
        assertEquals(2900f, AutopilotPanel.roundDownToStep(3000f, 100f), 0f);
        // A step of 1 rounds to the nearest whole number first.
        assertEquals(14f, AutopilotPanel.roundUpToStep(12.6f, 1f), 0f);
        // -12.4 rounds to -12, then steps down to -13.
        assertEquals(-13f, AutopilotPanel.roundDownToStep(-12.4f, 1f), 0f);

        AutopilotPanel.vviTarget = -743f;
        // The dial is sent as a float even though the display text is whole.
        assertEquals("-700", panel.onVviUp(null));
        assertEquals("set sim/cockpit2/autopilot/vvi_dial_fpm -700.0", sent());
    }

    @Test
    public void datarefValuesLightTheButtons() {
        AutopilotPanel panel = new AutopilotPanel(connection);
        // Mode 1 lights FD alone; the clicks further down show that 2 is AP with FD and 0 is both
        // off.
        update(panel, "sim/cockpit/autopilot/autopilot_mode", "1");
        assertEquals(ButtonState.On, state(panel, R.id.fd_button));
        assertEquals(ButtonState.Off, state(panel, R.id.ap_button));
        // Statuses 0, 1, 2 are off, armed, on; other values leave the light as it is.
        update(panel, "sim/cockpit2/autopilot/heading_status", "1");
        assertEquals(ButtonState.Armed, state(panel, R.id.hdg_button));
        update(panel, "sim/cockpit2/autopilot/speed_status", "2");
        // 3 is outside 0..2, so IAS keeps the On from the 2 before it.
        update(panel, "sim/cockpit2/autopilot/speed_status", "3");
        assertEquals(ButtonState.On, state(panel, R.id.ias_button));
        // Float-formatted values read as whole numbers.
        update(panel, "sim/cockpit2/switches/yaw_damper_on", "1.0");
        assertEquals(ButtonState.On, state(panel, R.id.yd_button));

        // Clicks act on what the lights show: FD alone on, AP turns both on, FD turns FD off.
        panel.toggleAutopilot(null);
        // Sending does not change the lights; only a dataref update does. setAutopilotMode
        // therefore still sees FD on and sends 0.
        assertEquals("set sim/cockpit/autopilot/autopilot_mode 2", sent());
        panel.setAutopilotMode(null);
        assertEquals("set sim/cockpit/autopilot/autopilot_mode 0", sent());
    }

    @Test
    public void g1000SettingSwitchesTheDefaultPanelToVnav() {
        // vviTarget is static, so it is set before the plain panel is built and is shared with the
        // panel built later.
        AutopilotPanel.vviTarget = 300f;
        AutopilotPanel plain = new DefaultAutopilotPanel(connection);
        assertEquals(View.INVISIBLE, plain.getButton(R.id.vnav_button).getVisibility());
        // 300 is a multiple of 50, so up moves a whole step to 350.
        assertEquals("350", plain.onVviUp(null));
        plain.sendFms(null);
        assertEquals("set sim/cockpit2/autopilot/vvi_dial_fpm 350.0", sent());
        // The plain panel's FMS button sends the FMS command, queued after the dial's set line.
        assertEquals("cmd once sim/autopilot/FMS", sent());

        // commit writes at once. Panels built afterwards see the setting, while the plain panel
        // built before it keeps its behaviour.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_g1000_enabled", true).commit();
        AutopilotPanel g1000 = new DefaultAutopilotPanel(connection);
        // With the setting on, the IAS button is relabelled FLC, VNAV is shown, and sendFms sends
        // the vnav command instead.
        assertEquals("FLC", g1000.getButton(R.id.ias_button).getLabel());
        assertEquals(View.VISIBLE, g1000.getButton(R.id.vnav_button).getVisibility());
        assertEquals("200", g1000.onVviDown(null));
        g1000.sendFms(null);
        assertEquals("set sim/cockpit2/autopilot/vvi_dial_fpm 200.0", sent());
        assertEquals("cmd once sim/autopilot/vnav", sent());
    }

    @Test
    public void barometerIsWrittenInTheAircraftsUnit() {
        // The FFA320 subscribes its left baro type, so BaroL is written in hectopascals when it reads 1.
        String fcu1 = "MOKNY/FFA320/Aircraft/FMGS/FCU1/";
        FfaFcuPanel ffa = new FfaFcuPanel(connection);
        // Both left baro datarefs must be in the subscribed names for the panel to learn the
        // pilot's unit.
        assertTrue(ffa.getDatarefNames().containsAll(Arrays.asList(fcu1 + "BaroTypeL", fcu1 + "BaroModeL")));
        // The unit is read from the dataref cache when the barometer is set, so the value is put
        // there directly.
        XPlaneInterfaceManager.getDataRefValues().put(fcu1 + "BaroTypeL", new DataRefSpec(fcu1 + "BaroTypeL", DataRefType.Int, new String[] {"1"}));
        ffa.setBarometer(29.92);
        // 29.92 inHg × 33.8639 is about 1013.2, which is sent as the whole number 1013.
        assertEquals("set " + fcu1 + "BaroL 1013", sent());
        // Clearing the queue keeps any other line queued by FfaFcuPanel from being read as one of
        // McpPanel's lines.
        XPlaneInterfaceManager.getOutgoingQueue().clear();

        // The 747-8 in hectopascals: 1013 hPa is sent as whole hectopascals in hundredths of inHg.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_pressure_inhg", "mb").commit();
        XPlaneInterfaceManager.getDataRefValues().put("ssg/PFD/baro_type_sw", new DataRefSpec("ssg/PFD/baro_type_sw", DataRefType.Int, new String[] {"1"}));
        // 1013 / 33.8639 is about 29.914 inHg; McpPanel first sends baro_standard 0, then the
        // value in hundredths, 2991.
        new McpPanel(connection).setBarometer(1013 / 33.8639);
        assertEquals("set ssg/PFD/baro_standard 0", sent());
        assertEquals("set ssg/PFD/baro_act 2991", sent());
    }

    @Test
    public void parseHelpersReadDatarefText() {
        assertEquals(2, AppUtil.parseInt("2"));
        // Surrounding spaces and a float form such as " 2.0 " still read as the integer 2.
        assertEquals(2, AppUtil.parseInt(" 2.0 "));
        // Text that is not a number, and null, give the supplied default.
        assertEquals(7, AppUtil.parseInt("x", 7));
        assertEquals(7, AppUtil.parseInt(null, 7));
        assertEquals(29.92f, AppUtil.toFloat("29.92"), 0f);
        // toFloat returns 0 for text it cannot parse.
        assertEquals(0f, AppUtil.toFloat("abc"), 0f);
    }
}
