/*
 * Autopilot panel built on AutopilotPanel for the laminar B738. Its press handlers send that
 * aircraft's commands through the shared connection. onDataRefUpdate turns dataref updates into
 * button lights and caches the dial values, and the up/down handlers use those cached dials to
 * predict the label they return. State is shared in two places: the connection's dataref cache,
 * read with getDataRefValue, and the inherited target fields. A value missing from the cache
 * either counts as 0 or skips the action, so presses that come before any data never throw for
 * lack of a value.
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
 * Autopilot panel for the laminar B738 profile. Buttons send that aircraft's own commands, and
 * button lights follow its status datarefs.
 */
public final class B738XAutopilotPanel extends AutopilotPanel {

    public B738XAutopilotPanel(XPlaneInterfaceManager connection) {
        // Only passes the connection to the parent. Buttons are set up later, in initButtons.
        super(connection);
    }

    @Override
    public void sendAltitudeHold(View button) {
        // None of the single-command handlers call super, so each one replaces the parent's action
        // and sends exactly one command per press.
        connection.onceCommand("laminar/B738/autopilot/alt_hld_press");
    }

    @Override
    public void sendAltitudeArm(View button) {
        // initButtons relabels alts_button with label_aint to match this command.
        connection.onceCommand("laminar/B738/autopilot/alt_interv");
    }

    @Override
    public void sendFms(View button) {
        // The FMS handler presses vnav on this aircraft, and the light of vnav_button follows
        // vnav_status1.
        connection.onceCommand("laminar/B738/autopilot/vnav_press");
    }

    @Override
    public void sendVerticalSpeed(View button) {
        connection.onceCommand("laminar/B738/autopilot/vs_press");
    }

    @Override
    public void sendLevelChange(View button) {
        // The light for this action is shown on ias_button, driven by lvl_chg_status in
        // onDataRefUpdate.
        connection.onceCommand("laminar/B738/autopilot/lvl_chg_press");
    }

    @Override
    public void sendHeading(View button) {
        connection.onceCommand("laminar/B738/autopilot/hdg_sel_press");
    }

    @Override
    public void onNavPressed(View button) {
        // nav_button sends vorloc_press, and its light follows vorloc_status.
        connection.onceCommand("laminar/B738/autopilot/vorloc_press");
    }

    @Override
    public void onApproachPressed(View button) {
        connection.onceCommand("laminar/B738/autopilot/app_press");
    }

    @Override
    public void onTogaPressed(View button) {
        connection.onceCommand("laminar/B738/autopilot/left_toga_press");
    }

    /**
     * Missing datarefs count as 0, so before any data arrives a press sends cmd_a_press rather
     * than disconnecting.
     */
    @Override
    public void toggleAutopilot(View button) {
        int autopilotMode = 0;
        DataRefSpec autopilotModeDataRef =
                connection.getDataRefValue("sim/cockpit/autopilot/autopilot_mode");
        if (autopilotModeDataRef != null) {
            autopilotMode = ValueDecoder.decodeInt(autopilotModeDataRef.getValues()[0]);
        }

        // Example: autopilot_mode 2 with ap_on 0 counts as engaged and disconnects. Mode 1 with
        // ap_on 0 sends cmd_a_press. ap_on 1 counts as engaged whatever the mode is.
        int apOn = 0;
        DataRefSpec apOnDataRef =
                connection.getDataRefValue("laminar/autopilot/ap_on");
        if (apOnDataRef != null) {
            apOn = ValueDecoder.decodeInt(apOnDataRef.getValues()[0]);
        }

        // Same engaged test as the AP light in onDataRefUpdate. Change both together or the button
        // will act against what it shows.
        if (autopilotMode > 1 || apOn == 1) {
            connection.onceCommand("laminar/B738/autopilot/capt_disco_press");
            // After the single press, the disconnect is also held for 250 ms between begin and
            // end.
            connection.beginCommand("laminar/B738/autopilot/capt_disco_press");
            connection.sleepMillis(250);
            // Begin and end name the same command, so the held press is released after the pause.
            connection.endCommand("laminar/B738/autopilot/capt_disco_press");
        } else {
            connection.onceCommand("laminar/B738/autopilot/cmd_a_press");
        }
    }

