/*
 * Turns AirbusFBW datarefs into autopilot panel button states, and turns button presses into
 * one-shot commands or dataref writes over the inherited connection. onDataRefUpdate sets buttons
 * to On, Off or Armed. Datarefs that come in pairs, such as AP1/AP2, FD1/FD2 and the captain/FO
 * ILS switches, are read back from the connection's stored values, so an update to either one
 * recomputes the combined state. Two volatile fields, the heading/track flag and the altitude
 * step, are written from datarefs and later read by the VVI and altitude handlers. getDatarefNames
 * adds this class's names onto the base list.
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

import static app.core.TextBuilder.newBuilder;
import static app.core.ValueUtils.extractDigit;
import static app.core.ValueUtils.isEqual;
import static app.core.ValueUtils.parseInt;

/**
 * Autopilot panel for Airbus aircraft using the AirbusFBW datarefs.
 */
public final class AirbusAutopilotPanel extends AutopilotPanel {

    /**
     * Appended to the inherited list in getDatarefNames. Many of these are not taken from the
     * update that triggered a handler but read back later through connection.getDataRefValue, so
     * they must be part of that list.
     */
    private static final String[] dataRefNames = {
            "AirbusFBW/AP1Engage",
            "AirbusFBW/AP2Engage",
            "AirbusFBW/FD1Engage",
            "AirbusFBW/FD2Engage",
            "AirbusFBW/ILSonCapt",
            "AirbusFBW/ILSonFO",
            "AirbusFBW/ALTmanaged",
            "AirbusFBW/APVerticalArmed",
            "AirbusFBW/APVerticalMode",
            "AirbusFBW/SPDmanaged",
            "AirbusFBW/HDGmanaged",
            "AirbusFBW/PushHDGSel",
            "AirbusFBW/VSdashed",
            "AirbusFBW/LOCilluminated",
            "AirbusFBW/APPRilluminated",
            "AirbusFBW/ATHRmode",
            "AirbusFBW/APLateralMode",
            "AirbusFBW/ALT100_1000",
            "AirbusFBW/XPDR1",
            "AirbusFBW/XPDR2",
            "AirbusFBW/XPDR3",
            "AirbusFBW/XPDR4",
            "AirbusFBW/BaroStdCapt",
            "AirbusFBW/BaroStdFO",
            "AirbusFBW/HDGTRKmode",
    };

    /**
     * True only when HDGTRKmode reads exactly 1. It switches the VVI result strings to thousands
     * with one decimal. Being volatile, a write from the update handler is visible to a button
     * handler on another thread.
     */
    private volatile boolean hdgTrackMode;
    /**
     * Starts at 100 and becomes 1000 once ALT100_1000 reports any non-zero value. onAltitudeUp and
     * onAltitudeDown use it as their rounding step.
     */
    private volatile float altitudeStep = 100;

    public AirbusAutopilotPanel(XPlaneInterfaceManager iface) {
        super(iface);
    }

