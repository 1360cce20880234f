/*
 * Panel that drives an MCP through simulator datarefs, on top of AutopilotPanel's shared buttons
 * and the `connection` it holds. getDatarefNames appends this panel's dataref names to the
 * superclass list. onDataRefUpdate caches incoming target values (heading, altitude, vertical
 * speed, airspeed or Mach, course) and lights annunciator buttons. The knob handlers step those
 * cached targets, write the new value and return the text to display, so they only work from real
 * values once the matching updates have arrived. Most button handlers read a dataref's current
 * value and write back 1 minus it. A few write sequences use sleepMillis pauses so each written
 * value stays in place for a moment before the next write.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.welbenix.android.xplaneremote.R;
import com.welbenix.android.xplaneremote.RemoteApplication;
import com.welbenix.android.xplaneremote.ui.RemoteButton.ButtonState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

//panel MCP para el B748
public final class McpPanel extends AutopilotPanel {
  /**
   * Appended verbatim by getDatarefNames, including the ":1.0" suffix on the compass heading
   * entry; the transponder keys cover digits 0 to 7, the digits a transponder code uses.
   */
  private static final String[] dataRefNames =
      new String[] {
        "ssg/B748/MCP/mcp_a_cmd_act",
        "ssg/B748/MCP/mcp_ap_disengage_act",
        "ssg/B748/MCP/mcp_plt_fd_act",
        "ssg/B748/MCP/mcp_cplt_fd_act",
        "ssg/B748/MCP/mcp_hdg_select_act",
        "ssg/B748/MCP/mcp_heading_bug_act",
        "ssg/B748/MCP/mcp_vor_loc_act",
        "ssg/B748/MCP/mcp_vor_loc_ann",
        "sim/cockpit/radios/nav1_obs_degm",
        "ssg/B748/MCP/mcp_app_act",
        "ssg/B748/MCP/mcp_app_ann",
        "ssg/B748/MCP/mcp_alt_int_act",
        "ssg/B748/MCP/mcp_alt_hold_act",
        "ssg/B748/MCP/mcp_alt_target_act",
        "ssg/B748/MCP/mcp_lnav_act",
        "ssg/B748/MCP/mcp_lnav_ann",
        "ssg/B748/MCP/mcp_vnav_act",
        "ssg/B748/MCP/mcp_vnav_ann",
        "ssg/B748/MCP/mcp_vert_speed_act",
        "ssg/B748/MCP/mcp_vs_ann",
        "ssg/B748/MCP/mcp_vs_target_act",
        "ssg/B748/MCP/mcp_level_change_act",
        "ssg/B748/MCP/mcp_level_change_ann",
        "ssg/B748/MCP/mcp_ias_co_act",
        "ssg/B748/MCP/mcp_ias_mach_act",
        "ssg/B748/MCP/mcp_at_arm_act",
        "ssg/B748/MCP/mcp_thr_act",
        "ssg/B748/MCP/mcp_n1_ann",
        "ssg/B748/MCP/mcp_speed_act",
        "ssg/B748/MCP/mcp_speed_ann",
        "ssg/B748/MCP/mcp_toga_act",
        "ssg/B748/MCP/mcp_speed_int_act",
        "sim/cockpit2/gauges/indicators/compass_heading_deg_mag:1.0",
        "ssg/Radio/transp_Key_clr",
        "ssg/Radio/transp_Key_0",
        "ssg/Radio/transp_Key_1",
        "ssg/Radio/transp_Key_2",
        "ssg/Radio/transp_Key_3",
        "ssg/Radio/transp_Key_4",
        "ssg/Radio/transp_Key_5",
        "ssg/Radio/transp_Key_6",
        "ssg/Radio/transp_Key_7",
        "ssg/YAW/yaw_dp_lw_lt",
        "ssg/YAW/yaw_dp_lt",
        "ssg/YAW/yaw_dp_lw_sw",
        "ssg/YAW/yaw_dp_sw",
        "ssg/PFD/baro_act",
        "ssg/PFD/baro_standard",
        "ssg/PFD/baro_type_sw",
        "ssg/transponder/transponder_ident"
      };

  @Override
  public String onHeadingUp(View view) {
    // Steps the cached heading, last set in onDataRefUpdate from mcp_heading_bug_act, to the next
    // whole degree up.
    float heading = roundUpToStep(headingTarget, 1.0F);
    // Adding 360 before the modulo wraps both ends: a stepped 360 becomes 720 % 360 = 0, and a
    // negative -1 would become 359.
    heading = (heading + 360.0F) % 360.0F;
    this.connection.setDataRef("ssg/B748/MCP/mcp_heading_bug_act", FloatText.concat("", heading));
    // The display text is the truncated integer, so 45.0 is shown as "45".
    return TextBuilder.newBuilder("").append((int) heading).toString();
  }

  @Override
  public void onThrottleModePressed(View view) {
    // A null result means no value has been received yet; the press is then ignored and nothing is
    // written.
    DataRefSpec reference = this.connection.getDataRefValue("ssg/B748/MCP/mcp_thr_act");
    if (reference != null) {
      // With a current value of 0 or 1, 1 - value swaps them: 0 becomes 1 and 1 becomes 0.
      int value = 1 - AppUtil.toInt(reference.getValues()[0]);
      this.connection.setDataRef("ssg/B748/MCP/mcp_thr_act", IntText.concat("", value));
    }
  }

  @Override
  public void onSpeedInterventionPressed(View view) {
    // Same read-and-invert toggle as the throttle mode button, applied to speed intervention.
    DataRefSpec reference = this.connection.getDataRefValue("ssg/B748/MCP/mcp_speed_int_act");
    if (reference != null) {
      int value = 1 - AppUtil.toInt(reference.getValues()[0]);
      this.connection.setDataRef("ssg/B748/MCP/mcp_speed_int_act", IntText.concat("", value));
    }
  }

  /**
   * The superclass keeps the connection as the `connection` field that every handler here reads
   * from and writes to.
   */
  public McpPanel(XPlaneInterfaceManager connection) {
      super(connection);
  }

  @Override
  public void toggleAutopilot(View view) {
      // The mode dataref decides which button to work: only when it reads 2 is the disengage pulse
      // sent; otherwise the A command toggle is flipped.
      DataRefSpec reference = connection.getDataRefValue("sim/cockpit/autopilot/autopilot_mode");
      if (reference != null) {
          // If the disengage dataref has not arrived, nothing is written even though the mode
          // reads 2.
          if (AppUtil.toInt(reference.getValues()[0]) == 2) {
              reference = connection.getDataRefValue("ssg/B748/MCP/mcp_ap_disengage_act");
              if (reference != null) {
                  int state = AppUtil.toInt(reference.getValues()[0]);
                  connection.setDataRef("ssg/B748/MCP/mcp_ap_disengage_act", TextBuilder.newBuilder("").append(1 - state).toString());
                  // The 250 ms pause keeps the inverted value in place for a moment before the
                  // original is written back, so disengage acts as a press and release that ends
                  // in its starting state.
                  connection.sleepMillis(250);
                  connection.setDataRef("ssg/B748/MCP/mcp_ap_disengage_act", IntText.concat("", state));
              }
          } else {
              // Unlike disengage, the A command dataref is flipped once and left in its new state.
              reference = connection.getDataRefValue("ssg/B748/MCP/mcp_a_cmd_act");
              if (reference != null) {
                  int state = AppUtil.toInt(reference.getValues()[0]);
                  connection.setDataRef("ssg/B748/MCP/mcp_a_cmd_act", TextBuilder.newBuilder("").append(1 - state).toString());
              }
          }
      }
  }

  @Override
  public void sendVerticalSpeed(View view) {
      // Vertical speed mode toggle; the VS button light comes from mcp_vs_ann in onDataRefUpdate,
      // not from this dataref.
      DataRefSpec reference = connection.getDataRefValue("ssg/B748/MCP/mcp_vert_speed_act");
      if (reference != null) {
          int state = AppUtil.toInt(reference.getValues()[0]);
          connection.setDataRef("ssg/B748/MCP/mcp_vert_speed_act", IntText.concat("", 1 - state));
      }
  }

  @Override
  public void sendLevelChange(View view) {
      // Level change toggle; its light follows mcp_level_change_ann on the IAS button, which
      // initButtons relabels.
      DataRefSpec reference = connection.getDataRefValue("ssg/B748/MCP/mcp_level_change_act");
      if (reference != null) {
          int state = AppUtil.toInt(reference.getValues()[0]);
          connection.setDataRef("ssg/B748/MCP/mcp_level_change_act", IntText.concat("", 1 - state));
      }
  }

  @Override
  public void onAutothrottlePressed(View view) {
      // Autothrottle arm toggle; the AT button light is driven by this same _act dataref rather
      // than an annunciator.
      DataRefSpec reference = connection.getDataRefValue("ssg/B748/MCP/mcp_at_arm_act");
      if (reference != null) {
          int state = AppUtil.toInt(reference.getValues()[0]);
          connection.setDataRef("ssg/B748/MCP/mcp_at_arm_act", IntText.concat("", 1 - state));
      }
  }

  @Override
  public String onHsiObsDown(View view) {
      // Steps the cached course, set from nav1_obs_degm updates, to the next whole degree down.
      float obs = roundDownToStep(hsiObsDeg, 1.0f);
      // If stepping down yields a negative course such as -1, adding 360 first gives 359 instead
      // of a negative modulo result.
      obs = (obs + 360.0f) % 360.0f;
      connection.setDataRef("sim/cockpit/radios/nav1_obs_degm", FloatText.concat("", obs));
      return TextBuilder.newBuilder("").append((int) obs).toString();
  }

  @Override
  public void sendHeading(View view) {
      // Heading select toggle, independent of the heading bug value written by the heading knob
      // handlers.
      DataRefSpec reference = connection.getDataRefValue("ssg/B748/MCP/mcp_hdg_select_act");
      if (reference != null) {
          int state = AppUtil.toInt(reference.getValues()[0]);
          connection.setDataRef("ssg/B748/MCP/mcp_hdg_select_act", IntText.concat("", 1 - state));
      }
  }

  @Override
  public String onHsiObsUp(View view) {
      float obs = roundUpToStep(hsiObsDeg, 1.0f);
      obs = (obs + 360.0f) % 360.0f;
      connection.setDataRef("sim/cockpit/radios/nav1_obs_degm", FloatText.concat("", obs));
      return TextBuilder.newBuilder("").append((int) obs).toString();
  }

  @Override
  public String onHeadingDown(View view) {
      float heading = roundDownToStep(headingTarget, 1.0f);
      heading = (heading + 360.0f) % 360.0f;
      connection.setDataRef("ssg/B748/MCP/mcp_heading_bug_act", FloatText.concat("", heading));
      return TextBuilder.newBuilder("").append((int) heading).toString();
  }

  @Override
  public void sendFms(View view) {
      // The FMS button works the VNAV toggle here; LNAV has its own handler.
      DataRefSpec reference = connection.getDataRefValue("ssg/B748/MCP/mcp_vnav_act");
      if (reference != null) {
          int state = AppUtil.toInt(reference.getValues()[0]);
          connection.setDataRef("ssg/B748/MCP/mcp_vnav_act", IntText.concat("", 1 - state));
      }
  }

  @Override
  public void onSpeedPressed(View view) {
      // Speed mode toggle; its light follows mcp_speed_ann on the SPD button.
      DataRefSpec reference = connection.getDataRefValue("ssg/B748/MCP/mcp_speed_act");
      if (reference != null) {
          int state = AppUtil.toInt(reference.getValues()[0]);
          connection.setDataRef("ssg/B748/MCP/mcp_speed_act", IntText.concat("", 1 - state));
      }
  }

  @Override
  public void onNavPressed(View view) {
      // Works the VOR/LOC toggle; initButtons relabels the NAV button, and mcp_vor_loc_ann lights
      // it.
      DataRefSpec reference = connection.getDataRefValue("ssg/B748/MCP/mcp_vor_loc_act");
      if (reference != null) {
          int state = AppUtil.toInt(reference.getValues()[0]);
          connection.setDataRef("ssg/B748/MCP/mcp_vor_loc_act", IntText.concat("", 1 - state));
      }
  }

  @Override
  public String onAirspeedUp(View view) {
      DataRefSpec changeover = connection.getDataRefValue("ssg/B748/MCP/mcp_ias_co_act");
      // ias_co_act == 1: the target is a Mach number
      if (changeover != null && AppUtil.toInt(changeover.getValues()[0]) == 1) {
          // Mach mode steps by 0.001 from the cached airspeedTarget. A value above 0.9, such as a
          // knots figure still cached, or a negative one makes the method return an empty string
          // without writing anything.
          float mach = airspeedTarget;
          mach += 0.001f;
          if (mach > 0.9F || mach < 0.0F) {
              return "";
          }

          // Clamps to 0.42..0.89, so a cached 0.889 becomes 0.890 and stays at 0.89.
          float clamped = Math.max(0.42F, mach);
          clamped = Math.min(clamped, 0.89F);
          connection.setDataRef("ssg/B748/MCP/mcp_ias_mach_act", FloatText.concat("", clamped));
          // Formatting with Locale.US forces a dot separator, and substring(1) drops the leading
          // zero: 0.785 is shown as ".785".
          return String.format(Locale.US, "%.3f", clamped).substring(1);
      } else {
          // Knots mode steps up to a whole knot and clamps to 98..360, so a stepped 361 is sent as
          // 360; both modes write the same ias_mach dataref.
          float speed = roundUpToStep(airspeedTarget, 1.0f);
          speed = Math.max(98.0F, speed);
          speed = Math.min(speed, 360.0F);
          connection.setDataRef("ssg/B748/MCP/mcp_ias_mach_act", FloatText.concat("", speed));
          return TextBuilder.newBuilder("").append((int) speed).toString();
      }
  }

  @Override
  public void setAutopilotMode(View view) {
      // The new state comes from the captain flight director alone and is written to both
      // switches, so the two end up equal even if they differed.
      DataRefSpec reference = connection.getDataRefValue("ssg/B748/MCP/mcp_plt_fd_act");
      if (reference != null) {
          int state = 1 - AppUtil.toInt(reference.getValues()[0]);
          connection.setDataRef("ssg/B748/MCP/mcp_plt_fd_act", IntText.concat("", state));
          connection.sleepMillis(250);
          // The 250 ms pause separates the two writes so they reach the simulator one after the
          // other.
          connection.setDataRef("ssg/B748/MCP/mcp_cplt_fd_act", IntText.concat("", state));
      }
  }

  @Override
  public void onHeadingSyncPressed(View view) {
      // Looked up without the ":1.0" suffix that the subscription list carries for this heading.
      DataRefSpec reference = connection.getDataRefValue("sim/cockpit2/gauges/indicators/compass_heading_deg_mag");
      if (reference != null) {
          float value = AppUtil.toFloat(reference.getValues()[0]);
          // Adding 0.5 then truncating rounds to the nearest degree: 123.6 becomes 124.1, then
          // 124.
          connection.setDataRef(
              "ssg/B748/MCP/mcp_heading_bug_act",
              TextBuilder.newBuilder("").append((int) (value + 0.5)).toString());
      }
  }

  @Override
  public String onAirspeedDown(View view) {
      // Mach mode is chosen by the same changeover check as onAirspeedUp, and a null changeover
      // means knots mode.
      DataRefSpec reference = connection.getDataRefValue("ssg/B748/MCP/mcp_ias_co_act");
      if (reference != null && AppUtil.toInt(reference.getValues()[0]) == 1) {
          float clamped = 0.42f;
          // Unlike the up handler, there is no early return here: the stepped value is only
          // clamped, so 0.420 minus 0.001 is sent and shown as 0.42, and anything above 0.89
          // becomes 0.89.
          float mach = airspeedTarget - 0.001f;
          clamped = Math.max(clamped, mach);
          clamped = Math.min(clamped, 0.89f);
          connection.setDataRef("ssg/B748/MCP/mcp_ias_mach_act", FloatText.concat("", clamped));
          return String.format(Locale.US, "%.3f", clamped).substring(1);
      } else {
          // Starts from the 98 knot floor and takes the larger of it and the value stepped down to
          // a whole knot, then caps at 360; 98.0 stays 98.
          float speed = 98.0f;
          speed = Math.max(speed, roundDownToStep(airspeedTarget, 1.0f));
          speed = Math.min(speed, 360.0f);
          connection.setDataRef("ssg/B748/MCP/mcp_ias_mach_act", FloatText.concat("", speed));
          return TextBuilder.newBuilder("").append((int) speed).toString();
      }
  }

  @Override
  public void sendAltitudeArm(View view) {
      // Altitude intervention toggle; initButtons labels this panel's altitude-select button from
      // R.string.label_aint.
      DataRefSpec reference = connection.getDataRefValue("ssg/B748/MCP/mcp_alt_int_act");
      if (reference != null) {
          int value = AppUtil.toInt(reference.getValues()[0]);
          connection.setDataRef("ssg/B748/MCP/mcp_alt_int_act", IntText.concat("", 1 - value));
      }
  }

  @Override
  public void sendAltitudeHold(View view) {
      // Altitude hold toggle; no annunciator for it is handled in onDataRefUpdate.
      DataRefSpec reference = connection.getDataRefValue("ssg/B748/MCP/mcp_alt_hold_act");
      if (reference != null) {
          int value = AppUtil.toInt(reference.getValues()[0]);
          connection.setDataRef("ssg/B748/MCP/mcp_alt_hold_act", IntText.concat("", 1 - value));
      }
  }

  @Override
  public String onVviUp(View view) {
      // Steps the cached vertical speed to a multiple of 100, with no range clamp or wrap, unlike
      // heading and airspeed.
      float vvi = roundUpToStep(vviTarget, 100.0f);
      connection.setDataRef("ssg/B748/MCP/mcp_vs_target_act", FloatText.concat("", vvi));
      return TextBuilder.newBuilder("").append((int) vvi).toString();
  }

  @Override
  public String onVviDown(View view) {
      float vvi = roundDownToStep(vviTarget, 100.0f);
      connection.setDataRef("ssg/B748/MCP/mcp_vs_target_act", FloatText.concat("", vvi));
      return TextBuilder.newBuilder("").append((int) vvi).toString();
  }

  @Override
  public String onAltitudeUp(View view) {
      // Altitude steps in 100 units from the cached target, with no clamp; the result is written
      // and shown as an integer.
      float altitude = roundUpToStep(altitudeTarget, 100.0f);
      connection.setDataRef("ssg/B748/MCP/mcp_alt_target_act", FloatText.concat("", altitude));
      return TextBuilder.newBuilder("").append((int) altitude).toString();
  }

  @Override
  public String onAltitudeDown(View view) {
      // Mirror of onAltitudeUp, stepping down to the previous multiple of 100.
      float altitude = roundDownToStep(altitudeTarget, 100.0F);
      connection.setDataRef("ssg/B748/MCP/mcp_alt_target_act", FloatText.concat("", altitude));
      return TextBuilder.newBuilder("").append((int) altitude).toString();
  }

  @Override
  public void onApproachPressed(View view) {
      // Approach toggle; the APP button light follows mcp_app_ann rather than this dataref.
      DataRefSpec reference = connection.getDataRefValue("ssg/B748/MCP/mcp_app_act");
      if (reference != null) {
          int state = AppUtil.toInt(reference.getValues()[0]);
          connection.setDataRef("ssg/B748/MCP/mcp_app_act", IntText.concat("", 1 - state));
      }
  }

  @Override
  public void onLnavPressed(View view) {
      // LNAV toggle; the LNAV button, which initButtons makes visible, lights from mcp_lnav_ann.
      DataRefSpec reference = connection.getDataRefValue("ssg/B748/MCP/mcp_lnav_act");
      if (reference != null) {
          int newValue = 1 - AppUtil.toInt(reference.getValues()[0]);
          connection.setDataRef("ssg/B748/MCP/mcp_lnav_act", IntText.concat("", newValue));
      }
  }

  @Override
  public void onTogaPressed(View view) {
      // TO/GA is flipped and left in its new state, with no timed release like the disengage
      // pulse.
      DataRefSpec reference = connection.getDataRefValue("ssg/B748/MCP/mcp_toga_act");
      if (reference != null) {
          int newValue = 1 - AppUtil.toInt(reference.getValues()[0]);
          connection.setDataRef("ssg/B748/MCP/mcp_toga_act", IntText.concat("", newValue));
      }
  }

  @Override
  public void setBarometerStandard() {
      // Flips the standard setting; setBarometer always writes 0 to it before sending a pressure.
      DataRefSpec reference = connection.getDataRefValue("ssg/PFD/baro_standard");
      if (reference != null) {
          int state = AppUtil.toInt(reference.getValues()[0]);
          connection.setDataRef("ssg/PFD/baro_standard", IntText.concat("", 1 - state));
      }
  }

  @Override
  public void onDataRefUpdate(DataRefSpec dataRef) {
      // The superclass handles the update first, then this panel adds its own handling on top.
      super.onDataRefUpdate(dataRef);
      // Target cases cache values that the step handlers read; annunciator cases light a button
      // only when the value equals 1, and any other value shows Off.
      switch (dataRef.getName()) {
          case "ssg/B748/MCP/mcp_vnav_ann":
              setButtonState(R.id.vnav_button, AppUtil.toInt(dataRef.getValues()[0]) == 1 ? ButtonState.On : ButtonState.Off);
              break;
          case "ssg/B748/MCP/mcp_vs_target_act":
              vviTarget = AppUtil.toFloat(dataRef.getValues()[0]);
              break;
          case "ssg/B748/MCP/mcp_speed_ann":
              setButtonState(R.id.spd_button, AppUtil.toInt(dataRef.getValues()[0]) == 1 ? ButtonState.On : ButtonState.Off);
              break;
          case "sim/cockpit2/autopilot/airspeed_dial_kts":
          // An update to either name re-reads the cached MCP value through the connection, so
          // airspeedTarget always follows mcp_ias_mach_act, and it keeps its old value if that
          // dataref has not arrived.
          case "ssg/B748/MCP/mcp_ias_mach_act": {
              DataRefSpec speedRef = connection.getDataRefValue("ssg/B748/MCP/mcp_ias_mach_act");
              if (speedRef != null) {
                  airspeedTarget = AppUtil.toFloat(speedRef.getValues()[0]);
              }
              break;
          }
          case "sim/cockpit2/autopilot/vvi_status":
          // Likewise the VS button follows mcp_vs_ann even when the update was vvi_status, and it
          // is left unchanged while mcp_vs_ann is absent.
          case "ssg/B748/MCP/mcp_vs_ann": {
              DataRefSpec vsRef = connection.getDataRefValue("ssg/B748/MCP/mcp_vs_ann");
              if (vsRef != null) {
                  setButtonState(R.id.vs_button, AppUtil.toInt(vsRef.getValues()[0]) == 1 ? ButtonState.On : ButtonState.Off);
              }
              break;
          }
          case "sim/cockpit/radios/nav1_obs_degm":
              hsiObsDeg = AppUtil.toFloat(dataRef.getValues()[0]);
              break;
          case "ssg/B748/MCP/mcp_app_ann":
              setButtonState(R.id.app_button, AppUtil.toInt(dataRef.getValues()[0]) == 1 ? ButtonState.On : ButtonState.Off);
              break;
          case "ssg/B748/MCP/mcp_n1_ann":
              setButtonState(R.id.thr_button, AppUtil.toInt(dataRef.getValues()[0]) == 1 ? ButtonState.On : ButtonState.Off);
              break;
          case "ssg/B748/MCP/mcp_alt_target_act":
              altitudeTarget = AppUtil.toFloat(dataRef.getValues()[0]);
              break;
          case "ssg/B748/MCP/mcp_heading_bug_act":
              headingTarget = AppUtil.toFloat(dataRef.getValues()[0]);
              break;
          case "ssg/B748/MCP/mcp_vor_loc_ann":
              setButtonState(R.id.nav_button, AppUtil.toInt(dataRef.getValues()[0]) == 1 ? ButtonState.On : ButtonState.Off);
              break;
          case "ssg/B748/MCP/mcp_at_arm_act":
              setButtonState(R.id.at_button, AppUtil.toInt(dataRef.getValues()[0]) == 1 ? ButtonState.On : ButtonState.Off);
              break;
          case "ssg/B748/MCP/mcp_level_change_ann":
              setButtonState(R.id.ias_button, AppUtil.toInt(dataRef.getValues()[0]) == 1 ? ButtonState.On : ButtonState.Off);
              break;
          case "ssg/B748/MCP/mcp_lnav_ann":
              setButtonState(R.id.lnav_button, AppUtil.toInt(dataRef.getValues()[0]) == 1 ? ButtonState.On : ButtonState.Off);
              break;
          default:
              break;
      }
  }

  @Override
  public void initButtons() {
      // Called after the superclass sets up the shared buttons, so the relabels and visibility
      // changes here override its defaults.
      super.initButtons();
      Context ctx = RemoteApplication.getAppContext();
      getButton(R.id.nav_button).setLabel(ctx.getString(R.string.label_loc));
      getButton(R.id.ias_button).setLabel(ctx.getString(R.string.label_flch));
      // Three shared buttons are relabeled from string resources, and seven extra buttons are made
      // visible below.
      getButton(R.id.alts_button).setLabel(ctx.getString(R.string.label_aint));
      // The back-course button keeps its space in the layout.
      getButton(R.id.bc_button).setVisibility(View.INVISIBLE);
      getButton(R.id.lnav_button).setVisibility(View.VISIBLE);
      getButton(R.id.vnav_button).setVisibility(View.VISIBLE);
      getButton(R.id.at_button).setVisibility(View.VISIBLE);
      getButton(R.id.thr_button).setVisibility(View.VISIBLE);
      getButton(R.id.spd_button).setVisibility(View.VISIBLE);
      getButton(R.id.toga_button).setVisibility(View.VISIBLE);
      getButton(R.id.sint_button).setVisibility(View.VISIBLE);
  }

  @Override
  public void onYawDamperToggle(View view) {
      // The current state is judged from the yaw_dp_lt light; yaw_dp_lw_lt is subscribed but not
      // read here.
      DataRefSpec reference = connection.getDataRefValue("ssg/YAW/yaw_dp_lt");
      if (reference != null) {
          // Any nonzero light value maps to 1 and the XOR inverts it: a lit light writes 0, and a
          // dark light writes 1.
          int state = (AppUtil.toFloat(reference.getValues()[0]) != 0.0F ? 1 : 0) ^ 1;
          // Both switches always receive the same value.
          connection.setDataRef("ssg/YAW/yaw_dp_sw", IntText.concat("", state));
          connection.setDataRef("ssg/YAW/yaw_dp_lw_sw", IntText.concat("", state));
      }
  }

  @Override
  public void setBarometer(double pressure) {
      // Hectopascal rounding applies only when baro_type_sw reads 1 and the unit preference is not
      // "inHg"; a missing preference defaults to "inHg", and a missing baro_type_sw skips the
      // rounding without stopping the write.
      DataRefSpec baroType = connection.getDataRefValue("ssg/PFD/baro_type_sw");
      if (baroType != null) {
          SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RemoteApplication.getAppContext());
          // When baro_type_sw is 1 and the unit preference is not "inHg", the pressure is first
          // rounded to whole hectopascals.
          if (AppUtil.toInt(baroType.getValues()[0]) == 1
                  && !preferences.getString("pref_pressure_inhg", "inHg").equals("inHg")) {
              // Using 33.8639 hPa per inHg, the value is rounded to whole hectopascals and
              // converted back: 29.92 becomes 1013.21, then 1013, then 29.9139.
              pressure = (int) (pressure * 33.8639 + 0.5);
              pressure /= 33.8639;
          }
      }

      // Leaves standard mode before the pressure is sent, whatever the current standard setting
      // is.
      connection.setDataRef("ssg/PFD/baro_standard", "0");
      // The value is sent in hundredths, rounded: 29.92 gives 2992, while the hectopascal-rounded
      // 29.9139 gives 2991.
      pressure = pressure * 100.0 + 0.5;
      connection.setDataRef("ssg/PFD/baro_act", TextBuilder.newBuilder("").append((int) pressure).toString());
  }

  @Override
  public ArrayList getDatarefNames() {
      // The list is built on the superclass result and extended, and no de-duplication is done, so
      // a name in both lists appears twice.
      ArrayList names = super.getDatarefNames();
      names.addAll(Arrays.asList(dataRefNames));
      return names;
  }

  @Override
  public void sendTransponderIdent() {
      // The ident dataref is written before the superclass does its own ident handling.
      connection.setDataRef("ssg/transponder/transponder_ident", "1");
      super.sendTransponderIdent();
  }

  @Override
  public void setTransponderCode(int code) {
      // The superclass handling runs first; the key sequence below then enters the code on the
      // panel.
      super.setTransponderCode(code);
      // Clear is pressed and released first so that the four digits start a fresh entry.
      connection.setDataRef("ssg/Radio/transp_Key_clr", "1");
      connection.sleepMillis(125);
      connection.setDataRef("ssg/Radio/transp_Key_clr", "0");
      connection.sleepMillis(125);

      // press and release one key per digit, most significant first
      for (int i = 3; i >= 0; --i) {
          // The key dataref name is built from the digit, so a digit of 3 presses transp_Key_3.
          connection.setDataRef(TextBuilder.newBuilder("ssg/Radio/transp_Key_").append(AppUtil.digitAt(code, i)).toString(), "1");
          // Each key is held for 125 ms and released for 125 ms; with the clear key, ten pauses
          // make the sequence take 1.25 s in all.
          connection.sleepMillis(125);
          connection.setDataRef(TextBuilder.newBuilder("ssg/Radio/transp_Key_").append(AppUtil.digitAt(code, i)).toString(), "0");
          connection.sleepMillis(125);
      }
  }
}
