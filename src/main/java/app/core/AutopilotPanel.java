/*
 * Drives an autopilot panel for a flight simulator remote. It lists the data refs the panel wants,
 * reflects their incoming values onto a shared set of buttons and dial targets, and turns presses
 * into data ref writes or one-shot commands through the connection. Values arrive through
 * onDataRefUpdate, which sets button states and stores the latest heading, course, airspeed,
 * altitude and vertical speed targets in static fields. The up/down handlers read those targets,
 * step them, write the new value back and return it as display text. Buttons and targets are
 * static, so every panel instance shares them, and the constructor reapplies labels and visibility
 * to them.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.SparseArray;
import android.view.View;

import com.welbenix.android.xplaneremote.R;
import com.welbenix.android.xplaneremote.RemoteApplication;
import com.welbenix.android.xplaneremote.comms.XPLMCommandButtonID;
import com.welbenix.android.xplaneremote.ui.RemoteButton;

import java.util.ArrayList;
import java.util.Arrays;

public class AutopilotPanel {
    // Data refs requested by this panel
    private static final String[] datarefNames = new String[] {
            "sim/cockpit/autopilot/autopilot_mode",
            "sim/cockpit2/switches/yaw_damper_on",
            "sim/cockpit2/autopilot/heading_status",
            "sim/cockpit/autopilot/heading_mag:0.25",
            "sim/cockpit2/autopilot/nav_status",
            "sim/cockpit2/radios/actuators/hsi_obs_deg_mag_pilot:0.25",
            "sim/cockpit2/autopilot/approach_status",
            "sim/cockpit2/autopilot/backcourse_on",
            "sim/cockpit2/autopilot/fms_vnav",
            "sim/cockpit/autopilot/altitude:1.0",
            "sim/cockpit2/autopilot/altitude_hold_armed",
            "sim/cockpit2/autopilot/altitude_hold_status",
            "sim/cockpit2/autopilot/vvi_status",
            "sim/cockpit2/autopilot/vvi_dial_fpm:1.0",
            "sim/cockpit2/autopilot/speed_status",
            "sim/cockpit2/autopilot/airspeed_dial_kts:0.25",
            // NAV
            "sim/flightmodel/position/mag_psi:0.25",
            "sim/cockpit/radios/nav_type",
            "sim/cockpit/radios/nav1_course_degm:0.5",
            "sim/cockpit/radios/nav2_course_degm:0.5",
            "sim/cockpit/radios/nav1_dir_degt:0.25",
            "sim/cockpit/radios/nav2_dir_degt:0.25",
            "sim/cockpit/radios/nav1_obs_degm:90.0",
            "sim/cockpit/radios/nav2_obs_degm:90.0",
    };

    /**
     * Shared by every instance and keyed by view id. getButton, setButtonState and getButtonState
     * all look up by R.id values, and a missing id yields null.
     */
    private static SparseArray buttons = new SparseArray();

    static {
        // Add a sparse array with all the buttons we're going to care about here
        ButtonRegistry.register(buttons, R.id.ap_button);
        ButtonRegistry.register(buttons, R.id.fd_button);
        ButtonRegistry.register(buttons, R.id.yd_button);
        ButtonRegistry.register(buttons, R.id.hdg_button);
        ButtonRegistry.register(buttons, R.id.nav_button);
        ButtonRegistry.register(buttons, R.id.crsdown_button);
        ButtonRegistry.register(buttons, R.id.crsup_button);
        ButtonRegistry.register(buttons, R.id.app_button);
        ButtonRegistry.register(buttons, R.id.bc_button);
        ButtonRegistry.register(buttons, R.id.alt_button);
        ButtonRegistry.register(buttons, R.id.alts_button);
        ButtonRegistry.register(buttons, R.id.lnav_button);
        ButtonRegistry.register(buttons, R.id.vnav_button);
        ButtonRegistry.register(buttons, R.id.vs_button);
        ButtonRegistry.register(buttons, R.id.ias_button);
        ButtonRegistry.register(buttons, R.id.at_button);
        ButtonRegistry.register(buttons, R.id.thr_button);
        ButtonRegistry.register(buttons, R.id.spd_button);
        ButtonRegistry.register(buttons, R.id.toga_button);
        ButtonRegistry.register(buttons, R.id.sint_button);
    }

    /**
     * Every write and command from this panel goes through this connection, and its
     * getDataRefValue is read to combine related values.
     */
    public final XPlaneInterfaceManager connection;

    /**
     * Runs initButtons on the shared buttons, so creating another panel resets their labels and
     * visibility again.
     */
    public AutopilotPanel(XPlaneInterfaceManager connection) {
        this.connection = connection;
        initButtons();
    }

    /**
     * The panel can handle a few special things - like labels and visibilities.  Do that here.
     */
    public void initButtons() {
        // Every registered button is made visible first, so the hide calls below come afterwards
        // and win; reordering them would leave hidden buttons shown.
        for (int i = 0; i < buttons.size(); i++) {
            int key = buttons.keyAt(i);
            // get the object by the key.
            ButtonView button = (ButtonView) buttons.get(key);
            button.setVisibility(View.VISIBLE);
        }

        // Labels come from string resources through the application context. getButton returns
        // null for an id not registered above, so each id used here must be among the registered
        // ones.
        Context c = RemoteApplication.getAppContext();
        getButton(R.id.yd_button).setLabel(c.getString(R.string.label_yd));
        getButton(R.id.nav_button).setLabel(c.getString(R.string.label_nav));
        getButton(R.id.crsdown_button).setVisibility(View.VISIBLE);
        getButton(R.id.crsup_button).setVisibility(View.VISIBLE);
        getButton(R.id.lnav_button).setLabel(c.getString(R.string.label_lnav));
        getButton(R.id.vnav_button).setLabel(c.getString(R.string.label_vnav));
        getButton(R.id.ias_button).setLabel(c.getString(R.string.label_ias));
        getButton(R.id.thr_button).setLabel(c.getString(R.string.label_thr));
        getButton(R.id.alts_button).setLabel(c.getString(R.string.label_alts));

        // INVISIBLE keeps LNAV and VNAV taking layout space, while GONE drops the autothrottle,
        // throttle, speed, TOGA and speed intervention buttons from the layout.
        getButton(R.id.lnav_button).setVisibility(View.INVISIBLE);
        getButton(R.id.vnav_button).setVisibility(View.INVISIBLE);
        getButton(R.id.at_button).setVisibility(View.GONE);
        getButton(R.id.thr_button).setVisibility(View.GONE);
        getButton(R.id.spd_button).setVisibility(View.GONE);
        getButton(R.id.toga_button).setVisibility(View.GONE);
        getButton(R.id.sint_button).setVisibility(View.GONE);
    }

    /**
     * Click handlers that do nothing on this panel.
     */
    public void onThrottleModePressed(View v) { }

    public void onSpeedInterventionPressed(View v) { }

    public void onAutothrottlePressed(View v) { }

    public void onLnavPressed(View v) { }

    public void onSpeedPressed(View v) { }

    public void sendTransponderIdent() {
        connection.onceCommand("sim/transponder/transponder_ident");
    }

    /**
     * The value becomes text by string concatenation, so 29.92 is sent as "29.92", and the pilot
     * and co-pilot settings both get that same value.
     */
    public void setBarometer(double barometer) {
        // Set pilot barometer
        connection.setDataRef("sim/cockpit2/gauges/actuators/barometer_setting_in_hg_pilot", barometer + "");
        // Set co-pilot barometer
        connection.setDataRef("sim/cockpit2/gauges/actuators/barometer_setting_in_hg_copilot", barometer + "");
    }

    /**
     * Sends the standard barometer command and also writes 29.92 to both settings through
     * setBarometer.
     */
    public void setBarometerStandard() {
        connection.onceCommand("sim/instruments/barometer_2992");
        setBarometer(29.92d);
    }

    public void setTransponderCode(int code) {
        connection.setDataRef("sim/cockpit2/radios/actuators/transponder_code", IntFormatter.format("", code));
    }

    // Updates button states and dial targets from an incoming data ref value
    public void onDataRefUpdate(DataRefSpec spec) {
        // Each case reads only the first element of getValues, and names with no case here fall
        // through the switch and are ignored.
        switch (spec.getName()) {
            case "sim/cockpit2/autopilot/altitude_hold_status":
            case "sim/cockpit2/autopilot/altitude_hold_armed":
                // Both altitude names share one parse, and the name is checked again below because
                // each updates the buttons differently.
                int val = AppUtil.parseInt(spec.getValues()[0]);
                if (spec.getName().equals("sim/cockpit2/autopilot/altitude_hold_status")) {
                    // Values outside 0 to 2 are dropped rather than used as an index into
                    // ButtonState.values().
                    if (val >= 0 && val <= 2) {
                        setButtonState(R.id.alt_button, RemoteButton.ButtonState.values()[val]);
                        if (val == 1) {
                            // Status 1 also turns the ALTS button on
                            setButtonState(R.id.alts_button, RemoteButton.ButtonState.On);
                        } else {
                            // For status 0 or 2 the ALTS button mirrors the armed value the
                            // connection holds; if none has arrived yet, ALTS stays as it was.
                            DataRefSpec altArmedSpec = connection.getDataRefValue("sim/cockpit2/autopilot/altitude_hold_armed");
                            if (altArmedSpec != null) {
                                int alts_value = AppUtil.parseInt(altArmedSpec.getValues()[0]);
                                setButtonState(R.id.alts_button, RemoteButton.ButtonState.values()[alts_value]);
                            }
                        }
                    }
                } else {
                    // Armed update: only applied while the hold status is not 1
                    DataRefSpec altHoldSpec = connection.getDataRefValue("sim/cockpit2/autopilot/altitude_hold_status");
                    // If no hold status has arrived yet, the armed value is not shown now; the
                    // next hold status update reads it back through the branch above.
                    if (altHoldSpec != null) {
                        int holdStatus = AppUtil.parseInt(altHoldSpec.getValues()[0]);
                        if(holdStatus != 1) {
                            setButtonState(R.id.alts_button, RemoteButton.ButtonState.values()[val]);
                        }
                    }
                }
                break;

            // Update the selected dial targets
            case "sim/cockpit/autopilot/heading_mag":
                // The five dial targets land in static fields, which are what the up and down
                // handlers step from.
                headingTarget = AppUtil.parseFloat(spec.getValues()[0]);
                break;
            case "sim/cockpit2/radios/actuators/hsi_obs_deg_mag_pilot":
                hsiObsDeg = AppUtil.parseFloat(spec.getValues()[0]);
                break;
            case "sim/cockpit2/autopilot/airspeed_dial_kts":
                airspeedTarget = AppUtil.parseFloat(spec.getValues()[0]);
                break;
            case "sim/cockpit/autopilot/altitude":
                altitudeTarget = AppUtil.parseFloat(spec.getValues()[0]);
                break;
            case "sim/cockpit2/autopilot/vvi_dial_fpm":
                vviTarget = AppUtil.parseFloat(spec.getValues()[0]);
                break;

            // Toggle the autopilot state buttons
            case "sim/cockpit/autopilot/autopilot_mode":
                // Based on the autopilot mode, update the buttons
                setButtonState(R.id.fd_button, (AppUtil.parseInt(spec.getValues()[0]) != 0) ? RemoteButton.ButtonState.On : RemoteButton.ButtonState.Off);
                // Mode 0 turns both off, 1 turns only FD on, and 2 or more turns FD and AP on;
                // toggleAutopilot and setAutopilotMode write mode values read through this same
                // mapping.
                setButtonState(R.id.ap_button, (AppUtil.parseInt(spec.getValues()[0]) > 1) ? RemoteButton.ButtonState.On : RemoteButton.ButtonState.Off);
                break;
            case "sim/cockpit2/switches/yaw_damper_on":
                // Only exactly 1 counts as on, so any other value, 2 included, shows the button
                // Off.
                setButtonState(R.id.yd_button, (AppUtil.parseInt(spec.getValues()[0]) == 1) ? RemoteButton.ButtonState.On : RemoteButton.ButtonState.Off);
                break;
            case "sim/cockpit2/autopilot/fms_vnav":
                setButtonState(R.id.vnav_button, (AppUtil.parseInt(spec.getValues()[0]) == 1) ? RemoteButton.ButtonState.On : RemoteButton.ButtonState.Off);
                break;
            case "sim/cockpit2/autopilot/backcourse_on":
                setButtonState(R.id.bc_button, (AppUtil.parseInt(spec.getValues()[0]) == 1) ? RemoteButton.ButtonState.On : RemoteButton.ButtonState.Off);
                break;
            // STATUSES
            case "sim/cockpit2/autopilot/approach_status":
                int approach_status = AppUtil.parseInt(spec.getValues()[0]);
                // Each status value is used directly as the ButtonState index, so 2 selects
                // values()[2].
                if (approach_status >= 0 && approach_status <= 2) {
                    setButtonState(R.id.app_button, RemoteButton.ButtonState.values()[approach_status]);
                }
                break;
            case "sim/cockpit2/autopilot/nav_status":
                int nav_status = AppUtil.parseInt(spec.getValues()[0]);
                if (nav_status >= 0 && nav_status <= 2) {
                    setButtonState(R.id.nav_button, RemoteButton.ButtonState.values()[nav_status]);
                }
                break;
            case "sim/cockpit2/autopilot/heading_status":
                int heading_status = AppUtil.parseInt(spec.getValues()[0]);
                if (heading_status >= 0 && heading_status <= 2) {
                    setButtonState(R.id.hdg_button, RemoteButton.ButtonState.values()[heading_status]);
                }
                break;
            case "sim/cockpit2/autopilot/speed_status":
                int speed_status = AppUtil.parseInt(spec.getValues()[0]);
                // Only 0 to 2 map onto ButtonState, which has three values.
                if (speed_status >= 0 && speed_status <= 2) {
                    setButtonState(R.id.ias_button, RemoteButton.ButtonState.values()[speed_status]);
                }
                break;
            case "sim/cockpit2/autopilot/vvi_status":
                int vs = AppUtil.parseInt(spec.getValues()[0]);
                if (vs >= 0 && vs <= 2) {
                    setButtonState(R.id.vs_button, RemoteButton.ButtonState.values()[vs]);
                }
                break;
        }
    }

    public String onHeadingUp(View v) {
        // Heading 90.4 rounds to 90 and steps to 91. Heading 359.6 rounds to 360 and steps to 361,
        // and (361 + 360) % 360 gives 1, so the result stays within 0 to 359.
        float newHeadingTarget = (roundUpToStep(headingTarget, 1f) + 360f) % 360f;
        connection.setDataRef("sim/cockpit/autopilot/heading_mag", FloatFormatter.format("", newHeadingTarget));
        // The returned text is the new target cast to int, such as "91". headingTarget itself
        // changes only when onDataRefUpdate receives the new value.
        return TextBuilder.newBuilder("").append((int) newHeadingTarget).toString();
    }

    public String onHeadingDown(View v) {
        // At heading 0, rounding keeps 0 and the step gives -1, then (-1 + 360) % 360 gives 359,
        // wrapping below north.
        float newHeadingTarget = (roundDownToStep(headingTarget, 1f) + 360f) % 360f;
        connection.setDataRef("sim/cockpit/autopilot/heading_mag", FloatFormatter.format("", newHeadingTarget));
        return TextBuilder.newBuilder("").append((int) newHeadingTarget).toString();
    }

    public String onHsiObsUp(View v) {
        // Uses the same wrap as the heading handlers, applied to the pilot HSI course.
        float course = (roundUpToStep(hsiObsDeg, 1f) + 360f) % 360f;
        connection.setDataRef("sim/cockpit2/radios/actuators/hsi_obs_deg_mag_pilot", FloatFormatter.format("", course));
        return TextBuilder.newBuilder("").append((int) course).toString();
    }

    public String onHsiObsDown(View v) {
        float course = (roundDownToStep(hsiObsDeg, 1f) + 360f) % 360f;
        connection.setDataRef("sim/cockpit2/radios/actuators/hsi_obs_deg_mag_pilot", FloatFormatter.format("", course));
        return TextBuilder.newBuilder("").append((int) course).toString();
    }

    public String onAirspeedUp(View v) {
        // Airspeed is not wrapped: 120.3 kts rounds to 120 and steps to 121.
        float airspeed = roundUpToStep(airspeedTarget, 1f);
        connection.setDataRef("sim/cockpit2/autopilot/airspeed_dial_kts", FloatFormatter.format("", airspeed));
        return TextBuilder.newBuilder("").append((int) airspeed).toString();
    }

    public String onAirspeedDown(View v) {
        float airspeed = roundDownToStep(airspeedTarget, 1f);
        connection.setDataRef("sim/cockpit2/autopilot/airspeed_dial_kts", FloatFormatter.format("", airspeed));
        return TextBuilder.newBuilder("").append((int) airspeed).toString();
    }

    public String onAltitudeUp(View v) {
        // An altitude already on a step moves a full step, so 3000 gives 3100 here and 2900 in
        // onAltitudeDown.
        float newAlt = roundUpToStep(altitudeTarget, 100f);
        connection.setDataRef("sim/cockpit/autopilot/altitude", FloatFormatter.format("", newAlt));
        return TextBuilder.newBuilder("").append((int) newAlt).toString();
    }

    public String onAltitudeDown(View v) {
        float newAlt = roundDownToStep(altitudeTarget, 100f);
        connection.setDataRef("sim/cockpit/autopilot/altitude", FloatFormatter.format("", newAlt));
        return TextBuilder.newBuilder("").append((int) newAlt).toString();
    }

    public String onVviUp(View v) {
        // Vertical speed steps by 50 fpm and can cross zero: -20 gives 0 here and -50 in
        // onVviDown.
        float target = roundUpToStep(vviTarget, 50f);
        connection.setDataRef("sim/cockpit2/autopilot/vvi_dial_fpm", FloatFormatter.format("", target));
        return TextBuilder.newBuilder("").append((int) target).toString();
    }

    public String onVviDown(View v) {
        float target = roundDownToStep(vviTarget, 50f);
        connection.setDataRef("sim/cockpit2/autopilot/vvi_dial_fpm", FloatFormatter.format("", target));
        return TextBuilder.newBuilder("").append((int) target).toString();
    }

    /**
     * Moves the value to the next multiple of step above it; a step of 1 rounds to the nearest whole number first.
     */
    public static float roundUpToStep(float value, float step) {
        // The casts round half away from zero, so 2.5 gives 3 and -2.5 gives -3; with step 1 the
        // result is then that whole number plus one.
        if (step == 1f) {
            value = (int) (value > 0f ? value + 0.5d : value - 0.5d);
        }
        // Floored, so off-step values on either side of zero go to the next multiple: 3050 with
        // step 100 gives 3100, and -120 with step 50 gives -100.
        return ((int) Math.floor(value / step) + 1) * step;
    }

    /**
     * Moves the value to the next multiple of step below it; a step of 1 rounds to the nearest whole number first.
     */
    public static float roundDownToStep(float value, float step) {
        // With step 1 the result is the rounded whole number minus one, so 90.4 rounds to 90 and
        // gives 89.
        if (step == 1f) {
            value = (int) (value > 0f ? value + 0.5d : value - 0.5d);
        }
        // Ceiled, so 3050 with step 100 gives 3000 and -120 with step 50 gives -150.
        return ((int) Math.ceil(value / step) - 1) * step;
    }

    public void toggleAutopilot(View clickView) {
        // With AP shown on it writes 1, which the mapping in onDataRefUpdate shows as FD on and AP
        // off; otherwise it writes 2, which shows both on. The AP state is whatever the last
        // reported mode set, and an unregistered AP button reads as Off.
        connection.setDataRef("sim/cockpit/autopilot/autopilot_mode", (getButtonState(R.id.ap_button) == RemoteButton.ButtonState.On) ? "1" : "2");
    }

    /**
     * This and the other send and press handlers fire one named command per click and set no
     * button state here; button states change only through onDataRefUpdate.
     */
    public void sendHeading(View clickView) {
        connection.onceCommand("sim/autopilot/heading");
    }

    public void sendBackCourse(View clickView) {
        connection.onceCommand("sim/autopilot/back_course");
    }

    public void sendVerticalSpeed(View clickView) {
        connection.onceCommand("sim/autopilot/vertical_speed");
    }

    public void sendLevelChange(View clickView) {
        connection.onceCommand("sim/autopilot/level_change");
    }

    public void sendFms(View clickView) { connection.onceCommand("sim/autopilot/FMS"); }

    public void sendAltitudeHold(View clickView) {
        connection.onceCommand("sim/autopilot/altitude_hold");
    }

    public void sendVerticalSpeedSync(View clickView) { connection.onceCommand("sim/autopilot/vertical_speed_sync"); }

    public void sendAltitudeArm(View clickView) {
        connection.onceCommand("sim/autopilot/altitude_arm");
    }

    public void sendAirspeedSync(View clickView) {
        connection.onceCommand("sim/autopilot/airspeed_sync");
    }

    public void onTogaPressed(View clickView) {
        connection.onceCommand("sim/engines/TOGA_power");
    }

    public void onApproachPressed(View clickView) {
        connection.onceCommand("sim/autopilot/approach");
    }

    public void setAutopilotMode(View clickView) {
        // Changes only the flight director. With AP on it writes 2 so the autopilot stays engaged,
        // with only FD on it writes 0, and with both off it writes 1.
        connection.setDataRef("sim/cockpit/autopilot/autopilot_mode",
                (getButtonState(R.id.ap_button) == RemoteButton.ButtonState.On) ? "2" : // AP ON
                        (getButtonState(R.id.fd_button) == RemoteButton.ButtonState.On) ? "0" : "1");
    }

    public void onAltitudeSyncPressed(View clickView) {
        connection.onceCommand("sim/autopilot/altitude_sync");
    }

    public void onNavPressed(View clickView) {
        connection.onceCommand("sim/autopilot/NAV");
    }

    public void onHeadingSyncPressed(View clickView) {
        connection.onceCommand("sim/autopilot/heading_sync");
    }

    public void onYawDamperToggle(View clickView) {
        // Unlike the other handlers, this goes through pressButton with a joystick button id
        // rather than a named command.
        connection.pressButton(XPLMCommandButtonID.xplm_joy_yaw_damp);
    }

    public void onSyncNavPressed(View clickView) {
        // Reads the nav_type values the connection holds; if there is no value yet or fewer than
        // two entries, the press does nothing.
        DataRefSpec spec = connection.getDataRefValue("sim/cockpit/radios/nav_type");
        // nav_type carries one value per radio, so at least two values are needed before indexing
        // either radio.
        if (spec != null && spec.getValues().length > 1) {
            // SYNC one or two based on preferences
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(RemoteApplication.getAppContext());
            String choice = sharedPref.getString("pref_sync_nav", "nav_both");
            // The loop bounds select the radios: the default nav_both runs indices 0 and 1,
            // nav_one runs only 0, and nav_two runs only 1. Any other stored string behaves like
            // nav_both, and index i addresses the nav(i+1) data refs.
            int toSync = 2;
            int startVal = 0;
            switch (choice) {
                case "nav_one":
                    toSync = 1;
                    break;
                case "nav_two":
                    startVal = 1;
                    break;
            }
            for (int i = startVal; i < toSync; i++) {
                int nav_type = AppUtil.parseInt(spec.getValues()[i]);
                // Only types 3, 4 and 5 are handled, and any other type leaves that radio's OBS
                // unchanged.
                switch (nav_type) {
                    case 3:
                        // Sync the OBS to the current direction, offset by the current magnetic heading
                        DataRefSpec psiSpec = connection.getDataRefValue("sim/flightmodel/position/mag_psi");
                        if (psiSpec != null) {
                            // The OBS is written as the plain sum of heading and direction, so 90
                            // and 30 give 120; if either value is missing, nothing is written.
                            float newHeading = AppUtil.parseFloat(psiSpec.getValues()[0]);
                            // Get current nav direction
                            DataRefSpec navDirect = connection.getDataRefValue("sim/cockpit/radios/nav" + (i + 1) + "_dir_degt");
                            if (navDirect != null) {
                                newHeading = newHeading + AppUtil.parseFloat(navDirect.getValues()[0]);
                                connection.setDataRef("sim/cockpit/radios/nav" + (i + 1) + "_obs_degm", FloatFormatter.format("", newHeading));
                            }
                        }
                        break;
                    case 4:
                    case 5:
                        // Sync the OBS to the current direction (copy the current COURSE value)
                        DataRefSpec ilsHdgSpec = connection.getDataRefValue("sim/cockpit/radios/nav" + (i + 1) + "_course_degm");
                        if (ilsHdgSpec != null) {
                            // The course value is copied unchanged into the matching radio's OBS.
                            float heading = AppUtil.parseFloat(ilsHdgSpec.getValues()[0]);
                            connection.setDataRef("sim/cockpit/radios/nav" + (i + 1) + "_obs_degm", FloatFormatter.format("", heading));
                        }
                        break;
                }
            }
        }
    }

    public void setButtonState(int btnId, RemoteButton.ButtonState value) {
        // Ids not in the shared array are ignored, so a state set for an unregistered button is
        // dropped.
        ButtonView button = (ButtonView) buttons.get(btnId);

        if (button != null) {
            button.setState(value);
        }
    }

    public ArrayList getDatarefNames() {
        // Returns a fresh copy on each call, so callers can change the list without touching the
        // static names.
        return new ArrayList(Arrays.asList(datarefNames));
    }

    public SparseArray getButtons() {
        // Returns the shared array itself rather than a copy, so changes made through it affect
        // every panel.
        return buttons;
    }

    public ButtonView getButton(int btnId) {
        return (ButtonView) buttons.get(btnId);
    }

    private RemoteButton.ButtonState getButtonState(int btnId) {
        ButtonView button = (ButtonView) buttons.get(btnId);

        if (button != null) {
            return button.getState();
        }
        // Missing buttons read as Off. That makes toggleAutopilot write 2 and makes
        // setAutopilotMode fall through to its FD check.
        return RemoteButton.ButtonState.Off;
    }

    /**
     * Written by onDataRefUpdate and read by the up/down handlers, and volatile makes each write
     * visible to other threads. Each starts at 0 until its first value arrives. Because the
     * handlers never update them, a second press before the new value comes back steps from the
     * same target and sends the same value again.
     */
    public static volatile float headingTarget = 0f;
    public static volatile float airspeedTarget = 0f;
    public static volatile float altitudeTarget = 0f;
    public static volatile float vviTarget = 0f;
    public static volatile float hsiObsDeg = 0f;
}