    @Override
    public void onYawDamperToggle(View button) {
        // The light for this button follows the generic sim yaw_damper_on dataref, not a B738 one.
        connection.onceCommand("laminar/B738/toggle_switch/yaw_dumper");
    }

    @Override
    public void onThrottleModePressed(View button) {
        connection.onceCommand("laminar/B738/autopilot/n1_press");
    }

    @Override
    public void onSpeedInterventionPressed(View button) {
        connection.onceCommand("laminar/B738/autopilot/spd_interv");
    }

    @Override
    public void onAutothrottlePressed(View button) {
        connection.onceCommand("laminar/B738/autopilot/autothrottle_arm_toggle");
        // The arm toggle is followed by a 250 ms hold of the pilot's A/T light button.
        connection.beginCommand("laminar/B738/push_button/at_light_pilot");
        connection.sleepMillis(250);
        connection.endCommand("laminar/B738/push_button/at_light_pilot");
    }

    @Override
    public void onLnavPressed(View button) {
        connection.onceCommand("laminar/B738/autopilot/lnav_press");
    }

    @Override
    public void onSpeedPressed(View button) {
        connection.onceCommand("laminar/B738/autopilot/speed_press");
    }

    /**
     * The returned label is predicted from the last cached airspeedTarget, not read back from the
     * sim. It can differ from the sim until the next dial update, and the int cast drops any
     * fraction.
     */
    @Override
    public String onAirspeedUp(View button) {
        // The prediction is taken from the cached airspeedTarget, which changes only when a dial
        // update arrives. Two quick presses can therefore return the same label, even though two
        // commands are sent.
        float newSpeed = roundUpToStep(airspeedTarget, 1);
        connection.onceCommand("sim/autopilot/airspeed_up");
        return ""+(int) newSpeed;
    }

    @Override
    public String onAirspeedDown(View button) {
        float newSpeed = roundDownToStep(airspeedTarget, 1);
        connection.onceCommand("sim/autopilot/airspeed_down");
        return ""+(int) newSpeed;
    }

    @Override
    public String onHsiObsUp(View button) {
        float hsiObs = roundUpToStep(hsiObsDeg, 1);
        // Wraps the result into 0..359: 360 becomes 0 and -1 becomes 359.
        hsiObs = (hsiObs + 360) % 360;
        // The command is the B738 course command, but the predicted value comes from the generic
        // hsi_obs_deg_mag_pilot dataref cached in onDataRefUpdate.
        connection.onceCommand("laminar/B738/autopilot/course_pilot_up");
        return ""+(int) hsiObs;
    }

    @Override
    public String onHsiObsDown(View button) {
        float hsiObs = roundDownToStep(hsiObsDeg, 1);
        // The down handlers mirror the up handlers, using roundDownToStep and the _dn or _down
        // command.
        hsiObs = (hsiObs + 360) % 360;
        connection.onceCommand("laminar/B738/autopilot/course_pilot_dn");
        return ""+(int) hsiObs;
    }

    @Override
    public String onAltitudeUp(View button) {
        // Altitude is predicted with a step of 100, unlike the step of 1 used for speed, course
        // and heading.
        float alt = roundUpToStep(altitudeTarget, 100);
        // Altitude is not wrapped or clamped, so a prediction below 0 is returned as it is.
        connection.onceCommand("laminar/B738/autopilot/altitude_up");
        return ""+(int) alt;
    }

    @Override
    public String onAltitudeDown(View button) {
        float alt = roundDownToStep(altitudeTarget, 100);
        connection.onceCommand("laminar/B738/autopilot/altitude_dn");
        return ""+(int) alt;
    }

