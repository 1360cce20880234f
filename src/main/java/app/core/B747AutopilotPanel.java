/*
 * Adapts the shared autopilot panel to one aircraft by overriding its button handlers and its
 * dataref handling. Most button handlers send a single simulator command through the connection.
 * The barometer, flight director, yaw damper and autopilot toggles first read cached dataref
 * values and then choose which commands to send. getDatarefNames adds this aircraft's datarefs to
 * the base list. onDataRefUpdate turns the values that come back into button states after the base
 * class has handled each update. initButtons relabels and reveals buttons after the base setup has
 * run.
 */
package app.core;

import android.content.Context;
import android.view.View;

import com.welbenix.android.xplaneremote.R;
import com.welbenix.android.xplaneremote.RemoteApplication;
import com.welbenix.android.xplaneremote.ui.RemoteButton.ButtonState;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Maps panel buttons to X-Plane commands, using laminar/B747 names where they exist and generic
 * sim/autopilot ones otherwise.
 */
public final class B747AutopilotPanel extends AutopilotPanel
{
    /**
     * Appended to the base dataref list by getDatarefNames. onDataRefUpdate and the barometer
     * methods read these back from the connection.
     */
    private static final String[] autopilotDatarefPaths;
    
    /**
     * Hands the connection to the base class. Every handler below reaches it as the connection
     * field, both to send commands and to read cached dataref values.
     */
    public B747AutopilotPanel (final XPlaneInterfaceManager connection) {
        super(connection);
    }
    
    /**
     * The altitude, heading and vertical speed step handlers each send one generic command and
     * return null, so they produce no new value text. This differs from handlers that compute and
     * return a stepped value.
     */
    @Override
    public String onAltitudeDown (final View view) {
        this.connection.onceCommand("sim/autopilot/altitude_down");
        return null;
    }
    
    @Override
    public String onHeadingUp (final View view) {
        this.connection.onceCommand("sim/autopilot/heading_up");
        return null;
    }
    
    @Override
    public String onAltitudeUp (final View view) {
        this.connection.onceCommand("sim/autopilot/altitude_up");
        return null;
    }
    
    @Override
    public String onHeadingDown (final View view) {
        this.connection.onceCommand("sim/autopilot/heading_down");
        return null;
    }
    
    @Override
    public String onVviDown (final View view) {
        this.connection.onceCommand("sim/autopilot/vertical_speed_down");
        return null;
    }
    
    @Override
    public String onVviUp (final View view) {
        this.connection.onceCommand("sim/autopilot/vertical_speed_up");
        return null;
    }
    
    @Override
    public void setBarometer (final double inHg) {
        // Each side whose switch_pos decodes to 1 is toggled once before super sets the value. A
        // side with no dataref yet is left as is.
        final DataRefSpec captStd = this.connection.getDataRefValue("laminar/B747/efis/baro_std/capt/switch_pos");
        if (captStd != null) {
            if (ValueDecoder.decode(captStd.getValues()[0]) == 1) {
                this.connection.onceCommand("laminar/B747/efis/baro_std/capt/switch");
            }
        }
        final DataRefSpec foStd = this.connection.getDataRefValue("laminar/B747/efis/baro_std/fo/switch_pos");
        if (foStd != null) {
            if (ValueDecoder.decode(foStd.getValues()[0]) == 1) {
                this.connection.onceCommand("laminar/B747/efis/baro_std/fo/switch");
            }
        }
        // No wait separates the toggle commands from this call, so the base class sets the value
        // right after the commands are sent.
        super.setBarometer(inHg);
    }
    
    @Override
    public void sendFms (final View view) {
        // FMS, heading, LNAV, altitude hold and approach go out as generic autopilot commands. The
        // mode buttons that have aircraft-specific commands use the laminar/B747 ones instead.
        this.connection.onceCommand("sim/autopilot/FMS");
    }
    
    @Override
    public void sendLevelChange (final View view) {
        // Level change is sent as the flch_mode button press. The ias_button that initButtons
        // relabels as FLCH is the one that shows this mode.
        this.connection.onceCommand("laminar/B747/autopilot/button_switch/flch_mode");
    }
    
