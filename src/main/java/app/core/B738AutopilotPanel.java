/*
 * Subclass of AutopilotPanel that sends laminar/B738 commands in place of several parent actions,
 * relabels and shows extra buttons, and adds its datarefs to the watched list. Data flows in two
 * directions: getDatarefNames tells the connection which datarefs to watch, and onDataRefUpdate
 * turns their updates into button lights. The press handlers read the connection's cached values
 * before they send commands. Overrides that keep the parent's work call super first, so this class
 * only adds changes on top of it.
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
 * Variant of the autopilot panel that relabels some inherited buttons and routes the spare button
 * slots to laminar/B738 commands.
 */
public final class B738AutopilotPanel extends AutopilotPanel {
  /**
   * These paths are added to the parent's watched list; only four drive button lights, while both
   * flight director paths are read on demand in setAutopilotMode.
   */
  private static final String[] WATCHED_PATHS = new String[] {
      "laminar/B738/autopilot/flight_director_pos",
      "laminar/B738/autopilot/flight_director_fo_pos", "laminar/B738/autopilot/lnav_status",
      "laminar/B738/autopilot/autothrottle_arm_pos", "laminar/B738/autopilot/n1_status",
      "laminar/B738/autopilot/speed_status1"
  };

  @Override
  public void onDataRefUpdate(DataRefSpec dataRef) {
    // The parent handles its own datarefs first, so shared buttons keep updating before the cases
    // below run.
    super.onDataRefUpdate(dataRef);
    // Values are decoded with AppUtil.decode, which truncates, so "1.0" lights a button while
    // "0.9" does not. Non-numeric text throws NumberFormatException.
    switch (dataRef.getName()) {
    case "laminar/B738/autopilot/speed_status1":
      // Only a decoded value of exactly 1 lights the button; every other value, 2 included, shows
      // Off.
      this.setButtonState(R.id.spd_button,
          AppUtil.decode(dataRef.getValues()[0]) == 1 ? ButtonState.On : ButtonState.Off);
      break;
    case "laminar/B738/autopilot/autothrottle_arm_pos":
      this.setButtonState(R.id.at_button,
          AppUtil.decode(dataRef.getValues()[0]) == 1 ? ButtonState.On : ButtonState.Off);
      break;
    case "laminar/B738/autopilot/lnav_status":
      this.setButtonState(R.id.lnav_button,
          AppUtil.decode(dataRef.getValues()[0]) == 1 ? ButtonState.On : ButtonState.Off);
      break;
    case "laminar/B738/autopilot/n1_status":
      this.setButtonState(R.id.thr_button,
          AppUtil.decode(dataRef.getValues()[0]) == 1 ? ButtonState.On : ButtonState.Off);
      break;
    default:
      break;
    }
  }

  @Override
  public void initButtons() {
    // Parent setup runs first so the labels and modes set here replace its defaults.
    super.initButtons();
    Context context = RemoteApplication.getAppContext();
    // Labels are read from string resources through RemoteApplication.getAppContext(), which must
    // be ready by the time initButtons runs.
    this.getButton(R.id.nav_button).setLabel(context.getString(R.string.label_loc));
    this.getButton(R.id.ias_button).setLabel(context.getString(R.string.label_flch));
    this.getButton(R.id.thr_button).setLabel(context.getString(R.string.label_n1));
    // INVISIBLE, not GONE, keeps the space of bc_button in the layout, so the neighbouring buttons
    // stay where the parent placed them.
    this.getButton(R.id.bc_button).setVisibility(View.INVISIBLE);
    this.getButton(R.id.lnav_button).setVisibility(View.VISIBLE);
    this.getButton(R.id.vnav_button).setVisibility(View.VISIBLE);
    this.getButton(R.id.at_button).setVisibility(View.VISIBLE);
    this.getButton(R.id.thr_button).setVisibility(View.VISIBLE);
    this.getButton(R.id.spd_button).setVisibility(View.VISIBLE);
    this.getButton(R.id.toga_button).setVisibility(View.VISIBLE);
  }

  @Override
  public void onThrottleModePressed(View view) {
    // These four press handlers do not call super, so each one sends only its single B738 command.
    this.connection.onceCommand("laminar/B738/autopilot/n1_press");
  }

  @Override
  public void onAutothrottlePressed(View view) {
    this.connection.onceCommand("laminar/B738/autopilot/autothrottle_arm_toggle");
  }

  @Override
  public void onLnavPressed(View view) {
    this.connection.onceCommand("laminar/B738/autopilot/lnav_press");
  }

  @Override
  public void onSpeedPressed(View view) {
    this.connection.onceCommand("laminar/B738/autopilot/speed_press");
  }

  @Override
  public void sendTransponderIdent() {
    // Ident is sent as one once-command. No begin/end hold is used here.
    this.connection.onceCommand("laminar/B738/push_button/transponder_ident_dn");
  }

  @Override
  public void setAutopilotMode(View view) {
    // Both positions must be readable; if either dataref is null, no command is sent.
    DataRefSpec dataRef = this.connection.getDataRefValue("laminar/B738/autopilot/flight_director_fo_pos");
    if (dataRef != null) {
      int foPosition = AppUtil.decode(dataRef.getValues()[0]);
      // Both positions are read before any toggle is sent, so the comparison reflects the state
      // before this press.
      dataRef = this.connection.getDataRefValue("laminar/B738/autopilot/flight_director_pos");
      if (dataRef != null) {
        int captainPosition = AppUtil.decode(dataRef.getValues()[0]);
        // Example: with both positions at 1, both toggles are sent. With the captain at 0 and the
        // first officer at 1, only the captain's toggle is sent.
        this.connection.onceCommand("laminar/B738/autopilot/flight_director_toggle");
        // Keep the first officer's flight director in step with the captain's
        if (foPosition == captainPosition) {
          this.connection.onceCommand("laminar/B738/autopilot/flight_director_fo_toggle");
        }
      }
    }

  }

  @Override
  public void toggleAutopilot(View view) {
    // The autopilot mode is read from the generic sim dataref, not a B738 one. Nothing is sent
    // until that value is cached.
    DataRefSpec dataRef = this.connection.getDataRefValue("sim/cockpit/autopilot/autopilot_mode");
    if (dataRef != null) {
      int mode = AppUtil.decode(dataRef.getValues()[0]);
      // In mode 2 the disconnect toggle is sent twice, which returns that switch to where it
      // began; a null dataref sends nothing, and any other mode presses CMD A.
      if (mode == 2) {
        this.connection.onceCommand("laminar/B738/autopilot/disconnect_toggle");
        this.connection.onceCommand("laminar/B738/autopilot/disconnect_toggle");
      } else {
        this.connection.onceCommand("laminar/B738/autopilot/cmd_a_press");
      }
    }

  }

  public B738AutopilotPanel(XPlaneInterfaceManager connection) {
    // Only passes the connection to the parent. Buttons are set up later, in initButtons.
    super(connection);
  }

  @Override
  public ArrayList getDatarefNames() {
    // Paths are appended to the parent's list as is; duplicates are not removed.
    ArrayList names = super.getDatarefNames();
    // addAll copies the elements out of the Arrays.asList view, so the constant array is never
    // changed through the returned list.
    names.addAll(Arrays.asList(WATCHED_PATHS));
    return names;
  }
}