    @Override
    public String onHeadingUp(View button) {
        float heading = roundUpToStep(headingTarget, 1);
        // Same 0..359 wrap as the course handlers.
        heading = (heading + 360) % 360;
        connection.onceCommand("laminar/B738/autopilot/heading_up");
        return ""+(int) heading;
    }

    @Override
    public String onHeadingDown(View button) {
        float heading = roundDownToStep(headingTarget, 1);
        heading = (heading + 360) % 360;
        connection.onceCommand("laminar/B738/autopilot/heading_dn");
        return ""+(int) heading;
    }

    /**
     * Both flight director positions must be cached, or nothing is sent.
     */
    @Override
    public void setAutopilotMode(View button) {
        DataRefSpec foFdValue = connection.getDataRefValue("laminar/B738/autopilot/flight_director_fo_pos");
        if (foFdValue != null) {
            int foFd = ValueDecoder.decodeInt(foFdValue.getValues()[0]);
            DataRefSpec fdValue = connection.getDataRefValue("laminar/B738/autopilot/flight_director_pos");

            if (fdValue != null) {
                int fd = ValueDecoder.decodeInt(fdValue.getValues()[0]);

                // The captain's toggle is sent whenever both values are cached. The first
                // officer's toggle depends only on the values read before it.
                connection.onceCommand("laminar/B738/autopilot/flight_director_toggle");

                // If both sides matched, toggling both keeps them matched. If they differed,
                // toggling only the captain brings them into agreement.
                if (foFd == fd) {
                    connection.onceCommand("laminar/B738/autopilot/flight_director_fo_toggle");
                }
            }
        }
    }

    /**
     * The FO side follows the captain. It is pressed only when its STD state equals the captain's
     * state before the press.
     */
    @Override
    public void setBarometerStandard() {
        // Stays 0 when the captain dataref is missing. The FO is then pressed only if its own
        // value is 0.
        int pilotValue = 0;
        DataRefSpec pilotBaroStd = connection.getDataRefValue("laminar/B738/EFIS/baro_set_std_pilot");
        if (pilotBaroStd != null) {
            // The captain's value is read before the press, so pilotValue holds the state before
            // the press.
            pilotValue = ValueDecoder.decodeInt(pilotBaroStd.getValues()[0]);
            connection.onceCommand("laminar/B738/EFIS_control/capt/push_button/std_press");
        }

        DataRefSpec copilotBaroStd = connection.getDataRefValue("laminar/B738/EFIS/baro_set_std_copilot");
        if (copilotBaroStd != null) {
            int copilotValue = ValueDecoder.decodeInt(copilotBaroStd.getValues()[0]);
            // Example: captain 0 and FO 0 presses both buttons. Captain 1 and FO 0 presses only
            // the captain's. A missing captain value with FO 1 presses neither.
            if (copilotValue == pilotValue) {
                connection.onceCommand("laminar/B738/EFIS_control/fo/push_button/std_press");
            }
        }
    }

    /**
     * Takes each side out of STD first, then writes the same inHg value to both sides as its
     * decimal string, so 29.92 is sent as "29.92".
     */
    @Override
    public void setBarometer(double valueInHg) {
        DataRefSpec pilotBaroStd = connection.getDataRefValue("laminar/B738/EFIS/baro_set_std_pilot");
        // A side that is not cached, or whose value is anything other than 1, gets no press.
        if (pilotBaroStd != null && ValueDecoder.decodeInt(pilotBaroStd.getValues()[0]) == 1) {
            connection.onceCommand("laminar/B738/EFIS_control/capt/push_button/std_press");
        }

        DataRefSpec copilotBaroStd = connection.getDataRefValue("laminar/B738/EFIS/baro_set_std_copilot");
        if (copilotBaroStd != null && ValueDecoder.decodeInt(copilotBaroStd.getValues()[0]) == 1) {
            connection.onceCommand("laminar/B738/EFIS_control/fo/push_button/std_press");
        }

        // The values are written even when the std datarefs are missing. The STD presses are sent
        // first, with no wait for the sim to confirm them. The text is the double's string form,
        // so 30 is sent as "30.0".
        connection.setDataRef("laminar/B738/EFIS/baro_sel_in_hg_pilot", ""+valueInHg);
        connection.setDataRef("laminar/B738/EFIS/baro_sel_in_hg_copilot", ""+valueInHg);
    }