    @Override
    public void onDataRefUpdate(DataRefSpec data) {
        // The base panel handles its own datarefs first; the switch below only adds the
        // Airbus-specific ones.
        super.onDataRefUpdate(data);

        switch (data.getName()) {

            case "AirbusFBW/LOCilluminated": {
                // Only element 0 is used, and only a value of exactly 1 counts as lit; 2 or -1
                // show Off.
                int locIlluminated = parseInt(data.getValues()[0]);
                setButtonState(R.id.nav_button,
                        locIlluminated == 1 ? RemoteButton.ButtonState.On : RemoteButton.ButtonState.Off);
                break;
            }
            case "AirbusFBW/ILSonFO":
            // yd_button is relabelled LS in initButtons and shows On when either side's ILS is on.
            // If either stored value is still missing, the method returns and the button keeps its
            // old state.
            case "AirbusFBW/ILSonCapt": {

                // Yaw damper button
                DataRefSpec capLsSpec = connection.getDataRefValue("AirbusFBW/ILSonCapt");
                // This is a return, not a break, so nothing else in the method runs for this
                // update.
                if (capLsSpec == null) return;
                int capLs = parseInt(capLsSpec.getValues()[0]);

                DataRefSpec foLsSpec = connection.getDataRefValue("AirbusFBW/ILSonFO");
                if (foLsSpec == null) return;
                int foLs = parseInt(foLsSpec.getValues()[0]);

                setButtonState(R.id.yd_button,
                        (capLs == 1 || foLs == 1) ? RemoteButton.ButtonState.On : RemoteButton.ButtonState.Off);

                break;
            }
            case "AirbusFBW/AP1Engage":
            // The autopilot button is On when either AP1 or AP2 is exactly 1. Both values come
            // from the connection, not only the one in this update.
            case "AirbusFBW/AP2Engage": {

                // Autopilot button
                DataRefSpec ap1Spec = connection.getDataRefValue("AirbusFBW/AP1Engage");
                if (ap1Spec == null) return;
                int ap1 = parseInt(ap1Spec.getValues()[0]);

                DataRefSpec ap2Spec = connection.getDataRefValue("AirbusFBW/AP2Engage");
                if (ap2Spec == null) return;
                int ap2 = parseInt(ap2Spec.getValues()[0]);

                setButtonState(R.id.ap_button,
                        (ap1 == 1 || ap2 == 1) ? RemoteButton.ButtonState.On : RemoteButton.ButtonState.Off);
                break;
            }
            case "AirbusFBW/FD1Engage":
            // The flight director button is On when either FD1 or FD2 is exactly 1, using the same
            // stored-value pattern as the autopilot.
            case "AirbusFBW/FD2Engage": {

                // Flight director button
                DataRefSpec fd1Spec = connection.getDataRefValue("AirbusFBW/FD1Engage");
                if (fd1Spec == null) return;
                int fd1 = parseInt(fd1Spec.getValues()[0]);

                DataRefSpec fd2Spec = connection.getDataRefValue("AirbusFBW/FD2Engage");
                if (fd2Spec == null) return;
                int fd2 = parseInt(fd2Spec.getValues()[0]);

                setButtonState(R.id.fd_button,
                        (fd1 == 1 || fd2 == 1) ? RemoteButton.ButtonState.On : RemoteButton.ButtonState.Off);
                break;
            }
            case "AirbusFBW/ALT100_1000": {

                // Altitude increment
                int hundredOrThousand = parseInt(data.getValues()[0]);
                // For example, 0 gives a step of 100; 1 (or any other value) gives 1000.
                altitudeStep = hundredOrThousand == 0 ? 100 : 1000;
                break;
            }
            case "AirbusFBW/ALTmanaged": {

                // VNAV (managed) button
                int altManaged = parseInt(data.getValues()[0]);
                // The VNAV button mirrors ALTmanaged: exactly 1 is On, anything else is Off.
                setButtonState(R.id.vnav_button,
                        altManaged == 1 ? RemoteButton.ButtonState.On : RemoteButton.ButtonState.Off);
                break;
            }
            case "AirbusFBW/APVerticalMode":
            case "AirbusFBW/APVerticalArmed": {

                // Either vertical dataref triggers a full recompute. The alt button is On for
                // modes 3–4 and 103–105, IAS (labelled FLCH) for 101–102, and VS only for 107; any
                // other mode turns all three Off.
                DataRefSpec verticalSpec = connection.getDataRefValue("AirbusFBW/APVerticalMode");
                if (verticalSpec == null) return;
                int verticalMode = parseInt(verticalSpec.getValues()[0]);

                // Altitude hold button
                setButtonState(R.id.alt_button,
                        (verticalMode >= 3 && verticalMode <= 4) || (verticalMode >= 103 && verticalMode <= 105) ? RemoteButton.ButtonState.On : RemoteButton.ButtonState.Off);

                // IAS button
                setButtonState(R.id.ias_button,
                        (verticalMode == 101 || verticalMode == 102) ? RemoteButton.ButtonState.On : RemoteButton.ButtonState.Off);

                // VS button
                setButtonState(R.id.vs_button,
                        verticalMode == 107 ? RemoteButton.ButtonState.On : RemoteButton.ButtonState.Off);


                // This runs after the three buttons above on purpose: when armed, it overrides the
                // alt button's On/Off with Armed. If APVerticalArmed is unknown, the buttons above
                // are already set and alts_button is left untouched.
                DataRefSpec altArmedSpec = connection.getDataRefValue("AirbusFBW/APVerticalArmed");
                if (altArmedSpec == null) return;
                int altArmed = parseInt(altArmedSpec.getValues()[0]);
                // Armed means an APVerticalArmed value of 2 or 3. For example, 2 sets alt_button
                // to Armed and alts_button to On.
                boolean armed = isEqual(altArmed, 2) || isEqual(altArmed, 3);

                // Altitude hold button
                if (armed) {
                    setButtonState(R.id.alt_button, RemoteButton.ButtonState.Armed);
                }

                // Altitude selection button
                setButtonState(R.id.alts_button,
                        armed ? RemoteButton.ButtonState.On : RemoteButton.ButtonState.Off);

                break;
            }
            case "AirbusFBW/SPDmanaged":
            // The A/T button is On for any non-zero ATHRmode, including negative values. The speed
            // button also needs athr above 0 and SPDmanaged not equal to 1. For example, athr 1
            // with spdManaged 0 gives On, while athr -1 gives A/T On but speed Off.
            case "AirbusFBW/ATHRmode": {

                // Autothrottle
                DataRefSpec athrSpec = connection.getDataRefValue("AirbusFBW/ATHRmode");
                if (athrSpec == null) return;
                int athr = parseInt(athrSpec.getValues()[0]);

                // A/T button
                setButtonState(R.id.at_button,
                        athr != 0 ? RemoteButton.ButtonState.On : RemoteButton.ButtonState.Off);

                // Selected speed button
                DataRefSpec spdManagedSpec = connection.getDataRefValue("AirbusFBW/SPDmanaged");
                if (spdManagedSpec == null) return;
                int spdManaged = parseInt(spdManagedSpec.getValues()[0]);

                setButtonState(R.id.spd_button,
                        (spdManaged != 1 && athr > 0) ? RemoteButton.ButtonState.On : RemoteButton.ButtonState.Off);

                break;
            }

            case "AirbusFBW/APLateralMode":
            // LNAV is set before the lateral-mode lookup, so it still updates when APLateralMode
            // is unknown. HDG is On only when the heading is not managed and the lateral mode is
            // exactly 101. For example, managed 0 with mode 101 gives On, and managed 1 gives Off
            // whatever the mode.
            case "AirbusFBW/HDGmanaged": {

                // LNAV (managed) button
                DataRefSpec hdgManagedSpec = connection.getDataRefValue("AirbusFBW/HDGmanaged");
                if (hdgManagedSpec == null) return;
                boolean hdgManaged = parseInt(hdgManagedSpec.getValues()[0]) == 1;
                setButtonState(R.id.lnav_button,
                        hdgManaged ? RemoteButton.ButtonState.On : RemoteButton.ButtonState.Off);

                // HDG button
                DataRefSpec lateralModeSpec = connection.getDataRefValue("AirbusFBW/APLateralMode");
                if (lateralModeSpec == null) return;
                int lateralMode = parseInt(lateralModeSpec.getValues()[0]);
                setButtonState(R.id.hdg_button,
                        hdgManaged || lateralMode != 101 ? RemoteButton.ButtonState.Off : RemoteButton.ButtonState.On);


                break;
            }

            case "AirbusFBW/APPRilluminated": {

                // App mode illuminated
                int appIlluminated = parseInt(data.getValues()[0]);
                setButtonState(R.id.app_button, appIlluminated == 1 ? RemoteButton.ButtonState.On : RemoteButton.ButtonState.Off);

                break;
            }

            case "AirbusFBW/HDGTRKmode": {
                // Only stored here; it takes effect on the next onVviUp or onVviDown.
                hdgTrackMode = parseInt(data.getValues()[0]) == 1;
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void initButtons() {
        super.initButtons();
        
        // Adapts the shared layout. yd, nav and ias get the LS, LOC and FLCH labels, the course
        // and back-course buttons are hidden, and the LNAV, VNAV, A/T and speed buttons are shown.
        Context ctx = RemoteApplication.getAppContext();

        getButton(R.id.yd_button).setLabel(ctx.getString(R.string.label_ls));
        getButton(R.id.nav_button).setLabel(ctx.getString(R.string.label_loc));

        getButton(R.id.crsdown_button).setVisibility(View.INVISIBLE);
        getButton(R.id.crsup_button).setVisibility(View.INVISIBLE);

        getButton(R.id.ias_button).setLabel(ctx.getString(R.string.label_flch));
        getButton(R.id.bc_button).setVisibility(View.INVISIBLE);

        getButton(R.id.lnav_button).setVisibility(View.VISIBLE);
        getButton(R.id.vnav_button).setVisibility(View.VISIBLE);
        getButton(R.id.at_button).setVisibility(View.VISIBLE);
        getButton(R.id.spd_button).setVisibility(View.VISIBLE);
    }

    @Override
    public void toggleAutopilot(View view) {

        // If either autopilot is engaged, this sends the left-stick disconnect; otherwise it
        // pushes AP1 only. If either value is unknown, nothing is sent.
        DataRefSpec ap1Spec = connection.getDataRefValue("AirbusFBW/AP1Engage");
        if (ap1Spec == null) return;
        int ap1 = parseInt(ap1Spec.getValues()[0]);

        DataRefSpec ap2Spec = connection.getDataRefValue("AirbusFBW/AP2Engage");
        if (ap2Spec == null) return;
        int ap2 = parseInt(ap2Spec.getValues()[0]);

        if (ap1 == 1 || ap2 == 1) {
            connection.onceCommand("toliss_airbus/ap_disc_left_stick");
        } else {
            connection.onceCommand("toliss_airbus/ap1_push");
        }
    }

    @Override
    public void sendVerticalSpeed(View view) {
        // A VSdashed value of 0 sends a push; any other value sends a pull.
        DataRefSpec spec = connection.getDataRefValue("AirbusFBW/VSdashed");
        if (spec == null) return;
        if (parseInt(spec.getValues()[0]) == 0) {
            connection.onceCommand("AirbusFBW/PushVSSel");
        } else {
            connection.onceCommand("AirbusFBW/PullVSSel");
        }
    }

    @Override
    public void sendFms(View view) {
        connection.onceCommand("AirbusFBW/PushAltitude");
    }

    @Override
    public void sendLevelChange(View view) {
        // Goes by the IAS button's shown state, which onDataRefUpdate sets from vertical modes
        // 101–102, not by a dataref read here. Off sends a pull of the altitude knob; On or Armed
        // sends a push.
        ButtonView iasButton = getButton(R.id.ias_button);

        if (iasButton.getState() == RemoteButton.ButtonState.Off) {
            connection.onceCommand("AirbusFBW/PullAltitude");
        } else {
            connection.onceCommand("AirbusFBW/PushAltitude");
        }
    }

    @Override
    public void onAutothrottlePressed(View view) {
        connection.onceCommand("AirbusFBW/ATHRbutton");
    }

    @Override
    public void onLnavPressed(View view) {
        connection.onceCommand("AirbusFBW/PushHDGSel");
    }

    @Override
    public void onSpeedPressed(View view) {
        // A SPDmanaged value of 0 sends a speed push; any other value sends a pull.
        DataRefSpec spec = connection.getDataRefValue("AirbusFBW/SPDmanaged");
        if (spec == null) return;
        if (parseInt(spec.getValues()[0]) == 0) {
            connection.onceCommand("AirbusFBW/PushSPDSel");
        } else {
            connection.onceCommand("AirbusFBW/PullSPDSel");
        }
    }

    @Override
    public void onNavPressed(View view) {
        connection.onceCommand("AirbusFBW/LOCbutton");
    }

    @Override
    public void onApproachPressed(View view) {
        connection.onceCommand("AirbusFBW/APPRbutton");
    }

    @Override
    public void onYawDamperToggle(View view) {
        DataRefSpec capLsSpec = connection.getDataRefValue("AirbusFBW/ILSonCapt");
        if (capLsSpec == null) return;
        int capLs = parseInt(capLsSpec.getValues()[0]);
        // Only the captain's value decides the new state, and it is written to both sides so they
        // end up matching. For example, captain 1 and FO 0 become 0 on both.
        int newState = 1 - capLs;
        connection.setDataRef("AirbusFBW/ILSonCapt", IntFormatter.format("", newState));
        connection.setDataRef("AirbusFBW/ILSonFO", IntFormatter.format("", newState));
    }

    @Override
    public void setAutopilotMode(View view) {
        DataRefSpec fd1Spec = connection.getDataRefValue("AirbusFBW/FD1Engage");
        if (fd1Spec == null) return;
        int fd1 = parseInt(fd1Spec.getValues()[0]);
        // FD1 alone decides the toggle, and both directors are written with the result, as in the
        // LS toggle.
        int newState = 1 - fd1;
        connection.setDataRef("AirbusFBW/FD1Engage", IntFormatter.format("", newState));
        connection.setDataRef("AirbusFBW/FD2Engage", IntFormatter.format("", newState));
    }

    @Override
    public String onVviUp(View view) {
        // The inherited vviTarget is rounded with a step of 100 and written as the new dial value.
        // The returned text is that value in thousands to one decimal in track mode (1500 gives
        // "1.5"); otherwise it is whole feet per minute. Locale.US keeps the decimal separator a
        // dot.
        float target = roundUpToStep(vviTarget, 100);
        connection.setDataRef("sim/cockpit2/autopilot/vvi_dial_fpm", FloatFormatter.format("", target));
        if (hdgTrackMode) {
            return newBuilder("").append(String.format(Locale.US, "%.1f", (target / 1000)))
                    .toString();
        } else {
            return newBuilder("").append((int) (target)).toString();
        }
    }

    @Override
    public String onVviDown(View view) {
        // This mirrors onVviUp but uses roundDownToStep, with the same two output formats.
        float target = roundDownToStep(vviTarget, 100);
        connection.setDataRef("sim/cockpit2/autopilot/vvi_dial_fpm", FloatFormatter.format("", target));
        if (hdgTrackMode) {
            return newBuilder("").append(String.format(Locale.US, "%.1f", (target / 1000)))
                    .toString();
        } else {
            return newBuilder("").append((int) (target)).toString();
        }
    }

    @Override
    public String onAltitudeUp(View view) {
        // The step is 100 or 1000, depending on the last ALT100_1000 value. The text returned is
        // the written altitude truncated to an int.
        float altitude = roundUpToStep(altitudeTarget, altitudeStep);
        connection.setDataRef("sim/cockpit/autopilot/altitude", FloatFormatter.format("", altitude));
        return newBuilder("").append((int) (altitude)).toString();
    }

    @Override
    public String onAltitudeDown(View view) {
        float altitude = roundDownToStep(altitudeTarget, altitudeStep);
        connection.setDataRef("sim/cockpit/autopilot/altitude", FloatFormatter.format("", altitude));
        return newBuilder("").append((int) (altitude)).toString();
    }

    @Override
    public void setBarometerStandard() {
        DataRefSpec captBaroSpec = connection.getDataRefValue("AirbusFBW/BaroStdCapt");
        if (captBaroSpec == null) return;

        // If the captain's baro is on standard (1), the captain knob is pushed, and the FO knob is
        // pushed only if the FO is also on standard. Otherwise both knobs are pulled. If the FO
        // value is unknown, the method returns after the captain push has already been sent.
        int captBaroStdOn = parseInt(captBaroSpec.getValues()[0]);

        if (captBaroStdOn == 1) {
            connection.onceCommand("toliss_airbus/capt_baro_push");

            DataRefSpec foBaroSpec = connection.getDataRefValue("AirbusFBW/BaroStdFO");
            if (foBaroSpec == null) return;

            int foBaroStdOn = parseInt(foBaroSpec.getValues()[0]);
            if (foBaroStdOn == 1) {
                connection.onceCommand("toliss_airbus/copilot_baro_push");
            }
        } else {
            connection.onceCommand("toliss_airbus/capt_baro_pull");
            connection.onceCommand("toliss_airbus/copilot_baro_pull");
        }
    }

    @Override
    public ArrayList getDatarefNames() {
        // Adds to the list returned by the base class and returns that same list.
        ArrayList list = super.getDatarefNames();
        list.addAll(Arrays.asList(dataRefNames));
        return list;
    }

    @Override
    public void setTransponderCode(int code) {
        super.setTransponderCode(code);
        // Digit index i is written to XPDR(i+1) as a decimal string, giving four separate writes
        // after the base class has handled the whole code.
        for (int i = 0; i < 4; i++) {
            int digit = extractDigit(code, i);
            connection.setDataRef(newBuilder("AirbusFBW/XPDR").append(i + 1).toString(), newBuilder("").append(digit).toString());
        }
    }

}
