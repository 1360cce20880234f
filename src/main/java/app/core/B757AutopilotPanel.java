/*
 * Drives an autopilot panel variant mostly by writing cockpit switch datarefs directly instead of
 * sending commands. Most button handlers read a cached dataref and write back 1 minus its value,
 * then leave the button to change when the next update arrives. onDataRefUpdate maps lamp and
 * switch values to button states. It also stores the altitude, vertical speed, airspeed, heading
 * and OBS targets in fields that the step handlers later compute from. The barometer and OBS
 * handlers branch on the plane and ngpanel datarefs and pulse buttons, with sleepMillis pauses
 * running inside the handler call. Every handler does nothing, or falls back, while a dataref it
 * needs has no cached value.
 */
package app.core;

import android.content.Context;
import android.view.View;

import com.welbenix.android.xplaneremote.R;
import com.welbenix.android.xplaneremote.RemoteApplication;
import com.welbenix.android.xplaneremote.ui.RemoteButton;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Autopilot panel that works the 1-sim and 757Avionics datarefs. It falls back to the base class
 * in setBarometer and setBarometerStandard when neither plane check matches.
 */
public final class B757AutopilotPanel
        extends AutopilotPanel {

    /**
     * Datarefs this panel reads or matches in onDataRefUpdate, added to the base list in
     * getDatarefNames.
     */
    private static final String[] dataRefNames = {
            "1-sim/AP/cmd_L_Button", "1-sim/AP/desengageLever",
            "1-sim/AP/fd1Switcher", "1-sim/AP/fd2Switcher",
            "anim/1/button", "anim/2/button",
            "1-sim/AP/hdgConfButton", "757Avionics/ap/hdg_act",
            "1-sim/AP/locButton", "sim/cockpit2/radios/actuators/nav1_obs_deg_mag_pilot",
            "1-sim/AP/appButton", "1-sim/AP/altHoldButton",
            "757Avionics/ap/alt_act", "1-sim/AP/lnavButton",
            "1-sim/AP/vnavButton", "1-sim/AP/vviButton",
            "757Avionics/ap/vs_act", "1-sim/AP/flchButton",
            "757Avionics/ap/spd_act", "1-sim/AP/atSwitcher",
            "1-sim/AP/eprButton", "1-sim/AP/spdButton",
            "1-sim/AP/togaButton", "1-sim/AP/lamp/1",
            "1-sim/AP/lamp/2", "1-sim/AP/lamp/3",
            "1-sim/AP/lamp/4", "1-sim/AP/lamp/5",
            "1-sim/AP/lamp/8", "1-sim/AP/lamp/10",
            "1-sim/AP/lamp/11", "1-sim/ngpanel",
            "1-sim/ng/baroSmallL/anim", "1-sim/ng/baroSmallR/anim",
            "1-sim/ng/baro/std/L", "1-sim/ng/baro/std/R",
            "1-sim/vor1/crsRotary", "1-sim/vor1/isAuto",
            "anim/78/button", "1-sim/transponder/identButton",
            "757Avionics/plane", "1-sim/ckpt/cptHsiStdButton/anim",
            "1-sim/ckpt/cptHsiBaroModeRotary/anim", "1-sim/ckpt/cptHsiBaroRotary/anim",
            "1-sim/efis/isBaroStdL", "1-sim/ckpt/cptToFoBaroSync/anim"
    };

    /**
     * Hands the connection to the base class. Every handler below uses it to read cached dataref
     * values and to write new ones.
     */
    public B757AutopilotPanel(XPlaneInterfaceManager im) {
        super(im);
    }

    @Override
    public ArrayList getDatarefNames() {
        final ArrayList list = super.getDatarefNames();

        // Appends this panel's names to the list super returned and returns that same list.
        list.addAll(Arrays.asList(dataRefNames));

        return list;
    }

    @Override
    /**
     * @see AutopilotPanel#initButtons()
     */
    public void initButtons() {
        // Runs after the base setup, so these labels and modes replace the base ones.
        super.initButtons();

        // Labels are resolved as string resources from the application context rather than from
        // the view passed to handlers.
        final Context context = RemoteApplication.getAppContext();

        this.getButton(R.id.nav_button).setLabel(context.getString(R.string.label_loc));
        this.getButton(R.id.ias_button).setLabel(context.getString(R.string.label_flch));

        // Back course is hidden, while lnav, vnav, autothrottle, thrust, speed and TOGA are shown.
        // This matches the other aircraft panel's setup.
        this.getButton(R.id.bc_button).setVisibility(View.INVISIBLE);
        this.getButton(R.id.lnav_button).setVisibility(View.VISIBLE);
        this.getButton(R.id.vnav_button).setVisibility(View.VISIBLE);
        this.getButton(R.id.at_button).setVisibility(View.VISIBLE);
        this.getButton(R.id.thr_button).setVisibility(View.VISIBLE);
        this.getButton(R.id.spd_button).setVisibility(View.VISIBLE);
        this.getButton(R.id.toga_button).setVisibility(View.VISIBLE);
    }

    @Override
    /**
     * @see AutopilotPanel#onDataRefUpdate(DataRefSpec)
     */
    public void onDataRefUpdate(DataRefSpec update) {
        // Base handling runs first, so the states set below take effect over it for any name both
        // handle.
        super.onDataRefUpdate(update);

        // The switch has no default case, so names that match none of the cases change nothing
        // here.
        switch (update.getName()) {
            case "1-sim/AP/atSwitcher":
                // The autothrottle switch reading is inverted: 0 shows On and any other value
                // shows Off.
                this.setButtonState(
                        R.id.at_button,
                        AppUtil.readInt(update.getValues()[0]) == 0
                                ? RemoteButton.ButtonState.On
                                : RemoteButton.ButtonState.Off);
                break;
            case "1-sim/AP/lamp/1":
                // Lamp values are read as floats and count as lit above 0.1. Example: 0.05 shows
                // Off and 0.5 shows On. The same threshold is used for every lamp below.
                this.setButtonState(
                        R.id.thr_button,
                        AppUtil.readFloat(update.getValues()[0]) > 0.1f
                                ? RemoteButton.ButtonState.On
                                : RemoteButton.ButtonState.Off);
                break;
            case "1-sim/AP/lamp/2":
                // The speed, lnav and vnav lamp cases read the value in the update itself, because
                // no generic dataref shares their case.
                this.setButtonState(
                        R.id.spd_button,
                        AppUtil.readFloat(update.getValues()[0]) > 0.1f
                                ? RemoteButton.ButtonState.On
                                : RemoteButton.ButtonState.Off);
                break;
            case "1-sim/AP/lamp/3":
                this.setButtonState(
                        R.id.lnav_button,
                        AppUtil.readFloat(update.getValues()[0]) > 0.1f
                                ? RemoteButton.ButtonState.On
                                : RemoteButton.ButtonState.Off);
                break;
            case "1-sim/AP/lamp/4":
                this.setButtonState(
                        R.id.vnav_button,
                        AppUtil.readFloat(update.getValues()[0]) > 0.1f
                                ? RemoteButton.ButtonState.On
                                : RemoteButton.ButtonState.Off);
                break;
            case "1-sim/AP/lamp/8":
            // Either name triggers a re-read of lamp/8 from the connection, so the button follows
            // lamp/8 whichever update arrives. If lamp/8 has not been received yet, the state is
            // left unchanged.
            case "sim/cockpit2/autopilot/altitude_hold_status":
                final DataRefSpec lampAlt = this.connection.getDataRefValue("1-sim/AP/lamp/8");
                if (lampAlt != null) {
                    this.setButtonState(
                            R.id.alt_button,
                            AppUtil.readFloat(lampAlt.getValues()[0]) > 0.1f
                                    ? RemoteButton.ButtonState.On
                                    : RemoteButton.ButtonState.Off);
                }
                break;
            case "1-sim/AP/lamp/5":
            case "sim/cockpit2/autopilot/speed_status":
                // Same re-read pattern as lamp/8, here for lamp/5 and the airspeed button. A
                // missing lamp/5 value leaves the button unchanged.
                final DataRefSpec lampAirspeed = this.connection.getDataRefValue("1-sim/AP/lamp/5");
                if (lampAirspeed != null) {
                    this.setButtonState(
                            R.id.ias_button,
                            AppUtil.readFloat(lampAirspeed.getValues()[0]) > 0.1f
                                    ? RemoteButton.ButtonState.On
                                    : RemoteButton.ButtonState.Off);
                }
                break;
            case "1-sim/AP/lamp/10":
            case "sim/cockpit2/autopilot/nav_status":
                // Same re-read pattern for lamp/10 and the nav button. The nav_status update only
                // triggers the read.
                final DataRefSpec lampNav = this.connection.getDataRefValue("1-sim/AP/lamp/10");
                if (lampNav != null) {
                    this.setButtonState(
                            R.id.nav_button,
                            AppUtil.readFloat(lampNav.getValues()[0]) > 0.1f
                                    ? RemoteButton.ButtonState.On
                                    : RemoteButton.ButtonState.Off);
                }
                break;
            case "1-sim/AP/lamp/11":
                // Lamp/11 drives the approach button directly from the update value with the same
                // 0.1 threshold.
                this.setButtonState(
                        R.id.app_button,
                        AppUtil.readFloat(update.getValues()[0]) > 0.1f
                                ? RemoteButton.ButtonState.On
                                : RemoteButton.ButtonState.Off);
                break;
            case "757Avionics/ap/alt_act":
                // These target fields change only here. The step methods below compute from them,
                // not from the value they last wrote.
                altitudeTarget = AppUtil.readFloat(update.getValues()[0]);
                break;
            case "757Avionics/ap/vs_act":
                // Stored as received. The VVI step handlers start from this value.
                vviTarget = AppUtil.readFloat(update.getValues()[0]);
                break;
            case "757Avionics/ap/spd_act":
            // The airspeed target comes only from spd_act. The dial update just triggers the
            // re-read.
            case "sim/cockpit2/autopilot/airspeed_dial_kts":
                final DataRefSpec asi = this.connection.getDataRefValue("757Avionics/ap/spd_act");
                if (asi != null) {
                    airspeedTarget = AppUtil.readFloat(asi.getValues()[0]);
                }
                break;
            case "757Avionics/ap/hdg_act":
                // Stored unwrapped. The heading step handlers apply the 0..359 wrap only to the
                // value they write.
                headingTarget = AppUtil.readFloat(update.getValues()[0]);
                break;
            case "sim/cockpit/autopilot/autopilot_mode":
            case "1-sim/AP/fd1Switcher":
            case "1-sim/AP/fd2Switcher":
                // The flight director shows On when either switch reads 0, which is the reverse of
                // the yaw damper rule below. If either switch has no cached value, the button
                // keeps its previous state.
                final DataRefSpec fd1 = this.connection.getDataRefValue("1-sim/AP/fd1Switcher");
                if (fd1 != null) {
                    final int fd1State = AppUtil.readInt(fd1.getValues()[0]);
                    final DataRefSpec fd2 = this.connection.getDataRefValue("1-sim/AP/fd2Switcher");
                    if (fd2 != null) {
                        final int fd2State = AppUtil.readInt(fd2.getValues()[0]);
                        this.setButtonState(
                                R.id.fd_button,
                                fd1State == 0 || fd2State == 0
                                        ? RemoteButton.ButtonState.On
                                        : RemoteButton.ButtonState.Off);
                    }
                }
                break;
            case "anim/2/button":
            case "anim/1/button":
            case "sim/cockpit2/switches/yaw_damper_on":
                // The yaw damper shows On when either button reads 1. Both buttons must be cached,
                // or the state is left as it was.
                final DataRefSpec yd1 = this.connection.getDataRefValue("anim/1/button");
                if (yd1 != null) {
                    final int yd1State = AppUtil.readInt(yd1.getValues()[0]);
                    final DataRefSpec yd2 = this.connection.getDataRefValue("anim/2/button");
                    if (yd2 != null) {
                        final int yd2State = AppUtil.readInt(yd2.getValues()[0]);
                        this.setButtonState(
                                R.id.yd_button,
                                yd1State == 1 || yd2State == 1
                                        ? RemoteButton.ButtonState.On
                                        : RemoteButton.ButtonState.Off);
                    }
                }
                break;
            case "sim/cockpit2/radios/actuators/nav1_obs_deg_mag_pilot":
                // hsiObsDeg is also overwritten by the OBS handlers whenever they re-read the OBS
                // dataref themselves.
                hsiObsDeg = AppUtil.readFloat(update.getValues()[0]);
                break;
        }
    }

    @Override
    /**
     * @see AutopilotPanel#onAltitudeUp(View)
     */
    public String onAltitudeUp(View v) {
        // Steps from the last alt_act value received. The text returned for display is the stepped
        // value truncated to an int.
        final float altitude = roundUpToStep(altitudeTarget, 100.0f);
        // altitudeTarget is not updated here. A second press before the next alt_act update
        // therefore steps from the same old target and writes the same value again.
        this.connection.setDataRef("757Avionics/ap/alt_act",
                FloatFormatter.format("", altitude));
        // The cast truncates toward zero, so a stepped value of -250.5 would display as -250.
        return TextBuilder.newBuilder("").append((int) altitude).toString();
    }

    @Override
    /**
     * @see AutopilotPanel#onAltitudeDown(View)
     */
    public String onAltitudeDown(View v) {
        // Mirror of onAltitudeUp with a step of 100 downward. It also leaves altitudeTarget
        // unchanged until an alt_act update arrives.
        final float altitude = roundDownToStep(altitudeTarget, 100.0f);
        this.connection.setDataRef("757Avionics/ap/alt_act",
                FloatFormatter.format("", altitude));
        return TextBuilder.newBuilder("").append((int) altitude).toString();
    }

    @Override
    /**
     * @see AutopilotPanel#onVviUp(View)
     */
    public String onVviUp(View v) {
        // Vertical speed uses the same 100 step and the same stored-target rule as altitude,
        // reading vviTarget from the last vs_act update.
        final float vvi = roundUpToStep(vviTarget, 100.0f);
        this.connection.setDataRef("757Avionics/ap/vs_act",
                FloatFormatter.format("", vvi));
        return TextBuilder.newBuilder("").append((int) vvi).toString();
    }

    @Override
    /**
     * @see AutopilotPanel#onVviDown(View)
     */
    public String onVviDown(View v) {
        // Mirror of onVviUp stepping down. Negative results pass through unchanged, and the cast
        // truncates them toward zero for display.
        final float vvi = roundDownToStep(vviTarget, 100.0f);
        this.connection.setDataRef("757Avionics/ap/vs_act",
                FloatFormatter.format("", vvi));
        return TextBuilder.newBuilder("").append((int) vvi).toString();
    }

    @Override
    /**
     * @see AutopilotPanel#onAirspeedUp(View)
     */
    public String onAirspeedUp(View v) {
        // Airspeed steps by 1, where altitude and VVI step by 100.
        final float airspeed = roundUpToStep(airspeedTarget, 1.0f);
        this.connection.setDataRef("757Avionics/ap/spd_act",
                FloatFormatter.format("", airspeed));
        return TextBuilder.newBuilder("").append((int) airspeed).toString();
    }

    @Override
    /**
     * @see AutopilotPanel#onAirspeedDown(View)
     */
    public String onAirspeedDown(View v) {
        // Mirror of onAirspeedUp stepping down by 1 from the last spd_act value.
        final float airspeed = roundDownToStep(airspeedTarget, 1.0f);
        this.connection.setDataRef("757Avionics/ap/spd_act",
                FloatFormatter.format("", airspeed));
        return TextBuilder.newBuilder("").append((int) airspeed).toString();
    }

    @Override
    /**
     * @see AutopilotPanel#onHeadingUp(View)
     */
    public String onHeadingUp(View v) {
        // Adding 360 before % keeps the result in 0..359 for stepped values from -360 upward: 360
        // gives 0 and -1 gives 359.
        final float heading = (roundUpToStep(headingTarget, 1.0f) + 360.0f) % 360.0f;
        // The wrapped value is what is written and returned. headingTarget itself keeps the
        // unwrapped value until the next hdg_act update.
        this.connection.setDataRef("757Avionics/ap/hdg_act",
                FloatFormatter.format("", heading));
        return TextBuilder.newBuilder("").append((int) heading).toString();
    }

    @Override
    /**
     * @see AutopilotPanel#onHeadingDown(View)
     */
    public String onHeadingDown(View v) {
        // Same wrap as onHeadingUp; here it covers stepping below 0.
        final float heading = (roundDownToStep(headingTarget, 1.0f) + 360.0f) % 360.0f;
        this.connection.setDataRef("757Avionics/ap/hdg_act",
                FloatFormatter.format("", heading));
        return TextBuilder.newBuilder("").append((int) heading).toString();
    }

    @Override
    /**
     * @see AutopilotPanel#onHsiObsUp(View)
     */
    public String onHsiObsUp(View v) {
        final float obsDeg;
        final DataRefSpec plane = this.connection.getDataRefValue("757Avionics/plane");
        // The path depends on whether 757Avionics/plane reads 9. On that path the OBS dataref is
        // written directly. Any other value, or no value, goes through the course rotary.
        if (plane != null && AppUtil.readInt(plane.getValues()[0]) == 9) {
            // Re-reads the OBS from the connection before stepping, so hsiObsDeg uses the latest
            // cached value and not only what onDataRefUpdate stored.
            DataRefSpec obs = this.connection.getDataRefValue("sim/cockpit2/radios/actuators/nav1_obs_deg_mag_pilot");
            if (obs != null) {
                hsiObsDeg = AppUtil.readFloat(obs.getValues()[0]);
            }
            // The same step and 0..359 wrap as the heading handlers, applied to the just-refreshed
            // OBS value.
            obsDeg = (roundUpToStep(hsiObsDeg, 1.0f) + 360.0f) % 360.0f;
            this.connection.setDataRef("sim/cockpit2/radios/actuators/nav1_obs_deg_mag_pilot",
                    FloatFormatter.format("", obsDeg));
        } else {
            final DataRefSpec vor1Auto = this.connection.getDataRefValue("1-sim/vor1/isAuto");
            // When isAuto reads 1, anim/78/button is set to 1 and the OBS is read again after a
            // 500 ms wait.
            if (vor1Auto != null && AppUtil.readInt(vor1Auto.getValues()[0]) == 1) {
                // The button write and the wait both happen before any step is taken. The
                // refreshed OBS value then becomes the base for the returned course.
                this.connection.setDataRef("anim/78/button", "1");
                this.connection.sleepMillis(500);
                final DataRefSpec obs = this.connection.getDataRefValue("sim/cockpit2/radios/actuators/nav1_obs_deg_mag_pilot");
                if (obs != null) {
                    hsiObsDeg = AppUtil.readFloat(obs.getValues()[0]);
                }
            }

            // On this path the OBS dataref itself is never written. The sim is moved only by
            // nudging crsRotary, and the returned course comes from hsiObsDeg.
            obsDeg = (roundUpToStep(hsiObsDeg, 1.0f) + 360.0f) % 360.0f;

            final DataRefSpec vor = this.connection.getDataRefValue("1-sim/vor1/crsRotary");
            if (vor != null) {
                float crsRotary = AppUtil.readFloat(vor.getValues()[0]);
                // Each press moves the rotary 0.01 from its current value. With no rotary value
                // cached nothing is written, but a course is still returned.
                crsRotary += 0.01f;
                // The rotary is written as a float. Its new value depends only on its own cached
                // value, not on the course computed above.
                this.connection.setDataRef("1-sim/vor1/crsRotary", FloatFormatter.format("", crsRotary));
            }
        }

        // Returns the computed course on both paths, even though the rotary path never writes it
        // to the simulator.
        return TextBuilder.newBuilder("").append((int) obsDeg).toString();
    }

    @Override
    /**
     * @see AutopilotPanel#onHsiObsDown(View)
     */
    public String onHsiObsDown(View v) {
        // Mirrors onHsiObsUp, stepping down and moving the rotary by -0.01. The same plane and
        // isAuto branches, waits and missing-value rules apply.
        final float obsDeg;
        final DataRefSpec plane = this.connection.getDataRefValue("757Avionics/plane");
        if (plane != null && AppUtil.readInt(plane.getValues()[0]) == 9) {
            DataRefSpec obs = this.connection.getDataRefValue("sim/cockpit2/radios/actuators/nav1_obs_deg_mag_pilot");
            if (obs != null) {
                hsiObsDeg = AppUtil.readFloat(obs.getValues()[0]);
            }
            // A stepped value of -1 wraps to 359 through the +360 before the modulo.
            obsDeg = (roundDownToStep(hsiObsDeg, 1.0f) + 360.0f) % 360.0f;
            this.connection.setDataRef("sim/cockpit2/radios/actuators/nav1_obs_deg_mag_pilot",
                    FloatFormatter.format("", obsDeg));
        } else {
            final DataRefSpec vor1Auto = this.connection.getDataRefValue("1-sim/vor1/isAuto");
            if (vor1Auto != null && AppUtil.readInt(vor1Auto.getValues()[0]) == 1) {
                this.connection.setDataRef("anim/78/button", "1");
                this.connection.sleepMillis(500);
                final DataRefSpec obs = this.connection.getDataRefValue("sim/cockpit2/radios/actuators/nav1_obs_deg_mag_pilot");
                if (obs != null) {
                    hsiObsDeg = AppUtil.readFloat(obs.getValues()[0]);
                }
            }

            obsDeg = (roundDownToStep(hsiObsDeg, 1.0f) + 360.0f) % 360.0f;

            final DataRefSpec vor = this.connection.getDataRefValue("1-sim/vor1/crsRotary");
            if (vor != null) {
                float crsRotary = AppUtil.readFloat(vor.getValues()[0]);
                crsRotary -= 0.01f;
                this.connection.setDataRef("1-sim/vor1/crsRotary", FloatFormatter.format("", crsRotary));
            }
        }

        return TextBuilder.newBuilder("").append((int) obsDeg).toString();
    }

    @Override
    /**
     * @see AutopilotPanel#toggleAutopilot(View)
     */
    public void toggleAutopilot(View v) {
        DataRefSpec spec = this.connection.getDataRefValue("sim/cockpit/autopilot/autopilot_mode");
        if (spec != null) {
            final int apMode = AppUtil.readInt(spec.getValues()[0]);
            // When autopilot_mode reads 2, the disengage lever is pulsed: set to the opposite of
            // its state, then back to the original after 250 ms. Otherwise the command button is
            // flipped and left as is. With no mode cached, nothing is written.
            if (apMode == 2) {
                spec = this.connection.getDataRefValue("1-sim/AP/desengageLever");
                if (spec != null) {
                    final int state = AppUtil.readInt(spec.getValues()[0]);
                    // Example: a lever reading 0 is written 1, then restored to 0 after the wait.
                    // A reading of 1 is written 0, then 1.
                    this.connection.setDataRef(
                            "1-sim/AP/desengageLever",
                            TextBuilder.newBuilder("").append(1 - state).toString());
                    this.connection.sleepMillis(250);
                    this.connection.setDataRef("1-sim/AP/desengageLever", IntFormatter.format("", state));
                }
            } else {
                // Example: a button reading 0 is written 1 and stays there until the next toggle
                // reads it back.
                spec = this.connection.getDataRefValue("1-sim/AP/cmd_L_Button");
                if (spec != null) {
                    final int state = AppUtil.readInt(spec.getValues()[0]);
                    this.connection.setDataRef(
                            "1-sim/AP/cmd_L_Button",
                            TextBuilder.newBuilder("").append(1 - state).toString());
                }
            }
        }
    }

    @Override
    /**
     * @see AutopilotPanel#sendAltitudeHold(View)
     */
    public void sendAltitudeHold(View v) {
        final DataRefSpec dr = this.connection.getDataRefValue("1-sim/AP/altHoldButton");
        if (dr != null) {
            final int state = AppUtil.readInt(dr.getValues()[0]);
            // Toggle pattern shared by the send and click methods: writing 1 - state swaps 0 and
            // 1, while other readings map to other numbers, such as 2 giving -1. Nothing is
            // written if the dataref is not cached.
            this.connection.setDataRef(
                    "1-sim/AP/altHoldButton", IntFormatter.format("", 1 - state));
        }
    }

    @Override
    /**
     * @see AutopilotPanel#sendVerticalSpeed(View)
     */
    public void sendVerticalSpeed(View v) {
        // Vertical speed mode toggles vviButton using the same 1 - state rule.
        final DataRefSpec dr = this.connection.getDataRefValue("1-sim/AP/vviButton");
        if (dr != null) {
            final int state = AppUtil.readInt(dr.getValues()[0]);
            this.connection.setDataRef(
                    "1-sim/AP/vviButton", IntFormatter.format("", 1 - state));
        }
    }

    @Override
    /**
     * @see AutopilotPanel#sendLevelChange(View)
     */
    public void sendLevelChange(View v) {
        // Level change toggles flchButton. The ias_button relabeled as FLCH is lit separately from
        // lamp/5.
        final DataRefSpec dr = this.connection.getDataRefValue("1-sim/AP/flchButton");
        if (dr != null) {
            final int state = AppUtil.readInt(dr.getValues()[0]);
            this.connection.setDataRef(
                    "1-sim/AP/flchButton", IntFormatter.format("", 1 - state));
        }
    }

    @Override
    /**
     * @see AutopilotPanel#sendHeading(View)
     */
    public void sendHeading(View v) {
        // Heading mode toggles hdgConfButton. No heading target is written here.
        final DataRefSpec dr = this.connection.getDataRefValue("1-sim/AP/hdgConfButton");
        if (dr != null) {
            final int state = AppUtil.readInt(dr.getValues()[0]);
            this.connection.setDataRef(
                    "1-sim/AP/hdgConfButton", IntFormatter.format("", 1 - state));
        }
    }

    @Override
    /**
     * @see AutopilotPanel#sendFms(View)
     */
    public void sendFms(View v) {
        // The FMS handler toggles the vnav button dataref. The vnav button's display follows
        // lamp/4, not this value.
        final DataRefSpec dr = this.connection.getDataRefValue("1-sim/AP/vnavButton");
        if (dr != null) {
            final int state = AppUtil.readInt(dr.getValues()[0]);
            this.connection.setDataRef(
                    "1-sim/AP/vnavButton", IntFormatter.format("", 1 - state));
        }
    }

    @Override
    /**
     * @see AutopilotPanel#onNavPressed(View)
     */
    public void onNavPressed(View v) {
        // Nav toggles locButton, while the nav button's display follows lamp/10.
        final DataRefSpec dr = this.connection.getDataRefValue("1-sim/AP/locButton");
        if (dr != null) {
            final int state = AppUtil.readInt(dr.getValues()[0]);
            this.connection.setDataRef(
                    "1-sim/AP/locButton", IntFormatter.format("", 1 - state));
        }
    }

    @Override
    /**
     * @see AutopilotPanel#onApproachPressed(View)
     */
    public void onApproachPressed(View v) {
        // Approach toggles appButton, while the approach button's display follows lamp/11.
        final DataRefSpec dr = this.connection.getDataRefValue("1-sim/AP/appButton");
        if (dr != null) {
            final int state = AppUtil.readInt(dr.getValues()[0]);
            this.connection.setDataRef(
                    "1-sim/AP/appButton", IntFormatter.format("", 1 - state));
        }
    }

    @Override
    /**
     * @see AutopilotPanel#setAutopilotMode(View)
     */
    public void setAutopilotMode(View v) {
        // Both flight director switches are set to the inverse of FD1, with 250 ms between. FD2 is
        // not read, so a mismatched pair ends up matching.
        final DataRefSpec dr = this.connection.getDataRefValue("1-sim/AP/fd1Switcher");
        if (dr != null) {
            // Example: FD1 reads 1 and FD2 reads 0, so both are written 0, FD1 first and then FD2
            // after the wait.
            final int state = AppUtil.readInt(dr.getValues()[0]);
            this.connection.setDataRef(
                    "1-sim/AP/fd1Switcher", IntFormatter.format("", 1 - state));
            this.connection.sleepMillis(250);
            this.connection.setDataRef(
                    "1-sim/AP/fd2Switcher", IntFormatter.format("", 1 - state));
        }
    }

    @Override
    /**
     * @see AutopilotPanel#onAutothrottlePressed(View)
     */
    public void onAutothrottlePressed(View v) {
        // Writing 1 when atSwitcher reads 0 makes onDataRefUpdate show the autothrottle button Off
        // on the next update, because that mapping is inverted.
        final DataRefSpec dr = this.connection.getDataRefValue("1-sim/AP/atSwitcher");
        if (dr != null) {
            final int state = AppUtil.readInt(dr.getValues()[0]);
            this.connection.setDataRef(
                    "1-sim/AP/atSwitcher", IntFormatter.format("", 1 - state));
        }
    }

    @Override
    /**
     * @see AutopilotPanel#onSpeedInterventionPressed(View)
     */
    public void onSpeedInterventionPressed(final View v) {
        // The base handler is overridden with an empty body, so pressing speed intervention sends
        // nothing for this panel.
        return;
    }

    @Override
    /**
     * @see AutopilotPanel#onYawDamperToggle(View)
     */
    public void onYawDamperToggle(final View v) {
        // Example: anim/1 reads 0 and anim/2 reads 1, so both are written 1, and the display rule
        // then shows On.
        final DataRefSpec dr = this.connection.getDataRefValue("anim/1/button");
        if (dr != null) {
            final int state = AppUtil.readInt(dr.getValues()[0]);
            // Both yaw damper buttons take the inverse of anim/1/button, so they end equal.
            this.connection.setDataRef(
                    "anim/1/button", IntFormatter.format("", 1 - state));
            this.connection.setDataRef(
                    "anim/2/button", IntFormatter.format("", 1 - state));
        }
    }

    @Override
    /**
     * @see AutopilotPanel#onThrottleModePressed(View)
     */
    public void onThrottleModePressed(View v) {
        // Thrust mode toggles eprButton. The thrust button's display follows lamp/1.
        final DataRefSpec dr = this.connection.getDataRefValue("1-sim/AP/eprButton");
        if (dr != null) {
            final int state = AppUtil.readInt(dr.getValues()[0]);
            this.connection.setDataRef(
                    "1-sim/AP/eprButton", IntFormatter.format("", 1 - state));
        }
    }

    @Override
    /**
     * @see AutopilotPanel#onSpeedPressed(View)
     */
    public void onSpeedPressed(View v) {
        // Speed toggles spdButton. The speed button's display follows lamp/2.
        final DataRefSpec dr = this.connection.getDataRefValue("1-sim/AP/spdButton");
        if (dr != null) {
            final int state = AppUtil.readInt(dr.getValues()[0]);
            this.connection.setDataRef(
                    "1-sim/AP/spdButton", IntFormatter.format("", 1 - state));
        }
    }

    @Override
    /**
     * @see AutopilotPanel#onLnavPressed(View)
     */
    public void onLnavPressed(View v) {
        // LNAV toggles lnavButton. The lnav button's display follows lamp/3.
        final DataRefSpec dr = this.connection.getDataRefValue("1-sim/AP/lnavButton");
        if (dr != null) {
            final int state = AppUtil.readInt(dr.getValues()[0]);
            this.connection.setDataRef(
                    "1-sim/AP/lnavButton", IntFormatter.format("", 1 - state));
        }
    }

    @Override
    /**
     * @see AutopilotPanel#onTogaPressed(View)
     */
    public void onTogaPressed(View v) {
        // TOGA first toggles its button like the other handlers and then also sends the at_toga
        // command below.
        DataRefSpec dr = this.connection.getDataRefValue("1-sim/AP/togaButton");
        if (dr != null) {
            final int state = AppUtil.readInt(dr.getValues()[0]);
            this.connection.setDataRef(
                    "1-sim/AP/togaButton", IntFormatter.format("", 1 - state));
        }

        // The wait and the at_toga command run even when togaButton is not cached.
        this.connection.sleepMillis(250);
        this.connection.onceCommand("1-sim/comm/AP/at_toga");
    }

    @Override
    /**
     * @see AutopilotPanel#setBarometerStandard()
     */
    public void setBarometerStandard() {
        // The plane check comes first. When it matches, ngpanel is never read, even if it also
        // reads 1.
        final DataRefSpec plane = this.connection.getDataRefValue("757Avionics/plane");
        if (plane != null && AppUtil.readInt(plane.getValues()[0]) == 9) {
            // Pulses STD and then cptToFoBaroSync, each as 1 then 0 after 50 ms.
            this.connection.setDataRef("1-sim/ckpt/cptHsiStdButton/anim", "1");
            this.connection.sleepMillis(50);
            this.connection.setDataRef("1-sim/ckpt/cptHsiStdButton/anim", "0");
            this.connection.setDataRef("1-sim/ckpt/cptToFoBaroSync/anim", "1");
            this.connection.sleepMillis(50);
            this.connection.setDataRef("1-sim/ckpt/cptToFoBaroSync/anim", "0");
            return;
        }

        final DataRefSpec isNg = this.connection.getDataRefValue("1-sim/ngpanel");
        if (isNg != null && AppUtil.readInt(isNg.getValues()[0]) == 1) {
            DataRefSpec stdLeft = this.connection.getDataRefValue("1-sim/ng/baro/std/L");
            if (stdLeft != null) {
                // Both sides take the inverse of the left STD state. The right state is not read.
                int state = AppUtil.readInt(stdLeft.getValues()[0]);
                // Example: left reads 1, so 0 is written to both sides, whatever the right side
                // held.
                this.connection.setDataRef("1-sim/ng/baro/std/L", IntFormatter.format("", 1 - state));
                this.connection.setDataRef("1-sim/ng/baro/std/R", IntFormatter.format("", 1 - state));
            }
            // Returns even when the left STD value is missing. The base standard setting is
            // therefore skipped whenever ngpanel reads 1.
            return;
        }

        // Reached only when neither plane check matched.
        super.setBarometerStandard();
    }

    @Override
    /**
     * @see AutopilotPanel#setBarometer(double)
     */
    public void setBarometer(final double inHg) {
        // Same branch order as setBarometerStandard: plane first, then ngpanel, then the base
        // class.
        final DataRefSpec plane = this.connection.getDataRefValue("757Avionics/plane");
        if (plane != null && AppUtil.readInt(plane.getValues()[0]) == 9) {
            // Press STD if on
            final DataRefSpec isStd = this.connection.getDataRefValue("1-sim/efis/isBaroStdL");
            // STD is pressed only when isBaroStdL reads 1. The press is 1, then 0 after 50 ms.
            if (isStd != null && AppUtil.readInt(isStd.getValues()[0]) == 1) {
                this.connection.setDataRef("1-sim/ckpt/cptHsiStdButton/anim", "1");
                this.connection.sleepMillis(50);
                this.connection.setDataRef("1-sim/ckpt/cptHsiStdButton/anim", "0");
            }

            // Turn the baro mode rotary to position 0
            final DataRefSpec isHPA = this.connection.getDataRefValue("1-sim/ckpt/cptHsiBaroModeRotary/anim");
            // Starts at 0, so a missing mode value behaves like a rotary already in mode 0.
            int isHPAState = 0;
            if (isHPA != null) {
                isHPAState = AppUtil.readInt(isHPA.getValues()[0]);
            }
            // The mode is changed only when it read 1. A missing mode value counts as 0, which
            // skips both this switch and the restore below.
            if (isHPAState == 1) {
                // The mode rotary is written as the text "0" while any other reading is left
                // untouched.
                this.connection.setDataRef("1-sim/ckpt/cptHsiBaroModeRotary/anim", "0");
            }
            // This wait runs on every call, whether or not the mode rotary moved.
            this.connection.sleepMillis(500);

            // Move the baro rotary by the difference to the current setting
            final DataRefSpec cptHsiBaro = this.connection.getDataRefValue("1-sim/ckpt/cptHsiBaroRotary/anim");
            // A missing rotary value counts as 0, so the difference below is then added to 0
            // rather than to the real position.
            int cptHsiBaroState = 0;
            if (cptHsiBaro != null) {
                cptHsiBaroState = AppUtil.readInt(cptHsiBaro.getValues()[0]);
            }

            // Target setting in hundredths of an inch, rounded half up: 29.92 inHg gives
            // (int)(2992.0 + 0.5) = 2992.
            final int cptHsiBaroValue = (int) (100 * inHg + 0.5);

            final DataRefSpec currentBaro = this.connection.getDataRefValue("sim/cockpit2/gauges/actuators/barometer_setting_in_hg_pilot");
            // Without a current setting the rotary is not written, but the mode restore and nudge
            // below still run with the state as read.
            if (currentBaro != null) {
                // Rounded half up so a float such as 30.009999 still becomes 3001 rather than
                // truncating to 3000.
                final int currentValue = (int) (100 * AppUtil.readFloat(currentBaro.getValues()[0]) + 0.5f);
                // The rotary is moved by the difference rather than set to the target. With the
                // rotary at 40, a current setting of 30.01 (3001) and a target of 29.92 (2992),
                // the new state is 40 + (2992 - 3001) = 31.
                cptHsiBaroState += cptHsiBaroValue - currentValue;
                this.connection.setDataRef("1-sim/ckpt/cptHsiBaroRotary/anim", IntFormatter.format("", cptHsiBaroState));
            }
            // This wait also runs when no current setting was cached and nothing was written.
            this.connection.sleepMillis(50);

            // Restore the previous baro mode
            if (isHPAState == 1) {
                // This branch only runs when the saved mode was 1, so it always writes 1 back.
                this.connection.setDataRef("1-sim/ckpt/cptHsiBaroModeRotary/anim", IntFormatter.format("", isHPAState));
                this.connection.sleepMillis(50);

                // Nudge the rotary down by one, then back
                this.connection.setDataRef("1-sim/ckpt/cptHsiBaroRotary/anim", TextBuilder.newBuilder("").append(cptHsiBaroState - 1).toString());
                this.connection.sleepMillis(125);
                this.connection.setDataRef("1-sim/ckpt/cptHsiBaroRotary/anim", IntFormatter.format("", cptHsiBaroState));
            }

            // Copy value to right hand side
            this.connection.setDataRef("1-sim/ckpt/cptToFoBaroSync/anim", "1");
            this.connection.sleepMillis(50);
            this.connection.setDataRef("1-sim/ckpt/cptToFoBaroSync/anim", "0");

            return;
        }

        final DataRefSpec isNg = this.connection.getDataRefValue("1-sim/ngpanel");
        if (isNg != null && AppUtil.readInt(isNg.getValues()[0]) == 1) {
            // STD is cleared on both sides on every call, and the 500 ms wait comes before the
            // rotary states are read.
            this.connection.setDataRef("1-sim/ng/baro/std/L", "0");
            this.connection.setDataRef("1-sim/ng/baro/std/R", "0");
            this.connection.sleepMillis(500);

            // Both rotary states default to 0 when missing, so the difference is then written as
            // an absolute value.
            int cptHsiBaroState = 0;
            final DataRefSpec cptHsiBaro = this.connection.getDataRefValue("1-sim/ng/baroSmallL/anim");
            if (cptHsiBaro != null) {
                cptHsiBaroState = AppUtil.readInt(cptHsiBaro.getValues()[0]);
            }
            int foHsiBaroState = 0;
            final DataRefSpec foHsiBaro = this.connection.getDataRefValue("1-sim/ng/baroSmallR/anim");
            if (foHsiBaro != null) {
                foHsiBaroState = AppUtil.readInt(foHsiBaro.getValues()[0]);
            }

            // Compare with current value
            final DataRefSpec pilotBaro = this.connection.getDataRefValue("sim/cockpit2/gauges/actuators/barometer_setting_in_hg_pilot");
            if (pilotBaro != null) {
                // Each side moves 500 rotary steps per inch from its own current setting. A target
                // of 29.92 with a pilot setting of 30.00 adds (int)(500 * -0.08) = -40 to
                // baroSmallL. The cast truncates toward zero.
                this.connection.setDataRef("1-sim/ng/baroSmallL/anim", TextBuilder.newBuilder("").append(cptHsiBaroState + (int) (500.0 * (inHg - AppUtil.readFloat(pilotBaro.getValues()[0])))).toString());
            }
            // The right side uses the copilot setting. It is written even when the pilot setting
            // was missing.
            final DataRefSpec copilotBaro = this.connection.getDataRefValue("sim/cockpit2/gauges/actuators/barometer_setting_in_hg_copilot");
            if (copilotBaro != null) {
                // Example: a target of 29.92 with a copilot setting of 29.90 adds (int)(500 *
                // 0.02) = 10 to baroSmallR.
                this.connection.setDataRef("1-sim/ng/baroSmallR/anim", TextBuilder.newBuilder("").append(foHsiBaroState + (int) (500.0 * (inHg - AppUtil.readFloat(copilotBaro.getValues()[0])))).toString());
            }
            // Returns without calling the base class, even when neither gauge setting was cached
            // and nothing was moved.
            return;
        }

        // Reached only when neither the plane check nor the ngpanel check matched.
        super.setBarometer(inHg);
    }

    @Override
    public void sendTransponderIdent() {
        // Ident is written as 1 then 0 with no wait between, and the base ident runs after.
        this.connection.setDataRef("1-sim/transponder/identButton", "1");
        this.connection.setDataRef("1-sim/transponder/identButton", "0");
        super.sendTransponderIdent();
    }
}