    /**
     * getDatarefNames appends these after the parent's names.
     */
    private static final String[] datarefNames = {
            "laminar/autopilot/ap_on",
            "laminar/B738/autopilot/flight_director_pos",
            "laminar/B738/autopilot/flight_director_fo_pos",
            "laminar/B738/autopilot/mcp_hdg_dial",
            "laminar/B738/autopilot/hdg_sel_status",
            "laminar/B738/autopilot/vorloc_status",
            "laminar/B738/autopilot/app_status",
            "laminar/B738/autopilot/mcp_alt_dial",
            "laminar/B738/autopilot/alt_hld_status",
            "laminar/B738/autopilot/vnav_status1",
            "laminar/B738/autopilot/lnav_status",
            "laminar/B738/autopilot/vs_status",
            "laminar/B738/autopilot/lvl_chg_status",
            "laminar/B738/autopilot/autothrottle_arm_pos",
            "laminar/B738/autopilot/n1_status",
            "laminar/B738/autopilot/speed_status1",
            "laminar/B738/EFIS/baro_set_std_pilot",
            "laminar/B738/EFIS/baro_set_std_copilot",
            "laminar/B738/EFIS/baro_sel_in_hg_pilot",
            "laminar/B738/EFIS/baro_sel_in_hg_copilot",
    };

    @Override
    public ArrayList getDatarefNames() {
        // Adds to the list the parent returns. Names already present are not removed, so
        // duplicates can occur.
        ArrayList datarefList = super.getDatarefNames();
        // addAll copies the names, so the constant array is not changed through the returned list.
        datarefList.addAll(Arrays.asList(datarefNames));
        return datarefList;
    }

    @Override
    public void initButtons() {
        // The parent runs first so the labels and states below override its defaults.
        super.initButtons();

        Context context =  RemoteApplication.getAppContext();
        getButton(R.id.nav_button).setLabel(context.getString(R.string.label_loc));
        getButton(R.id.ias_button).setLabel(context.getString(R.string.label_flch));
        getButton(R.id.thr_button).setLabel(context.getString(R.string.label_n1));
        // alts_button gets the label_aint label, which goes with the alt_interv command sent by
        // sendAltitudeArm.
        getButton(R.id.alts_button).setLabel(context.getString(R.string.label_aint));

        // INVISIBLE, not GONE, keeps the space of bc_button, so the other buttons stay where the
        // parent placed them.
        getButton(R.id.bc_button).setVisibility(View.INVISIBLE);
        getButton(R.id.lnav_button).setVisibility(View.VISIBLE);
        getButton(R.id.vnav_button).setVisibility(View.VISIBLE);

        getButton(R.id.at_button).setVisibility(View.VISIBLE);
        getButton(R.id.thr_button).setVisibility(View.VISIBLE);
        getButton(R.id.spd_button).setVisibility(View.VISIBLE);

        getButton(R.id.toga_button).setVisibility(View.VISIBLE);

        // onDataRefUpdate never sets the state of sint_button, so it keeps the state it has after
        // setup.
        getButton(R.id.sint_button).setVisibility(View.VISIBLE);

    }