    @Override
    public void setBarometerStandard () {
        // The captain switch is toggled whenever its dataref exists. The first officer switch is
        // toggled only if it matches the captain's value read before that toggle. Example: captain
        // 0, first officer 0 toggles both; captain 0, first officer 1 toggles only the captain.
        final DataRefSpec captStd = this.connection.getDataRefValue("laminar/B747/efis/baro_std/capt/switch_pos");
        // Defaults to 0 when the captain dataref is missing. In that case the first officer side
        // is toggled only when it reads 0.
        int captPosition = 0;
        if (captStd != null) {
            captPosition = ValueDecoder.decode(captStd.getValues()[0]);
            // The position is read before this toggle is sent, so captPosition holds the
            // pre-toggle value that the first officer comparison below relies on.
            this.connection.onceCommand("laminar/B747/efis/baro_std/capt/switch");
        }
        final DataRefSpec foStd = this.connection.getDataRefValue("laminar/B747/efis/baro_std/fo/switch_pos");
        if (foStd != null) {
            if (ValueDecoder.decode(foStd.getValues()[0]) == captPosition) {
                this.connection.onceCommand("laminar/B747/efis/baro_std/fo/switch");
            }
        }
    }
    
    @Override
    public void sendHeading (final View view) {
        this.connection.onceCommand("sim/autopilot/heading");
    }
    
    @Override
    public void toggleAutopilot (final View view) {
        // This decision uses the button's displayed state, so it follows the last dataref update
        // rather than the simulator's current state.
        if (this.getButton(R.id.ap_button).getState() == ButtonState.On) {
            // The disengage command is sent twice back to back with no wait between. Any displayed
            // state other than On, including Armed, takes the else branch and sends the left
            // command button instead.
            this.connection.onceCommand("laminar/B747/autopilot/slide_switch/disengage_bar");
            this.connection.onceCommand("laminar/B747/autopilot/slide_switch/disengage_bar");
        }
        else {
            this.connection.onceCommand("laminar/B747/autopilot/button_switch/cmd_L");
        }
    }
    
    @Override
    public void onThrottleModePressed (final View view) {
        this.connection.onceCommand("laminar/B747/autopilot/button_switch/thrust_mode");
    }
    
    @Override
    public void onSpeedPressed (final View view) {
        this.connection.onceCommand("laminar/B747/autopilot/button_switch/speed_mode");
    }
    
    /**
     * LNAV is sent as the generic GPS steering command. The lnav button's state comes separately
     * from the armed and active roll datarefs in onDataRefUpdate.
     */
    @Override
    public void onLnavPressed (final View view) {
        this.connection.onceCommand("sim/autopilot/gpss");
    }
    
    @Override
    public void sendAltitudeHold (final View view) {
        this.connection.onceCommand("sim/autopilot/altitude_hold");
    }
    
    @Override
    public void onNavPressed (final View view) {
        // The nav button that initButtons relabels as LOC shows armed or active roll mode 3 from
        // onDataRefUpdate.
        this.connection.onceCommand("laminar/B747/autopilot/button_switch/loc_mode");
    }
    
    @Override
    public void initButtons () {
        // Base setup runs first, so the relabels and visibility changes below replace what it set.
        // The back course button is hidden while the extra mode buttons are shown.
        super.initButtons();
        // The labels are resolved as string resources from the application context rather than
        // from the view passed to handlers.
        final Context appContext = RemoteApplication.getAppContext();
        this.getButton(R.id.ias_button).setLabel(appContext.getString(R.string.label_flch));
        this.getButton(R.id.nav_button).setLabel(appContext.getString(R.string.label_loc));
        this.getButton(R.id.bc_button).setVisibility(View.INVISIBLE);
        this.getButton(R.id.lnav_button).setVisibility(View.VISIBLE);
        this.getButton(R.id.vnav_button).setVisibility(View.VISIBLE);
        this.getButton(R.id.at_button).setVisibility(View.VISIBLE);
        this.getButton(R.id.thr_button).setVisibility(View.VISIBLE);
        this.getButton(R.id.spd_button).setVisibility(View.VISIBLE);
        this.getButton(R.id.toga_button).setVisibility(View.VISIBLE);
    }
    
    @Override
    public void sendVerticalSpeed (final View view) {
        this.connection.onceCommand("laminar/B747/autopilot/button_switch/vs_mode");
    }
    
    @Override
    public void onAutothrottlePressed (final View view) {
        // The at_button that this command affects is lit from index 29 of the
        // toggle_switch/position array, not from an FMA dataref.
        this.connection.onceCommand("laminar/B747/toggle_switch/autothrottle");
    }
    
