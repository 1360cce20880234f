/*
 * Specialises AutopilotPanel by reading one boolean preference in initButtons and branching on it
 * in the VVI, FMS and dataref hooks. With the preference off, every override falls through to the
 * superclass unchanged. getDatarefNames adds vnav_status to the subscription so onDataRefUpdate
 * receives it. Each VNAV update then reads the latest stored vnav_status back from the connection
 * and sets the VNAV button's light from it.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.welbenix.android.xplaneremote.R;
import com.welbenix.android.xplaneremote.RemoteApplication;
import com.welbenix.android.xplaneremote.ui.RemoteButton;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * With the G1000 preference on, relabels IAS as FLC and VNAV as VNV and shows the VNAV button. It
 * also steps VVI in 100s, sends VNAV by command and mirrors vnav_status onto the button.
 */
public final class DefaultAutopilotPanel extends AutopilotPanel
{
   /**
    * Kept as an array so getDatarefNames can append it with one addAll.
    */
   private static final String[] vnavStatusKeys = new String[]
   {
      "sim/cockpit2/autopilot/vnav_status"
   };

   /**
    * Read only in initButtons, so a preference change takes effect only after the buttons are
    * initialised again. No initializer: it would run after the super constructor's initButtons
    * and reset the value read there.
    */
   private boolean g1000Enabled;

   public DefaultAutopilotPanel(XPlaneInterfaceManager connection)
   {
      super(connection);
   }

   /**
    * Init buttons.
    */
   @Override
   public void initButtons()
   {
      // Runs first so the G1000 changes below are applied on top of the superclass setup and are
      // not overwritten by it.
      super.initButtons();

      Context appContext = RemoteApplication.getAppContext();
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
      
      // Defaults to false when the preference has never been set.
      this.g1000Enabled = prefs.getBoolean("pref_g1000_enabled", false);
      if (this.g1000Enabled)
      {
         this.getButton(R.id.ias_button).setLabel(appContext.getString(R.string.label_flc));
         this.getButton(R.id.vnav_button).setLabel(appContext.getString(R.string.label_vnv));
         // With the preference off, the VNAV button keeps whatever visibility the superclass gave
         // it.
         this.getButton(R.id.vnav_button).setVisibility(View.VISIBLE);
      }
   }

   /**
    * With the G1000 enabled, moves the VVI target to a step of 100 and sends it.
    */
   @Override
   public String onVviDown(View v)
   {
      if (this.g1000Enabled)
      {
         float newVviValue = roundDownToStep(vviTarget, 100.0f);
         // Only the dataref is written; vviTarget is not assigned here, so the next press starts
         // from whatever value vviTarget then holds.
         this.connection.setDataRef("sim/cockpit2/autopilot/vvi_dial_fpm", FloatFormatter.format("", newVviValue));
         // The display uses the truncated integer of the sent value, so 1500.0 shows as 1500.
         return TextBuilder.newBuilder("").append((int)newVviValue).toString();
      }
      
      // Without the G1000, VVI handling is left entirely to the superclass.
      return super.onVviDown(v);
   }

   /**
    * With the G1000 enabled, moves the VVI target to a step of 100 and sends it.
    */
   @Override
   public String onVviUp(View v)
   {
      if (this.g1000Enabled)
      {
         float newVviValue = roundUpToStep(vviTarget, 100.0f);
         this.connection.setDataRef("sim/cockpit2/autopilot/vvi_dial_fpm", FloatFormatter.format("", newVviValue));
         // Returns the same integer text as onVviDown, for example 1200.0 becomes "1200".
         return TextBuilder.newBuilder("").append((int)newVviValue).toString();
      }

      return super.onVviUp(v);
   }

   /**
    * Sends the VNAV command when the G1000 is enabled.
    */
   @Override
   public void sendFms(View v)
   {
      if (this.g1000Enabled)
      {
         // In G1000 mode the VNAV command replaces the superclass FMS action.
         this.connection.onceCommand("sim/autopilot/vnav");
      }
      else
      {
         super.sendFms(v);
      }
   }

   /**
    * Adds to the superclass datarefs.
    */
   @Override
   public ArrayList getDatarefNames()
   {
      // The superclass must return a modifiable list, because addAll on an unmodifiable one would
      // throw.
      ArrayList datarefNames = super.getDatarefNames();
      // Adds vnav_status to the requested datarefs so its updates reach onDataRefUpdate.
      datarefNames.addAll(Arrays.asList(DefaultAutopilotPanel.vnavStatusKeys));
      return datarefNames;
   }

   @Override
   public void onDataRefUpdate(DataRefSpec dataRef)
   {
      // The superclass handles its datarefs before the VNAV state is refreshed.
      super.onDataRefUpdate(dataRef);
      // A switch on a String needs a non-null name; any name other than the two VNAV datarefs
      // passes through with nothing done.
      switch(dataRef.getName())
      {
         case "sim/cockpit2/autopilot/fms_vnav":
         // Either dataref triggers a refresh, but the state is always read from vnav_status.
         case "sim/cockpit2/autopilot/vnav_status":
         {
            if (this.g1000Enabled)
            {
               DataRefSpec vnavStatus = this.connection.getDataRefValue("sim/cockpit2/autopilot/vnav_status");
               // Skipped when no vnav_status value is available yet.
               if (vnavStatus != null)
               {
                  // Only the first element of the value array is read.
                  int vnavStatusValue = DataDecoder.parseStatus(vnavStatus.getValues()[0]);

                  // Only 0 to 2 map to ButtonState, by ordinal. Other values leave the button as
                  // it was, and reordering ButtonState changes the mapping.
                  if (vnavStatusValue >= 0 && vnavStatusValue <= 2)
                  {
                     // For example, a status of 1 selects ButtonState.values()[1].
                     this.setButtonState(R.id.vnav_button, RemoteButton.ButtonState.values()[vnavStatusValue]);
                  }
               }
            }
            break;
         }
      }
   }
}
