/*
 * Adapts the generic autopilot panel to one aircraft's flight control unit. initButtons relabels
 * and hides buttons, and each press handler turns a tap into a simulator command or a dataref
 * write through the inherited connection. onDataRefUpdate mirrors incoming values into button
 * states and into the cached targets (airspeedTarget, headingTarget, courseIls and others) that
 * the up/down handlers step from and format for display. getDatarefNames adds dataRefPaths to the
 * base list so that these updates arrive. Handlers that first read a value with getDataRefValue
 * send nothing when it returns null.
 */
package app.core;

import android.content.Context;
import android.view.View;

import com.welbenix.android.xplaneremote.R;
import com.welbenix.android.xplaneremote.RemoteApplication;
import com.welbenix.android.xplaneremote.ui.RemoteButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Final subclass: it only overrides inherited hooks and keeps three fields of its own, which are
 * written in onDataRefUpdate and read by the press handlers.
 */
public final class FfaFcuPanel extends AutopilotPanel {
    /**
     * Set when FCU1/Mode equals 1. It picks both the vertical speed limits (98 instead of 59) and
     * the display format in onVviUp and onVviDown.
     */
    private volatile boolean metricMode;
    /**
     * ILS course in degrees, kept as the raw CurCourseILS value divided by 10. It stays 0 until
     * the first update arrives.
     */
    private volatile float courseIls = 0f;
    /**
     * Altitude step: 1 when FCU_AltitudeStep/Target is 0 and 10 for any other value. The altitude
     * target is held in hundreds of feet, so these steps show on screen as 100 or 1000.
     */
    private volatile float altStep = 1.0f;

    /**
     * Every name handled by a case in onDataRefUpdate appears in this list. A name added to the
     * switch without being listed here would never get updates, because getDatarefNames builds the
     * subscription list from this array.
     */
    private static final String[] dataRefPaths = {
            "MOKNY/FFA320/Aircraft/FMGS/FCU1/AutoPilotEngaged1",
            "MOKNY/FFA320/Aircraft/FMGS/FCU2/AutoPilotEngaged2",
            "MOKNY/FFA320/Aircraft/Cockpit/Panel/EFIS_FlightDirLightL/State",
            "MOKNY/FFA320/Aircraft/Cockpit/Panel/EFIS_FlightDirLightR/State",
            "MOKNY/FFA320/Aircraft/FMGS/FCU1/FlightDirL",
            "MOKNY/FFA320/Aircraft/FMGS/FCU2/FlightDirR",
            "MOKNY/FFA320/Aircraft/FMGS/FCU1/LandSysL",
            "MOKNY/FFA320/Aircraft/FMGS/FCU2/LandSysR",
            "MOKNY/FFA320/Aircraft/FMGS/FCU1/Lateral",
            "MOKNY/FFA320/Aircraft/FMGS/FCU1/LateralManaged",
            "MOKNY/FFA320/Aircraft/FMGS/FCU1/LateralTime",
            "MOKNY/FFA320/Aircraft/FMGS/FCU1/LocalizerLight",
            "MOKNY/FFA320/Aircraft/FMGS/FCU1/ApproachLight",
            "MOKNY/FFA320/Aircraft/FMGS/FCU1/Altitude",
            "MOKNY/FFA320/Aircraft/FMGS/FCU1/AltitudeManaged",
            "MOKNY/FFA320/Aircraft/FMGS/FCU1/AltitudeTime",
            "MOKNY/FFA320/Aircraft/FMGS/FCU1/Vertical",
            "MOKNY/FFA320/Aircraft/FMGS/FCU1/VerticalTime",
            "MOKNY/FFA320/Aircraft/FMGS/FCU1/VerticalMode",
            "MOKNY/FFA320/Aircraft/FMGS/FCU1/Speed",
            "MOKNY/FFA320/Aircraft/FMGS/FCU1/SpeedManaged",
            "MOKNY/FFA320/Aircraft/FMGS/FCU1/SpeedTime",
            "MOKNY/FFA320/Aircraft/FMGS/FCU1/SpeedMode",
            "MOKNY/FFA320/Aircraft/FMGS/FCU1/AutoThrustLight",
            "MOKNY/FFA320/Aircraft/FMGS/FMGC1/LateralModeOWN",
            "MOKNY/FFA320/Aircraft/FMGS/FMGC1/LateralArmedOWN",
            "MOKNY/FFA320/Aircraft/FMGS/FMGC1/VerticalModeOWN",
            "MOKNY/FFA320/Aircraft/FMGS/FMGC1/VerticalArmedOWN",
            "MOKNY/FFA320/Aircraft/Navigation/RMP1/Override",
            "MOKNY/FFA320/Aircraft/Navigation/RMP1/CurCourseVOR",
            "MOKNY/FFA320/Aircraft/Navigation/RMP1/CurCourseILS",
            "MOKNY/FFA320/Aircraft/Navigation/ATC/CodeSet",
            "MOKNY/FFA320/Aircraft/FMGS/FCU1/BaroTypeL",
            "MOKNY/FFA320/Aircraft/FMGS/FCU1/BaroModeL",
            "MOKNY/FFA320/Aircraft/FMGS/FCU2/BaroR",
            "MOKNY/FFA320/Aircraft/FMGS/FCU2/BaroTypeR",
            "MOKNY/FFA320/Aircraft/FMGS/FCU2/BaroModeR",
            "MOKNY/FFA320/Aircraft/Cockpit/Panel/FCU_AltitudeStep/Target",
            "MOKNY/FFA320/Aircraft/FMGS/FCU1/Mode"
    };