    @Override
    public void setAutopilotMode (final View view) {
        // Without a cached switch array, the right side is never toggled, but the left command
        // below is still sent.
        final DataRefSpec switches = this.connection.getDataRefValue("laminar/B747/toggle_switch/position");
        if (switches != null) {
            // Indexes 23 and 24 of the toggle_switch/position array are the two flight director
            // switches. When they are equal the right one is toggled as well. The left one is
            // always toggled.
            if (ValueDecoder.decode(switches.getValues()[23]) == ValueDecoder.decode(switches.getValues()[24])) {
                this.connection.onceCommand("laminar/B747/toggle_switch/flight_dir_R");
            }
        }
        // Sent last and on every call. Example: left 1 and right 1 send both commands; left 1 and
        // right 0 send only flight_dir_L.
        this.connection.onceCommand("laminar/B747/toggle_switch/flight_dir_L");
    }
    
    @Override
    public void sendAltitudeArm (final View view) {
        this.connection.onceCommand("laminar/B747/autopilot/button_switch/altitude_sel");
    }
    
    @Override
    public void onApproachPressed (final View view) {
        this.connection.onceCommand("sim/autopilot/approach");
    }
    
    @Override
    public void onDataRefUpdate (final DataRefSpec dataRefSpec) {
        // The base class handles the update first, and the cases below then override button states
        // it may have set.
        super.onDataRefUpdate(dataRefSpec);
        // Only names matched by a case below are handled here. Everything else reaches default and
        // keeps whatever state the base class set.
        switch (dataRefSpec.getName()) {
            case "laminar/B747/autopilot/FMA/armed_pitch_mode":
            // Both pitch datarefs are re-read from the connection, so an update to either
            // refreshes vnav. Armed 4 gives Armed. Active 4 or 5 then overrides to On. If the
            // armed dataref is missing, vnav is left unchanged.
            case "laminar/B747/autopilot/FMA/active_pitch_mode": {
                final DataRefSpec armedPitch = this.connection.getDataRefValue("laminar/B747/autopilot/FMA/armed_pitch_mode");
                if (armedPitch != null) {
                    if (ValueDecoder.decode(armedPitch.getValues()[0]) == 4) {
                        this.setButtonState(R.id.vnav_button, ButtonState.Armed);
                    }
                    else {
                        this.setButtonState(R.id.vnav_button, ButtonState.Off);
                    }
                    final DataRefSpec activePitch = this.connection.getDataRefValue("laminar/B747/autopilot/FMA/active_pitch_mode");
                    if (activePitch != null) {
                        final int activePitchMode = ValueDecoder.decode(activePitch.getValues()[0]);
                        // The range check accepts exactly 4 and 5. Example: armed 4 with active 5
                        // ends On; armed 4 with active 2 stays Armed; armed 0 with no active value
                        // ends Off.
                        if (activePitchMode > 3 && activePitchMode < 6) {
                            this.setButtonState(R.id.vnav_button, ButtonState.On);
                        }
                    }
                }
                break;
            }
            // A mode change re-reads the switch array. The flight director shows On if either
            // index 23 or 24 is 1.
            case "sim/cockpit/autopilot/autopilot_mode": {
                // This case reads the cached switch array rather than the update, because the
                // update itself is the autopilot mode value, not the switches.
                final DataRefSpec switches = this.connection.getDataRefValue("laminar/B747/toggle_switch/position");
                if (switches != null) {
                    final int firstSwitch = ValueDecoder.decode(switches.getValues()[23]);
                    final int secondSwitch = ValueDecoder.decode(switches.getValues()[24]);
                    ButtonState state;
                    if (firstSwitch == 1 || secondSwitch == 1) {
                        state = ButtonState.On;
                    }
                    else {
                        state = ButtonState.Off;
                    }
                    this.setButtonState(R.id.fd_button, state);
                }
                break;
            }
            case "laminar/B747/autopilot/FMA/armed_roll_mode":
            case "laminar/B747/autopilot/FMA/active_roll_mode":
            // Armed roll 3 arms nav and 2 arms lnav. Active roll is applied afterwards, so an
            // active mode wins over an armed one. Nothing changes while the armed dataref is
            // missing.
            case "sim/cockpit2/autopilot/nav_status": {
                final DataRefSpec armedRoll = this.connection.getDataRefValue("laminar/B747/autopilot/FMA/armed_roll_mode");
                if (armedRoll != null) {
                    final int armedRollMode = ValueDecoder.decode(armedRoll.getValues()[0]);
                    ButtonState navState;
                    if (armedRollMode == 3) {
                        navState = ButtonState.Armed;
                    }
                    else {
                        navState = ButtonState.Off;
                    }
                    this.setButtonState(R.id.nav_button, navState);
                    ButtonState lnavState;
                    if (armedRollMode == 2) {
                        lnavState = ButtonState.Armed;
                    }
                    else {
                        lnavState = ButtonState.Off;
                    }
                    this.setButtonState(R.id.lnav_button, lnavState);
                    // Example: armed 3 with active 2 leaves nav Armed and lnav On. Armed 1 with
                    // active 3 leaves nav On and lnav Off. A missing active value keeps the armed
                    // result.
                    final DataRefSpec activeRoll = this.connection.getDataRefValue("laminar/B747/autopilot/FMA/active_roll_mode");
                    if (activeRoll != null) {
                        final int activeRollMode = ValueDecoder.decode(activeRoll.getValues()[0]);
                        if (activeRollMode == 3) {
                            this.setButtonState(R.id.nav_button, ButtonState.On);
                        }
                        if (activeRollMode == 2) {
                            this.setButtonState(R.id.lnav_button, ButtonState.On);
                        }
                    }
                }
                break;
            }
            // Only value 3 lights the speed button. Every other value, including 0, turns it Off.
            case "laminar/B747/autopilot/FMA/autothrottle_mode": {
                ButtonState spdState;
                // Unlike the cases above, this uses the value in the update itself.
                if (ValueDecoder.decode(dataRefSpec.getValues()[0]) == 3) {
                    spdState = ButtonState.On;
                }
                else {
                    spdState = ButtonState.Off;
                }
                this.setButtonState(R.id.spd_button, spdState);
                break;
            }
            case "laminar/B747/toggle_switch/position": {
                // Indexes 23, 24 and 29 are read straight from the update. The array must
                // therefore hold at least 30 values, or the access throws
                // ArrayIndexOutOfBoundsException.
                final int firstSwitch = ValueDecoder.decode(dataRefSpec.getValues()[23]);
                final int secondSwitch = ValueDecoder.decode(dataRefSpec.getValues()[24]);
                // Index 29 of the same switch array drives the autothrottle button.
                final int autothrottleSwitch = ValueDecoder.decode(dataRefSpec.getValues()[29]);
                ButtonState fdState;
                // The same either-is-1 rule as the autopilot_mode case, applied here to the
                // freshly received array instead of the cached one.
                if (firstSwitch == 1 || secondSwitch == 1) {
                    fdState = ButtonState.On;
                }
                else {
                    fdState = ButtonState.Off;
                }
                this.setButtonState(R.id.fd_button, fdState);
                ButtonState atState;
                if (autothrottleSwitch == 1) {
                    atState = ButtonState.On;
                }
                else {
                    atState = ButtonState.Off;
                }
                this.setButtonState(R.id.at_button, atState);
                break;
            }
            default:
                break;
        }
    }
    