    @Override
    public void onDataRefUpdate(DataRefSpec dataRef) {
        // super.onDataRefUpdate is not called. Every light and cached dial this panel uses is
        // handled in this switch, and any other name is ignored.
        switch (dataRef.getName()) {
            // Reads the cached AP datarefs, treating a missing one as 0, so the altitude arm light
            // can be judged with this update.
            case "sim/cockpit2/autopilot/altitude_hold_status": {
                int altitudeHoldValue = ValueDecoder.decodeInt(dataRef.getValues()[0]);
                // Example: hold status 1 with mode 0 and ap_on 1 lights alts_button. Hold status 1
                // with mode 1 and ap_on 0 leaves it off.
                int currentMode = 0;
                DataRefSpec currentModeDataRef =
                        connection.getDataRefValue("sim/cockpit/autopilot/autopilot_mode");
                if (currentModeDataRef != null) {
                    currentMode = ValueDecoder.decodeInt(currentModeDataRef.getValues()[0]);
                }
                int currentApOn = 0;
                DataRefSpec currentApOnDataRef =
                        connection.getDataRefValue("laminar/autopilot/ap_on");
                if (currentApOnDataRef != null) {
                    currentApOn = ValueDecoder.decodeInt(currentApOnDataRef.getValues()[0]);
                }
                // The altitude arm light needs altitude hold status 1 and an engaged autopilot.
                // The AP case below applies the same rule.
                setButtonState(R.id.alts_button,
                        altitudeHoldValue == 1 && (currentMode > 1 || currentApOn == 1)
                                ? ButtonState.On : ButtonState.Off);
                break;
            }
            case "sim/cockpit2/switches/yaw_damper_on":
                // This case and the simple status cases below light their button only for a
                // decoded value of exactly 1. Any other number turns the button off.
                setButtonState(R.id.yd_button, ValueDecoder.decodeInt(dataRef.getValues()[0]) == 1 ? ButtonState.On : ButtonState.Off);
                break;
            case "laminar/autopilot/ap_on":
            case "sim/cockpit/autopilot/autopilot_mode":
                // Both names land here, and both values are re-read from the cache, so either
                // update gives the full picture.
                int autopilotMode = 0;
                DataRefSpec autopilotModeDataRef =
                        connection.getDataRefValue("sim/cockpit/autopilot/autopilot_mode");
                if (autopilotModeDataRef != null) {
                    autopilotMode = ValueDecoder.decodeInt(autopilotModeDataRef.getValues()[0]);
                }

                int apOn = 0;
                DataRefSpec apOnDataRef =
                        connection.getDataRefValue("laminar/autopilot/ap_on");
                if (apOnDataRef != null) {
                    apOn = ValueDecoder.decodeInt(apOnDataRef.getValues()[0]);
                }

                // Either dataref can report the autopilot as engaged
                boolean autopilotOn = autopilotMode > 1 || apOn == 1;
                setButtonState(R.id.ap_button, autopilotOn ? ButtonState.On : ButtonState.Off);

                // The altitude arm light is refreshed here as well, because an autopilot change
                // alone can switch it. It is skipped until a hold status is cached.
                DataRefSpec altitudeHoldStatusDataref =
                        connection.getDataRefValue("sim/cockpit2/autopilot/altitude_hold_status");
                if (altitudeHoldStatusDataref != null) {
                    int altitudeHoldEnabled = ValueDecoder.decodeInt(altitudeHoldStatusDataref.getValues()[0]);
                    setButtonState(R.id.alts_button,
                            altitudeHoldEnabled == 1 && autopilotOn ? ButtonState.On : ButtonState.Off);
                }
                break;
            case "laminar/B738/autopilot/app_status":
                setButtonState(R.id.app_button, ValueDecoder.decodeInt(dataRef.getValues()[0]) == 1 ? ButtonState.On : ButtonState.Off);
                break;
            case "laminar/B738/autopilot/lnav_status":
                setButtonState(R.id.lnav_button, ValueDecoder.decodeInt(dataRef.getValues()[0]) == 1 ? ButtonState.On : ButtonState.Off);
                break;
            case "laminar/B738/autopilot/vnav_status1":
                setButtonState(R.id.vnav_button, ValueDecoder.decodeInt(dataRef.getValues()[0]) == 1 ? ButtonState.On : ButtonState.Off);
                break;
            case "laminar/B738/autopilot/hdg_sel_status":
                setButtonState(R.id.hdg_button, ValueDecoder.decodeInt(dataRef.getValues()[0]) == 1 ? ButtonState.On : ButtonState.Off);
                break;
            case "laminar/B738/autopilot/vs_status":
                setButtonState(R.id.vs_button, ValueDecoder.decodeInt(dataRef.getValues()[0]) == 1 ? ButtonState.On : ButtonState.Off);
                break;
            case "laminar/B738/autopilot/alt_hld_status":
                setButtonState(R.id.alt_button, ValueDecoder.decodeInt(dataRef.getValues()[0]) == 1 ? ButtonState.On : ButtonState.Off);
                break;
            case "laminar/B738/autopilot/lvl_chg_status":
                // lvl_chg_status drives ias_button, which initButtons relabels with label_flch.
                setButtonState(R.id.ias_button, ValueDecoder.decodeInt(dataRef.getValues()[0]) == 1 ? ButtonState.On : ButtonState.Off);
                break;
            case "laminar/B738/autopilot/speed_status1":
                setButtonState(R.id.spd_button, ValueDecoder.decodeInt(dataRef.getValues()[0]) == 1 ? ButtonState.On : ButtonState.Off);
                break;
            case "laminar/B738/autopilot/autothrottle_arm_pos":
                setButtonState(R.id.at_button, ValueDecoder.decodeInt(dataRef.getValues()[0]) == 1 ? ButtonState.On : ButtonState.Off);
                break;
            case "laminar/B738/autopilot/n1_status":
                // n1_status drives thr_button, which initButtons relabels with label_n1.
                setButtonState(R.id.thr_button, ValueDecoder.decodeInt(dataRef.getValues()[0]) == 1 ? ButtonState.On : ButtonState.Off);
                break;
            case "laminar/B738/autopilot/vorloc_status":
                // vorloc_status drives nav_button, which initButtons relabels with label_loc.
                setButtonState(R.id.nav_button, ValueDecoder.decodeInt(dataRef.getValues()[0]) == 1 ? ButtonState.On : ButtonState.Off);
                break;
            case "laminar/B738/autopilot/flight_director_pos":
            case "laminar/B738/autopilot/flight_director_fo_pos":
                // The FD light changes only once both sides are cached. It is lit when either side
                // is on.
                DataRefSpec fdValue = connection.getDataRefValue("laminar/B738/autopilot/flight_director_pos");
                if (fdValue != null) {
                    int fd = ValueDecoder.decodeInt(fdValue.getValues()[0]);
                    DataRefSpec foFdValue = connection.getDataRefValue("laminar/B738/autopilot/flight_director_fo_pos");
                    if (foFdValue != null) {
                        int foFd = ValueDecoder.decodeInt(foFdValue.getValues()[0]);
                        // Example: captain 0 with FO 1 lights the FD button, and both at 0 turns
                        // it off. If only one side is cached, the button keeps its last state.
                        setButtonState(R.id.fd_button, fd == 1 || foFd == 1 ? ButtonState.On : ButtonState.Off);
                    }
                }
                break;
            case "laminar/B738/autopilot/mcp_alt_dial":
                // Dial values are only cached here. The up/down handlers read them to predict
                // their returned labels.
                altitudeTarget = ValueDecoder.decodeFloat(dataRef.getValues()[0]);
                break;
            case "sim/cockpit2/autopilot/airspeed_dial_kts":
                // The airspeed and VVI dials come from generic sim/cockpit2 datarefs, while the
                // heading and altitude dials come from the B738 MCP datarefs.
                airspeedTarget = ValueDecoder.decodeFloat(dataRef.getValues()[0]);
                break;
            case "laminar/B738/autopilot/mcp_hdg_dial":
                headingTarget = ValueDecoder.decodeFloat(dataRef.getValues()[0]);
                break;
            case "sim/cockpit2/autopilot/vvi_dial_fpm":
                vviTarget = ValueDecoder.decodeFloat(dataRef.getValues()[0]);
                break;
            case "sim/cockpit2/radios/actuators/hsi_obs_deg_mag_pilot":
                hsiObsDeg = ValueDecoder.decodeFloat(dataRef.getValues()[0]);
                break;
            default:
                // Do nothing
        }
    }

}
