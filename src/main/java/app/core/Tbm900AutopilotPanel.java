/*
 * Adapts the generic autopilot panel to the TBM 900. It relabels and shows buttons, adds four
 * datarefs to those the base panel requests, maps button presses to aircraft-specific commands,
 * and sets button states from incoming values. Each override calls the base method first where it
 * extends it, so its changes come after the base behaviour. For back course and approach, the
 * state is read from the TBM light dataref on the connection. Either the generic or the TBM
 * dataref therefore refreshes the button from the same source.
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

public final class Tbm900AutopilotPanel extends AutopilotPanel
{
    /**
     * getDatarefNames requests these on top of the base list, and each name has its own branch in
     * onDataRefUpdate.
     */
    private static final String[] extraDatarefNames = {
        "tbm900/lights/ap/apr",
        "tbm900/lights/ap/bank",
        "tbm900/lights/ap/bc",
        "sim/cockpit2/autopilot/vnav_status"
    };
    
    public Tbm900AutopilotPanel( XPlaneInterfaceManager connection )
    {
        super( connection );
    }

    @Override
    public void initButtons()
    {
        
        super.initButtons();
        
        Context c = RemoteApplication.getAppContext();
        // The IAS, VNAV and throttle buttons are reused for FLC, VNV and BANK, and four buttons
        // are made visible whatever the base setup did.
        getButton( R.id.ias_button ).setLabel( c.getString( R.string.label_flc ) );
        getButton( R.id.vnav_button ).setLabel( c.getString( R.string.label_vnv ) );
        getButton( R.id.thr_button ).setLabel( c.getString( R.string.label_bank ) );
        getButton( R.id.vnav_button ).setVisibility( View.VISIBLE );
        getButton( R.id.thr_button ).setVisibility( View.VISIBLE );
        getButton( R.id.spd_button ).setVisibility( View.VISIBLE );
        getButton( R.id.toga_button ).setVisibility( View.VISIBLE );
        
    }

    @Override
    public void onTogaPressed( View view )
    {
        connection.onceCommand( "sim/autopilot/take_off_go_around" );
    }
    
    /*
     * Adds the TBM 900 datarefs to the base list
     */
    @Override
    public ArrayList getDatarefNames()
    {
        // Appends to the list the base returns, so the base names come first and duplicates are
        // not filtered.
        ArrayList list = super.getDatarefNames();
        list.addAll( Arrays.asList( extraDatarefNames ) );
        return list;
    }
    
    @Override
    public void onDataRefUpdate( DataRefSpec dataref )
    {
        super.onDataRefUpdate( dataref );
        switch( dataref.getName() )
        {
            case "sim/cockpit2/autopilot/vnav_status":
                int value = ValueDecoder.decodeInt( dataref.getValues()[0] );
                // Inside 0 to 2, the value is used directly as an index into ButtonState.values();
                // any other value leaves the VNAV button unchanged.
                if( value >= 0 && value <= 2 )
                {
                    setButtonState( R.id.vnav_button, RemoteButton.ButtonState.values()[value] );
                }
                break;
            case "tbm900/lights/ap/bc":
            case "sim/cockpit2/autopilot/backcourse_on":
                // The update may be the generic back-course dataref, so the TBM light value is
                // fetched from the connection instead. If that returns null, the button keeps its
                // state.
                dataref = connection.getDataRefValue( "tbm900/lights/ap/bc" );
                if( dataref != null )
                {
                    value = ValueDecoder.decodeInt( dataref.getValues()[0] );
                    setButtonState( R.id.bc_button, value == 1 ? RemoteButton.ButtonState.On : RemoteButton.ButtonState.Off );
                }
                break;
            case "tbm900/lights/ap/apr":
            case "sim/cockpit2/autopilot/approach_status":
                dataref = connection.getDataRefValue( "tbm900/lights/ap/apr" );
                if( dataref != null )
                {
                    value = ValueDecoder.decodeInt( dataref.getValues()[0] );
                    setButtonState( R.id.app_button, value == 1 ? RemoteButton.ButtonState.On : RemoteButton.ButtonState.Off );
                }
                break;
            case "tbm900/lights/ap/bank":
                value = ValueDecoder.decodeInt( dataref.getValues()[0] );
                // BANK is shown on the throttle button relabeled in initButtons, and it is lit
                // only for a value of exactly 1.
                setButtonState( R.id.thr_button, value == 1 ? RemoteButton.ButtonState.On : RemoteButton.ButtonState.Off );
                break;
        }
    }
    
    @Override
    public void onThrottleModePressed( View view )
    {
        // The throttle button acts as BANK on this aircraft, so it sends the bank actuator
        // command.
        connection.onceCommand( "tbm900/actuators/ap/bank" );
    }

    @Override
    public void onSpeedPressed( View view )
    {
        connection.onceCommand( "tbm900/actuators/ap/spd" );
    }

    @Override
    public void onHeadingSyncPressed( View view )
    {
        connection.onceCommand( "tbm900/actuators/ap/hdg_sync" );
    }

    @Override
    public void sendFms( View view )
    {
        connection.onceCommand( "tbm900/actuators/ap/vnv" );
    }

    @Override
    public void sendVerticalSpeed( View view )
    {
        connection.onceCommand( "tbm900/actuators/ap/vs" );
    }

    @Override
    public void onSyncNavPressed( View view )
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( RemoteApplication.getAppContext() );
        // Defaults to "nav_both" when the preference is unset; any value other than the three
        // cases sends no command.
        String syncNav = prefs.getString( "pref_sync_nav", "nav_both" );
        switch( syncNav )
        {
            case "nav_one":
                connection.onceCommand( "tbm900/actuators/ap/crs1_dr" );
                break;
            case "nav_two":
                connection.onceCommand( "tbm900/actuators/ap/crs2_dr" );
                break;
            case "nav_both":
                connection.onceCommand( "tbm900/actuators/ap/crs1_dr" );
                connection.onceCommand( "tbm900/actuators/ap/crs2_dr" );
                break;
        }
    }

    /*
     * Sets the barometer twice with a short pause in between
     */
    @Override
    public void setBarometer( double value )
    {
        super.setBarometer( value );
        connection.sleepMillis( 100 );
        super.setBarometer( value );
    }
    
    @Override
    public String onVviUp( View view )
    {
        // The target is moved by roundUpToStep with a 100 fpm step, written to the dial dataref as
        // formatted text, and returned truncated to an int for display.
        float value = roundUpToStep( vviTarget, 100f );
        connection.setDataRef( "sim/cockpit2/autopilot/vvi_dial_fpm", FloatFormatter.format( "", value ) );
        return TextBuilder.newBuilder( "" ).append( ( int ) value ).toString();
    }
    
    @Override
    public String onVviDown( View view )
    {
        // Mirrors onVviUp, but rounds the target down by the same 100 fpm step.
        float value = roundDownToStep( vviTarget, 100f );
        connection.setDataRef( "sim/cockpit2/autopilot/vvi_dial_fpm", FloatFormatter.format( "", value ) );
        return TextBuilder.newBuilder( "" ).append( ( int ) value ).toString();
    }
    
}