    @Override
    public void onYawDamperToggle (final View view) {
        final DataRefSpec yawDamper = this.connection.getDataRefValue("sim/cockpit2/switches/yaw_damper_on");
        if (yawDamper != null) {
            // Sends on when the damper reads 0 and off for any other value. Nothing is sent until
            // the dataref is known.
            if (ValueDecoder.decode(yawDamper.getValues()[0]) == 0) {
                this.connection.onceCommand("sim/systems/yaw_damper_on");
            }
            else {
                this.connection.onceCommand("sim/systems/yaw_damper_off");
            }
        }
    }
    
    @Override
    public ArrayList getDatarefNames () {
        // Appends to the list returned by super rather than to a copy.
        final ArrayList<String> datarefNames = super.getDatarefNames();
        // The base names come first, then this class's names in array order.
        datarefNames.addAll(Arrays.asList(B747AutopilotPanel.autopilotDatarefPaths));
        return datarefNames;
    }
    
    static {
        // The two baro_std switch positions at the end are read by setBarometer and
        // setBarometerStandard. The other entries feed onDataRefUpdate. The generic datarefs this
        // class reads, such as autopilot_mode, nav_status and yaw_damper_on, are not listed here.
        autopilotDatarefPaths = new String[] { "laminar/B747/toggle_switch/position", "laminar/B747/autopilot/FMA/autothrottle_mode", "laminar/B747/autopilot/FMA/armed_roll_mode", "laminar/B747/autopilot/FMA/active_roll_mode", "laminar/B747/autopilot/FMA/armed_pitch_mode", "laminar/B747/autopilot/FMA/active_pitch_mode", "laminar/B747/efis/baro_std/capt/switch_pos", "laminar/B747/efis/baro_std/fo/switch_pos" };
    }
}