    /**
     * The connection goes to the base class and reaches the handlers below as the inherited
     * connection field.
     */
    public FfaFcuPanel(final XPlaneInterfaceManager connection) {
        super(connection);
    }

    @Override
    public void initButtons() {
        // The base setup runs first, and the relabels and visibility changes below are applied on
        // top of it.
        super.initButtons();
        // Relabel and show/hide buttons for the A320 FCU layout
        final Context context = RemoteApplication.getAppContext();
        // The yd_button becomes the landing system toggle. onYawDamperToggle flips LandSys, and
        // the case for LandSysL and LandSysR sets this button's state.
        getButton(R.id.yd_button).setLabel(context.getString(R.string.label_ls));
        getButton(R.id.nav_button).setLabel(context.getString(R.string.label_loc));
        // The course buttons start hidden. onDataRefUpdate shows them only while RMP1/Override is
        // 1.
        getButton(R.id.crsdown_button).setVisibility(View.INVISIBLE);
        getButton(R.id.crsup_button).setVisibility(View.INVISIBLE);
        getButton(R.id.ias_button).setLabel(context.getString(R.string.label_flch));
        getButton(R.id.bc_button).setVisibility(View.INVISIBLE);
        getButton(R.id.lnav_button).setVisibility(View.VISIBLE);
        getButton(R.id.vnav_button).setVisibility(View.VISIBLE);
        getButton(R.id.at_button).setVisibility(View.VISIBLE);
        getButton(R.id.spd_button).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAutothrottlePressed(final View button) {
        // Sends a single command and reads no state first. The AT button state comes back later
        // through the AutoThrustLight update.
        connection.onceCommand("MOKNY/FFA320/AutoThrust");
    }

    @Override
    public void onLnavPressed(final View button) {
        // Sends one push command. The lnav_button state follows LateralManaged in onDataRefUpdate,
        // not this call.
        connection.onceCommand("MOKNY/FFA320/FCULateralModePush");
    }

    @Override
    public void onSpeedPressed(final View button) {
        // A cached SpeedMode of 1 sends the pull command and any other value sends push. A null
        // read sends nothing.
        final DataRefSpec dataRef = connection.getDataRefValue("MOKNY/FFA320/Aircraft/FMGS/FCU1/SpeedMode");
        if (dataRef != null) {
            final int speedMode = AppUtil.parseInt(dataRef.getValues()[0]);
            if (speedMode == 1) connection.onceCommand("MOKNY/FFA320/FCUSpeedModePull");
            else connection.onceCommand("MOKNY/FFA320/FCUSpeedModePush");
        }
    }

    @Override
    public String onAirspeedDown(final View button) {
        // The speed only steps down while the target is at least 101, and only steps up while it
        // is at most 398. Past those limits, the unchanged value is returned and nothing
        // is sent.
        if (airspeedTarget >= 101f) {
            // Sends both the SpeedDown command and a direct write of the stepped value as a whole
            // number. In this class airspeedTarget is only reassigned when the Speed update comes
            // back, so rapid presses step from the last reported value.
            final float target = roundDownToStep(airspeedTarget, 1f);
            connection.onceCommand("MOKNY/FFA320/SpeedDown");
            connection.setDataRef("MOKNY/FFA320/Aircraft/FMGS/FCU1/Speed", new StringBuilder("").append((int) target).toString());
            return IntFormatter.format("", (int) target);
        } else {
            // Returns the current target with its fraction truncated, so 100.7 becomes "100".
            return new StringBuilder("").append((int) airspeedTarget).toString();
        }
    }

    @Override
    public String onAirspeedUp(final View button) {
        // Upper bound for stepping up. From 398 the value can still step once, and above it the
        // handler only echoes the current value.
        if (airspeedTarget <= 398f) {
            final float target = roundUpToStep(airspeedTarget, 1f);
            connection.onceCommand("MOKNY/FFA320/SpeedUp");
            connection.setDataRef("MOKNY/FFA320/Aircraft/FMGS/FCU1/Speed", new StringBuilder("").append((int) target).toString());
            return IntFormatter.format("", (int) target);
        } else {
            return new StringBuilder("").append((int) airspeedTarget).toString();
        }
    }

    @Override
    public String onAltitudeUp(final View button) {
        // The guard tests the current value, not the stepped one. altStep is 1 or 10.
        if (altitudeTarget <= 449f) {
            // Only a dataref write is sent, with no command. The dataref holds hundreds of feet,
            // so a target of 350 is sent as "350" and returned as "35000".
            final float target = roundUpToStep(altitudeTarget, altStep);
            connection.setDataRef("MOKNY/FFA320/Aircraft/FMGS/FCU1/Altitude", new StringBuilder("").append((int) target).toString());
            // The cast binds before the multiplication, so the fraction is dropped before scaling:
            // 350.6 returns "35000".
            return new StringBuilder("").append((int) target * 100).toString();
        } else {
            return new StringBuilder("").append((int) altitudeTarget * 100).toString();
        }
    }

    @Override
    public String onAltitudeDown(final View button) {
        // Lower bound: below 2 (shown as 200) presses leave the altitude unchanged.
        if (altitudeTarget >= 2f) {
            final float target = roundDownToStep(altitudeTarget, altStep);
            connection.setDataRef("MOKNY/FFA320/Aircraft/FMGS/FCU1/Altitude", new StringBuilder("").append((int) target).toString());
            return new StringBuilder("").append((int) target * 100).toString();
        } else {
            // The fallback return uses the same ×100 display scale as the stepped branch.
            return new StringBuilder("").append((int) altitudeTarget * 100).toString();
        }
    }

    @Override
    public String onHeadingUp(final View button) {
        float target = roundUpToStep(headingTarget, 1f);
        // Wraps the heading into 0–359: a step that gives -1 becomes 359, and one that gives 360
        // becomes 0.
        target = (target + 360f) % 360f;
        // Like the airspeed handlers, this sends a command and also writes the stepped value to
        // Lateral. headingTarget changes only when Lateral is reported back.
        connection.onceCommand("MOKNY/FFA320/HeadingUp");
        connection.setDataRef("MOKNY/FFA320/Aircraft/FMGS/FCU1/Lateral", new StringBuilder("").append((int) target).toString());
        return IntFormatter.format("", (int) target);
    }

    @Override
    public String onHeadingDown(final View button) {
        float target = roundDownToStep(headingTarget, 1f);
        // The same wrap as onHeadingUp, so stepping down from 0 returns "359".
        target = (target + 360f) % 360f;
        connection.onceCommand("MOKNY/FFA320/HeadingDown");
        connection.setDataRef("MOKNY/FFA320/Aircraft/FMGS/FCU1/Lateral", new StringBuilder("").append((int) target).toString());
        return IntFormatter.format("", (int) target);
    }

    @Override
    public String onVviUp(final View button) {
        // In non-metric mode the limit is 59 (shown as 5900). In metric mode it is 98 (shown as
        // 9.8).
        if ((!metricMode && vviTarget <= 59f) || (metricMode && vviTarget <= 98f)) {
            float target = roundUpToStep(vviTarget, 1f);
            connection.onceCommand("MOKNY/FFA320/VerticalUp");
            connection.setDataRef("MOKNY/FFA320/Aircraft/FMGS/FCU1/Vertical", new StringBuilder("").append((int) target).toString());
            // Metric display divides by 10 with one decimal, so 25 gives "2.5". Locale.US keeps
            // the decimal point as '.' on any device. The other mode multiplies the truncated
            // value by 100, so 25 gives "2500".
            return (metricMode) ? new StringBuilder("").append(String.format(Locale.US, "%.1f", target / 10f)).toString() : new StringBuilder("").append((int) target * 100).toString();
        } else {
            return (metricMode) ? new StringBuilder("").append(String.format(Locale.US, "%.1f", vviTarget / 10f)).toString() : new StringBuilder("").append((int) vviTarget * 100).toString();
        }
    }

    @Override
    public String onVviDown(final View button) {
        // Mirror of onVviUp for negative rates. For example, -12 shows as "-1.2" in metric mode
        // and "-1200" otherwise.
        if ((!metricMode && vviTarget >= -59f) || (metricMode && vviTarget >= -98f)) {
            float target = roundDownToStep(vviTarget, 1f);
            connection.onceCommand("MOKNY/FFA320/VerticalDown");
            connection.setDataRef("MOKNY/FFA320/Aircraft/FMGS/FCU1/Vertical", new StringBuilder("").append((int) target).toString());
            return (metricMode) ? new StringBuilder("").append(String.format(Locale.US, "%.1f", target / 10f)).toString() : new StringBuilder("").append((int) target * 100).toString();
        } else {
            return (metricMode) ? new StringBuilder("").append(String.format(Locale.US, "%.1f", vviTarget / 10f)).toString() : new StringBuilder("").append((int) vviTarget * 100).toString();
        }
    }

    @Override
    public void onApproachPressed(final View button) {
        // Sends one command. The app_button state follows ApproachLight in onDataRefUpdate.
        connection.onceCommand("MOKNY/FFA320/Approach");
    }

    @Override
    public void onNavPressed(final View button) {
        // The nav_button is relabelled as the localizer button, and its state follows
        // LocalizerLight.
        connection.onceCommand("MOKNY/FFA320/Localizer");
    }

    @Override
    public String onHsiObsDown(final View button) {
        // LandSysL chooses which course the knob moves. A value of 1 adjusts the ILS course, and
        // any other value adjusts the VOR course.
        final DataRefSpec dataRef = connection.getDataRefValue("MOKNY/FFA320/Aircraft/FMGS/FCU1/LandSysL");
        if (dataRef != null) {
            final int lsEnabled = AppUtil.parseInt(dataRef.getValues()[0]);
            if (lsEnabled == 1) {
                float target = roundDownToStep(courseIls, 1f);
                target = (target + 360f) % 360f;
                // The course is sent in tenths of a degree: 123 becomes "1230". The cast binds
                // before the *, so the degree is truncated first. Incoming values are divided by
                // 10 in onDataRefUpdate.
                connection.setDataRef("MOKNY/FFA320/Aircraft/Navigation/RMP1/CurCourseILS", new StringBuilder("").append((int) target * 10).toString());
                return IntFormatter.format("", (int) target);
            } else {
                // The VOR branch steps the inherited hsiObsDeg, which onDataRefUpdate fills with
                // CurCourseVOR divided by 10.
                float target = roundDownToStep(hsiObsDeg, 1f);
                target = (target + 360f) % 360f;
                connection.setDataRef("MOKNY/FFA320/Aircraft/Navigation/RMP1/CurCourseVOR", new StringBuilder("").append((int) target * 10).toString());
                return IntFormatter.format("", (int) target);
            }
        } else {
            // Returns null when LandSysL has no cached value; no write is sent in that case.
            return null;
        }
    }

    @Override
    public String onHsiObsUp(final View button) {
        // Same selection as onHsiObsDown, stepping the chosen course up instead.
        final DataRefSpec dataRef = connection.getDataRefValue("MOKNY/FFA320/Aircraft/FMGS/FCU1/LandSysL");
        if (dataRef != null) {
            final int lsEnabled = AppUtil.parseInt(dataRef.getValues()[0]);
            if (lsEnabled == 1) {
                float target = roundUpToStep(courseIls, 1f);
                target = (target + 360f) % 360f;
                connection.setDataRef("MOKNY/FFA320/Aircraft/Navigation/RMP1/CurCourseILS", new StringBuilder("").append((int) target * 10).toString());
                return IntFormatter.format("", (int) target);
            } else {
                float target = roundUpToStep(hsiObsDeg, 1f);
                target = (target + 360f) % 360f;
                connection.setDataRef("MOKNY/FFA320/Aircraft/Navigation/RMP1/CurCourseVOR", new StringBuilder("").append((int) target * 10).toString());
                return IntFormatter.format("", (int) target);
            }
        } else {
            return null;
        }
    }

    @Override
    public void setAutopilotMode(final View button) {
        // Both flight directors follow the left side: the new value is 1 minus FlightDirL, written
        // to L and R, so 1 becomes 0 and 0 becomes 1. FlightDirR itself is not read.
        final DataRefSpec dataRef = connection.getDataRefValue("MOKNY/FFA320/Aircraft/FMGS/FCU1/FlightDirL");
        if (dataRef != null) {
            final int flightDirOld = AppUtil.parseInt(dataRef.getValues()[0]);
            final int flightDirNew = 1 - flightDirOld;
            connection.setDataRef("MOKNY/FFA320/Aircraft/FMGS/FCU1/FlightDirL", IntFormatter.format("", flightDirNew));
            connection.setDataRef("MOKNY/FFA320/Aircraft/FMGS/FCU2/FlightDirR", IntFormatter.format("", flightDirNew));
        }
    }

    @Override
    public void onYawDamperToggle(final View button) {
        // LandSys is toggled the same way. The left value decides, and both sides receive 1 minus
        // it.
        final DataRefSpec dataRef = connection.getDataRefValue("MOKNY/FFA320/Aircraft/FMGS/FCU1/LandSysL");
        if (dataRef != null) {
            final int lsOld = AppUtil.parseInt(dataRef.getValues()[0]);
            final int lsNew = 1 - lsOld;
            connection.setDataRef("MOKNY/FFA320/Aircraft/FMGS/FCU1/LandSysL", IntFormatter.format("", lsNew));
            connection.setDataRef("MOKNY/FFA320/Aircraft/FMGS/FCU2/LandSysR", IntFormatter.format("", lsNew));
        }
    }

    @Override
    public void toggleAutopilot(final View button) {
        // If either autopilot is engaged, the press sends the disconnect command; otherwise it
        // engages autopilot 1. If either value is missing, nothing is sent.
        final DataRefSpec ap1Data = connection.getDataRefValue("MOKNY/FFA320/Aircraft/FMGS/FCU1/AutoPilotEngaged1");
        if (ap1Data != null) {
            final int ap1 = AppUtil.parseInt(ap1Data.getValues()[0]);
            final DataRefSpec ap2Data = connection.getDataRefValue("MOKNY/FFA320/Aircraft/FMGS/FCU2/AutoPilotEngaged2");
            if (ap2Data != null) {
                final int ap2 = AppUtil.parseInt(ap2Data.getValues()[0]);
                if (ap1 == 1 || ap2 == 1) connection.onceCommand("MOKNY/FFA320/AutoPilotDisc");
                else connection.onceCommand("MOKNY/FFA320/AutoPilot1");
            }
        }
    }

    @Override
    public void setBarometerStandard() {
        // pushPull stays 0 when BaroModeL has no value. For the sign test below, that 0 counts as
        // non-negative.
        int pushPull = 0;
        DataRefSpec dataRef = connection.getDataRefValue("MOKNY/FFA320/Aircraft/FMGS/FCU1/BaroModeL");
        if (dataRef != null) {
            pushPull = AppUtil.parseInt(dataRef.getValues()[0]);
            // A negative left mode pushes; zero or positive pulls.
            if (pushPull < 0) connection.onceCommand("MOKNY/FFA320/BaroPush");
            else connection.onceCommand("MOKNY/FFA320/BaroPull");
        }

        dataRef = connection.getDataRefValue("MOKNY/FFA320/Aircraft/FMGS/FCU2/BaroModeR");
        if (dataRef != null) {
            // Worked signs: -1 with 1 gives a negative XOR, so the right side is skipped. -1 with
            // -2 gives 1, and 0 with 5 gives 5, so in both cases the right side is switched.
            final int pushPullR = AppUtil.parseInt(dataRef.getValues()[0]);
            // only switch the right side when both sides had the same sign
            if ((pushPull ^ pushPullR) >= 0) {
                if (pushPullR < 0) connection.onceCommand("MOKNY/FFA320/BaroPushR");
                else connection.onceCommand("MOKNY/FFA320/BaroPullR");
            }
        }
    }

    @Override
    public void setBarometer(final double inhg) {
        // Unlike setBarometerStandard, this method only pushes a side out of a negative mode and
        // never pulls. After that it writes the setting.
        int pushPull = 0;
        DataRefSpec dataRef = connection.getDataRefValue("MOKNY/FFA320/Aircraft/FMGS/FCU1/BaroModeL");
        if (dataRef != null) {
            pushPull = AppUtil.parseInt(dataRef.getValues()[0]);
            if (pushPull < 0) connection.onceCommand("MOKNY/FFA320/BaroPush");
        }

        dataRef = connection.getDataRefValue("MOKNY/FFA320/Aircraft/FMGS/FCU1/BaroTypeL");
        if (dataRef != null) {
            final int baroType = AppUtil.parseInt(dataRef.getValues()[0]);
            if (baroType == 1) {
                // When BaroTypeL is 1, the value is converted to hPa and rounded half up: 29.92
                // inHg gives 1013.21 + 0.5, which casts to 1013.
                connection.setDataRef("MOKNY/FFA320/Aircraft/FMGS/FCU1/BaroL", new StringBuilder("").append((int) (inhg * 33.8639 + 0.5)).toString());
            } else {
                // Any other type sends hundredths of inHg: 29.92 gives 2992. The +0.5 absorbs
                // floating-point results just under a whole number.
                connection.setDataRef("MOKNY/FFA320/Aircraft/FMGS/FCU1/BaroL", new StringBuilder("").append((int) (inhg * 100 + 0.5)).toString());
            }
        } else {
            // If the type is unknown, the value falls back to the hundredths-of-inHg form.
            connection.setDataRef("MOKNY/FFA320/Aircraft/FMGS/FCU1/BaroL", new StringBuilder("").append((int) (inhg * 100 + 0.5)).toString());
        }

        dataRef = connection.getDataRefValue("MOKNY/FFA320/Aircraft/FMGS/FCU2/BaroModeR");
        if (dataRef != null) {
            int pushPullR = AppUtil.parseInt(dataRef.getValues()[0]);
            // The right side repeats the left logic with its own mode and type datarefs,
            // independent of pushPull.
            if (pushPullR < 0) connection.onceCommand("MOKNY/FFA320/BaroPushR");
        }

        dataRef = connection.getDataRefValue("MOKNY/FFA320/Aircraft/FMGS/FCU2/BaroTypeR");
        if (dataRef != null) {
            final int baroType = AppUtil.parseInt(dataRef.getValues()[0]);
            if (baroType == 1) {
                connection.setDataRef("MOKNY/FFA320/Aircraft/FMGS/FCU2/BaroR", new StringBuilder("").append((int) (inhg * 33.8639 + 0.5)).toString());
            } else {
                connection.setDataRef("MOKNY/FFA320/Aircraft/FMGS/FCU2/BaroR", new StringBuilder("").append((int) (inhg * 100 + 0.5)).toString());
            }
        } else {
            connection.setDataRef("MOKNY/FFA320/Aircraft/FMGS/FCU2/BaroR", new StringBuilder("").append((int) (inhg * 100 + 0.5)).toString());
        }
    }

    @Override
    public void sendLevelChange(final View button) {
        // The ias_button state is set from the vertical mode flags in onDataRefUpdate. Off sends
        // pull, and On or Armed sends push.
        if (getButton(R.id.ias_button).getState() == RemoteButton.ButtonState.Off)
            connection.onceCommand("MOKNY/FFA320/FCUAltitudeModePull");
        else connection.onceCommand("MOKNY/FFA320/FCUAltitudeModePush");
    }

    @Override
    public void sendHeading(final View button) {
        // Same pattern for the hdg_button, whose state comes from the LateralModeOWN flags.
        if (getButton(R.id.hdg_button).getState() == RemoteButton.ButtonState.Off)
            connection.onceCommand("MOKNY/FFA320/FCULateralModePull");
        else connection.onceCommand("MOKNY/FFA320/FCULateralModePush");
    }

    @Override
    public void sendAltitudeHold(final View button) {
        // Uses the same altitude pull and push commands as sendLevelChange, chosen here by the
        // alts_button state.
        if (getButton(R.id.alts_button).getState() == RemoteButton.ButtonState.Off)
            connection.onceCommand("MOKNY/FFA320/FCUAltitudeModePull");
        else connection.onceCommand("MOKNY/FFA320/FCUAltitudeModePush");
    }

    @Override
    public void sendFms(final View button) {
        // Always sends the altitude push command and reads no button state.
        connection.onceCommand("MOKNY/FFA320/FCUAltitudeModePush");
    }

    @Override
    public void sendTransponderIdent() {
        // Sends a single command with no state check.
        connection.onceCommand("MOKNY/FFA320/ATCIDENT");
    }

    @Override
    public void sendAltitudeArm(final View button) {
        // Identical to sendAltitudeHold: the alts_button state chooses between pull and push.
        if (getButton(R.id.alts_button).getState() == RemoteButton.ButtonState.Off)
            connection.onceCommand("MOKNY/FFA320/FCUAltitudeModePull");
        else connection.onceCommand("MOKNY/FFA320/FCUAltitudeModePush");
    }

    @Override
    public void sendVerticalSpeed(final View button) {
        // A null VerticalMode read sends nothing.
        final DataRefSpec verticalModeData = connection.getDataRefValue("MOKNY/FFA320/Aircraft/FMGS/FCU1/VerticalMode");
        if (verticalModeData != null) {
            final int verticalMode = AppUtil.parseInt(verticalModeData.getValues()[0]);
            // VerticalMode 1 pulls and any other value pushes. This is not the same test as the VS
            // light in onDataRefUpdate.
            if (verticalMode == 1) connection.onceCommand("MOKNY/FFA320/FCUVerticalModePull");
            else connection.onceCommand("MOKNY/FFA320/FCUVerticalModePush");
        }
    }

    @Override
    public void setTransponderCode(final int code) {
        // The base class handles the code first, then the same integer is written to CodeSet.
        super.setTransponderCode(code);
        connection.setDataRef("MOKNY/FFA320/Aircraft/Navigation/ATC/CodeSet", IntFormatter.format("", code));
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onDataRefUpdate(final DataRefSpec dataRef) {

        // Dispatches on the updated name, and names without a case are ignored. Cases that share a
        // button reread every related value from the connection cache, so the button shows the
        // combined state whichever dataref changed.
        switch (dataRef.getName()) {
            case "MOKNY/FFA320/Aircraft/FMGS/FCU1/AutoPilotEngaged1":
            case "MOKNY/FFA320/Aircraft/FMGS/FCU2/AutoPilotEngaged2":
                // AP
                final DataRefSpec ap1Data = connection.getDataRefValue("MOKNY/FFA320/Aircraft/FMGS/FCU1/AutoPilotEngaged1");
                if (ap1Data != null) {
                    final int ap1 = AppUtil.parseInt(ap1Data.getValues()[0]);
                    final DataRefSpec ap2Data = connection.getDataRefValue("MOKNY/FFA320/Aircraft/FMGS/FCU2/AutoPilotEngaged2");
                    if (ap2Data != null) {
                        final int ap2 = AppUtil.parseInt(ap2Data.getValues()[0]);
                        setButtonState(R.id.ap_button, (ap1 == 1 || ap2 == 1) ? RemoteButton.ButtonState.On : RemoteButton.ButtonState.Off);
                    }
                }
                break;
            case "MOKNY/FFA320/Aircraft/Cockpit/Panel/EFIS_FlightDirLightL/State":
            case "MOKNY/FFA320/Aircraft/Cockpit/Panel/EFIS_FlightDirLightR/State":
                // FD
                final DataRefSpec fdLeftData = connection.getDataRefValue("MOKNY/FFA320/Aircraft/Cockpit/Panel/EFIS_FlightDirLightL/State");
                if (fdLeftData != null) {
                    final int fdLeft = AppUtil.parseInt(fdLeftData.getValues()[0]);
                    final DataRefSpec fdRightData = connection.getDataRefValue("MOKNY/FFA320/Aircraft/Cockpit/Panel/EFIS_FlightDirLightR/State");
                    if (fdRightData != null) {
                        final int fdRight = AppUtil.parseInt(fdRightData.getValues()[0]);
                        setButtonState(R.id.fd_button, (fdLeft == 1 || fdRight == 1) ? RemoteButton.ButtonState.On : RemoteButton.ButtonState.Off);
                    }
                }
                break;
            case "MOKNY/FFA320/Aircraft/FMGS/FCU1/LandSysL":
            case "MOKNY/FFA320/Aircraft/FMGS/FCU2/LandSysR":
                // LS
                final DataRefSpec lsLeftData = connection.getDataRefValue("MOKNY/FFA320/Aircraft/FMGS/FCU1/LandSysL");
                if (lsLeftData != null) {
                    final int lsLeft = AppUtil.parseInt(lsLeftData.getValues()[0]);
                    final DataRefSpec lsRightData = connection.getDataRefValue("MOKNY/FFA320/Aircraft/FMGS/FCU2/LandSysR");
                    if (lsRightData != null) {
                        final int lsRight = AppUtil.parseInt(lsRightData.getValues()[0]);
                        setButtonState(R.id.yd_button, (lsLeft == 1 || lsRight == 1) ? RemoteButton.ButtonState.On : RemoteButton.ButtonState.Off);
                    }
                }
                break;
            case "MOKNY/FFA320/Aircraft/FMGS/FCU1/VerticalMode":
                // VS is On only for VerticalMode 0.
                setButtonState(R.id.vs_button, AppUtil.parseInt(dataRef.getValues()[0]) == 0 ? RemoteButton.ButtonState.On : RemoteButton.ButtonState.Off);
                break;
            case "MOKNY/FFA320/Aircraft/FMGS/FCU1/SpeedManaged":
            case "MOKNY/FFA320/Aircraft/FMGS/FCU1/AutoThrustLight":
                // AT
                boolean atS = false;
                final DataRefSpec atData = connection.getDataRefValue("MOKNY/FFA320/Aircraft/FMGS/FCU1/AutoThrustLight");
                if (atData != null) atS = AppUtil.parseInt(atData.getValues()[0]) == 1;
                boolean spdS = true;
                final DataRefSpec spdData = connection.getDataRefValue("MOKNY/FFA320/Aircraft/FMGS/FCU1/SpeedManaged");
                if (spdData != null) spdS = AppUtil.parseInt(spdData.getValues()[0]) == 0;
                setButtonState(R.id.at_button, atS ? RemoteButton.ButtonState.On : RemoteButton.ButtonState.Off);
                setButtonState(R.id.spd_button, (atS && spdS) ? RemoteButton.ButtonState.On : RemoteButton.ButtonState.Off);
                break;
            case "MOKNY/FFA320/Aircraft/Navigation/RMP1/Override":
                // OVRD
                if (AppUtil.parseInt(dataRef.getValues()[0]) == 1) {
                    getButton(R.id.crsdown_button).setVisibility(View.VISIBLE);
                    getButton(R.id.crsup_button).setVisibility(View.VISIBLE);
                } else {
                    getButton(R.id.crsdown_button).setVisibility(View.INVISIBLE);
                    getButton(R.id.crsup_button).setVisibility(View.INVISIBLE);
                }
                break;
            case "MOKNY/FFA320/Aircraft/FMGS/FCU1/LocalizerLight":
                // NAV
                setButtonState(R.id.nav_button, AppUtil.parseInt(dataRef.getValues()[0]) == 1 ? RemoteButton.ButtonState.On : RemoteButton.ButtonState.Off);
                break;
            case "MOKNY/FFA320/Aircraft/FMGS/FCU1/AltitudeManaged":
            case "MOKNY/FFA320/Aircraft/FMGS/FMGC1/VerticalModeOWN":
            case "MOKNY/FFA320/Aircraft/FMGS/FMGC1/VerticalArmedOWN":
                // VNAV
                // ALT
                // SPD/FLCH
                // ALTS
                int vArm = 0;
                // vArm and vMode default to 0 when missing, which leaves every flag test false.
                final DataRefSpec vArmData = connection.getDataRefValue("MOKNY/FFA320/Aircraft/FMGS/FMGC1/VerticalArmedOWN");
                if (vArmData != null) vArm = AppUtil.parseInt(vArmData.getValues()[0]);

                int vMode = 0;
                final DataRefSpec vModeData = connection.getDataRefValue("MOKNY/FFA320/Aircraft/FMGS/FMGC1/VerticalModeOWN");
                if (vModeData != null) vMode = AppUtil.parseInt(vModeData.getValues()[0]);

                boolean isMng = false;
                final DataRefSpec isMngData = connection.getDataRefValue("MOKNY/FFA320/Aircraft/FMGS/FCU1/AltitudeManaged");
                if (isMngData != null) isMng = AppUtil.parseInt(isMngData.getValues()[0]) != 0;

                // VNAV is On for any nonzero AltitudeManaged. While it is managed, ias_button is
                // forced Off; otherwise it is On if either the 0x200 or the 0x400 bit is set in
                // vMode.
                setButtonState(R.id.vnav_button, isMng ? RemoteButton.ButtonState.On : RemoteButton.ButtonState.Off);

                if (!isMng) {
                    setButtonState(R.id.ias_button, (AppUtil.hasFlag(vMode, 0x200) || AppUtil.hasFlag(vMode, 0x400)) ? RemoteButton.ButtonState.On : RemoteButton.ButtonState.Off);
                } else setButtonState(R.id.ias_button, RemoteButton.ButtonState.Off);

                final boolean isAlt = AppUtil.hasFlag(vMode, 0x80);
                // The vArm checks compare whole values, not bits: 0x10 or 0x30 match, but 0x20
                // does not.
                final boolean isAlts = AppUtil.hasFlag(vMode, 0x100) || vArm == 0x10 || vArm == 0x30;

                // Three-way state: alt_button is On when isAlt, Armed when only isAlts, and Off
                // otherwise. alts_button simply follows isAlts.
                setButtonState(R.id.alt_button, isAlt ? RemoteButton.ButtonState.On : isAlts ? RemoteButton.ButtonState.Armed : RemoteButton.ButtonState.Off);
                setButtonState(R.id.alts_button, isAlts ? RemoteButton.ButtonState.On : RemoteButton.ButtonState.Off);

                break;
            case "MOKNY/FFA320/Aircraft/FMGS/FCU1/Speed":
                // These cached targets hold raw dataref values. The up/down handlers step from
                // them and scale them only for display.
                airspeedTarget = AppUtil.parseFloat(dataRef.getValues()[0]);
                break;
            case "MOKNY/FFA320/Aircraft/FMGS/FCU1/Vertical":
                vviTarget = AppUtil.parseFloat(dataRef.getValues()[0]);
                break;
            case "MOKNY/FFA320/Aircraft/FMGS/FCU1/Lateral":
                headingTarget = AppUtil.parseFloat(dataRef.getValues()[0]);
                break;
            case "MOKNY/FFA320/Aircraft/FMGS/FCU1/Altitude":
                altitudeTarget = AppUtil.parseFloat(dataRef.getValues()[0]);
                break;
            case "MOKNY/FFA320/Aircraft/FMGS/FMGC1/LateralArmedOWN":
            case "MOKNY/FFA320/Aircraft/FMGS/FMGC1/LateralModeOWN":
            case "MOKNY/FFA320/Aircraft/FMGS/FCU1/LateralManaged":
                // LNAV
                // HDG/TRK
                int lMode = 0;
                // lMode defaults to 0, so hdg_button falls to Off when LateralModeOWN is missing.
                final DataRefSpec lModeData = connection.getDataRefValue("MOKNY/FFA320/Aircraft/FMGS/FMGC1/LateralModeOWN");
                if (lModeData != null) lMode = AppUtil.parseInt(lModeData.getValues()[0]);

                boolean isLMng = false;
                final DataRefSpec isLMngData = connection.getDataRefValue("MOKNY/FFA320/Aircraft/FMGS/FCU1/LateralManaged");
                if (isLMngData != null) isLMng = AppUtil.parseInt(isLMngData.getValues()[0]) != 0;

                // LNAV follows LateralManaged. While managed, HDG is forced Off; otherwise it is
                // On only when bit 0x20 of lMode is set.
                setButtonState(R.id.lnav_button, isLMng ? RemoteButton.ButtonState.On : RemoteButton.ButtonState.Off);

                if (!isLMng) {
                    setButtonState(R.id.hdg_button, AppUtil.hasFlag(lMode, 0x20) ? RemoteButton.ButtonState.On : RemoteButton.ButtonState.Off);
                } else setButtonState(R.id.hdg_button, RemoteButton.ButtonState.Off);

                break;
            case "MOKNY/FFA320/Aircraft/Navigation/RMP1/CurCourseVOR":
                // Course datarefs are in tenths of a degree, so 1235 becomes 123.5.
                hsiObsDeg = AppUtil.parseInt(dataRef.getValues()[0]) / 10f;
                break;
            case "MOKNY/FFA320/Aircraft/Navigation/RMP1/CurCourseILS":
                // Stored in courseIls, which only the ILS branch of the course handlers reads.
                courseIls = AppUtil.parseInt(dataRef.getValues()[0]) / 10f;
                break;
            case "MOKNY/FFA320/Aircraft/FMGS/FCU1/ApproachLight":
                setButtonState(R.id.app_button, AppUtil.parseInt(dataRef.getValues()[0]) == 1 ? RemoteButton.ButtonState.On : RemoteButton.ButtonState.Off);
                break;
            case "MOKNY/FFA320/Aircraft/FMGS/FCU1/Mode":
                // Any value other than 1 selects the non-metric limits and format.
                metricMode = AppUtil.parseInt(dataRef.getValues()[0]) == 1;
                break;
            case "MOKNY/FFA320/Aircraft/Cockpit/Panel/FCU_AltitudeStep/Target":
                // Updates altStep, which the next altitude press uses.
                altStep = (AppUtil.parseInt(dataRef.getValues()[0]) == 0) ? 1f : 10f;
                break;
        }
    }

    @Override
    public ArrayList getDatarefNames() {
        // Appends to the list the base class returns, so this panel's names are added after the
        // base names.
        final ArrayList retVal = super.getDatarefNames();
        retVal.addAll(Arrays.asList(dataRefPaths));
        return retVal;
    }
}
