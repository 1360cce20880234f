/*
 * Ties the screen to X-Plane. onCreate builds the handler, the connection, the starting panel and
 * the pager, then connects or asks for an address and starts billing; onResume reads the command
 * file whenever its folder changed. Datarefs arrive in update() on connection threads: radio
 * values go to static fields, the aircraft's author and description select the panel, and message
 * 13 asks for a redraw. Clicks go to the panel on one worker thread or straight to the client.
 * Recognised phrases pass through VoiceCommandParser to CommandHandler, whose callbacks fill the
 * status line and speak the reply.
 */
package com.welbenix.android.xplaneremote.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetailsParams;
import com.google.android.gms.ads.AdView;
import com.welbenix.android.xplaneremote.R;
import com.welbenix.android.xplaneremote.RemoteApplication;
import com.welbenix.android.xplaneremote.parser.CommandHandler;
import com.welbenix.android.xplaneremote.service.RemoteService;
import com.welbenix.android.xplaneremote.speech.SpeechRecognizingAndSpeakingActivity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.core.ActivityCallbackHelper;
import app.core.AircraftPluginSelector;
import app.core.AppUtil;
import app.core.AutopilotPanel;
import app.core.DataRefListener;
import app.core.DataRefSpec;
import app.core.FfaFcuPanel;
import app.core.NumberToken;
import app.core.RemoteActivityBridge;
import app.core.SpeechServices;
import app.core.Token;
import app.core.TokenSequence;
import app.core.VoiceCommandParser;
import app.core.XPlaneInterfaceManager;

/**
 * The main screen: pages for the autopilot and the radios, a status line and voice input. It owns
 * the connection to X-Plane, the current autopilot panel, the voice commands and the billing
 * client. Its helpers (handler, tasks, dialogs, pages) reach it through the static members below.
 */
public final class RemoteActivity extends SpeechRecognizingAndSpeakingActivity
        implements DataRefListener, CommandHandler.CommandCallback, BillingClientStateListener,
        SharedPreferences.OnSharedPreferenceChangeListener {

    private static final String TAG = "RemoteActivity";
    /** ExtPlane's default port; no setting holds a port. */
    private static final int EXTPLANE_PORT = 51000;
    /** Purchase flag that makes the barometer fields editable. */
    private static final String READ_WRITE_PREF_KEY = "barometer_read_write";

    // X-Plane's radio datarefs: COM in kHz (8.33 kHz channels), NAV in tens of kHz, ADF in kHz
    private static final String COM1 = "sim/cockpit2/radios/actuators/com1_frequency_hz_833";
    private static final String COM1_STANDBY = "sim/cockpit2/radios/actuators/com1_standby_frequency_hz_833";
    private static final String COM2 = "sim/cockpit2/radios/actuators/com2_frequency_hz_833";
    private static final String COM2_STANDBY = "sim/cockpit2/radios/actuators/com2_standby_frequency_hz_833";
    private static final String NAV1 = "sim/cockpit2/radios/actuators/nav1_frequency_hz";
    private static final String NAV1_STANDBY = "sim/cockpit2/radios/actuators/nav1_standby_frequency_hz";
    private static final String NAV2 = "sim/cockpit2/radios/actuators/nav2_frequency_hz";
    private static final String NAV2_STANDBY = "sim/cockpit2/radios/actuators/nav2_standby_frequency_hz";
    private static final String ADF1 = "sim/cockpit2/radios/actuators/adf1_frequency_hz";
    private static final String ADF1_STANDBY = "sim/cockpit2/radios/actuators/adf1_standby_frequency_hz";
    private static final String ADF2 = "sim/cockpit2/radios/actuators/adf2_frequency_hz";
    private static final String ADF2_STANDBY = "sim/cockpit2/radios/actuators/adf2_standby_frequency_hz";
    private static final String TRANSPONDER_CODE = "sim/cockpit2/radios/actuators/transponder_code";
    private static final String TRANSPONDER_IDENT = "sim/cockpit2/radios/indicators/transponder_id";
    private static final String BAROMETER_PILOT = "sim/cockpit2/gauges/actuators/barometer_setting_in_hg_pilot";
    private static final String BAROMETER_COPILOT = "sim/cockpit2/gauges/actuators/barometer_setting_in_hg_copilot";
    private static final String DME_STANDBY = "sim/cockpit2/radios/actuators/dme_standby_frequency_hz";
    private static final String AIRCRAFT_AUTHOR = "sim/aircraft/view/acf_author";
    private static final String AIRCRAFT_DESCRIPTION = "sim/aircraft/view/acf_descrip";
    private static final String FFA320_CONFIG_VERSION = "MOKNY/FFA320/ConfigVersion";
    /**
     * Everything here is subscribed in onClientConnected and sorted by update()'s switch. A name
     * with no case there, such as BAROMETER_COPILOT, reaches the panel's onDataRefUpdate instead.
     */
    private static final String[] RADIO_DATAREFS = {COM1, COM1_STANDBY, COM2, COM2_STANDBY, NAV1,
            NAV1_STANDBY, NAV2, NAV2_STANDBY, ADF1, ADF1_STANDBY, ADF2, ADF2_STANDBY,
            TRANSPONDER_CODE, TRANSPONDER_IDENT, BAROMETER_PILOT, BAROMETER_COPILOT, DME_STANDBY,
            AIRCRAFT_AUTHOR, AIRCRAFT_DESCRIPTION, FFA320_CONFIG_VERSION};

    /** The pages by section number; each page registers itself when its activity is created. */
    public static final HashMap<Integer, RemoteActivity$RemoteFragment> fragmentMap = new HashMap<>();

    // Values last received from X-Plane, written on the connection's threads. 0 means none yet.
    private static volatile float com1Frequency;
    private static volatile float com1StandbyFrequency;
    private static volatile float com2Frequency;
    private static volatile float com2StandbyFrequency;
    private static volatile float nav1Frequency;
    private static volatile float nav1StandbyFrequency;
    private static volatile float nav2Frequency;
    private static volatile float nav2StandbyFrequency;
    private static volatile float adf1Frequency;
    private static volatile float adf1StandbyFrequency;
    private static volatile float adf2Frequency;
    private static volatile float adf2StandbyFrequency;
    private static volatile int transponderCode;
    private static volatile int transponderIdent;
    private static volatile float barometerInHg;
    /** -99 until the DME dataref arrives, which reads as a missing FFA320 connector. */
    private static volatile float dmeFrequency = -99f;
    /**
     * Written by onCreate and selectPanel and read by click handlers on the UI and worker threads.
     * volatile makes a newly selected panel visible to those threads at once.
     */
    private static volatile AutopilotPanel currentPanel;
    /**
     * Only setStatus changes it and only refreshStatus shows it, so a new text appears once both
     * have run.
     */
    private static String status = "";
    /**
     * The first alternative of the latest recognition, quoted in the not-understood message.
     */
    private static volatile String lastCommand = "";

    /**
     * Background code posts numbered messages here; onDestroy drops every pending one.
     */
    private RemoteActivity$RemoteHandler handler;
    private XPlaneInterfaceManager client;
    private CommandHandler commandHandler;
    /**
     * Set by the parser task and read on the UI thread. It is null until the commands are read,
     * which startRecognition and processCommand both check.
     */
    private volatile VoiceCommandParser commandParser;
    private BillingClient billingClient;
    /** Panel actions run here, one at a time, because some of them sleep between writes. */
    private final ExecutorService panelExecutor = Executors.newSingleThreadExecutor();
    /**
     * True from onPause to the next onResume; helpers read it through isPaused.
     */
    private boolean paused;
    /**
     * Set through setConnecting and cleared by onConnected.
     */
    private boolean connecting;
    /**
     * While false, every selectPanel call for the FFA320 sends message 11 again;
     * setConnectorChecked changes it.
     */
    private boolean connectorChecked;
    private boolean connectorConfigured;
    /**
     * "FFA320" while the selected panel is an FfaFcuPanel, otherwise empty.
     */
    private volatile String aircraftType = "";
    /**
     * Null until their datarefs arrive. selectPanel waits for both, and processCommand chooses a
     * profile by aircraft only once the author is known.
     */
    private volatile String aircraftAuthor;
    private volatile String aircraftDescription;
    /**
     * Counts recognition failures in a row; new results reset it to 0.
     */
    private int recognitionRetries;
    /** The folder setting the commands were last read with; null before the first read. */
    private String parsedFolderUri;

    //========================================
    // Activity
    //========================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before anything can read a view, such as refreshStatus below.
        setContentView(R.layout.activity_remote);
        // The handler exists before the client, because the client is built with it.
        handler = new RemoteActivity$RemoteHandler(this);
        // The client gets the handler, so connection events come back as handler messages; the
        // port is always EXTPLANE_PORT.
        client = new XPlaneInterfaceManager(handler, EXTPLANE_PORT);
        // A panel left from an earlier activity holds that activity's connection.
        AircraftPluginSelector.reset();
        // Starts from the panel the selector gives for an unknown aircraft. selectPanel replaces
        // it once author and description arrive.
        currentPanel = AircraftPluginSelector.selectPlugin(client, null, null);
        // Commands run over the same connection as the panels and the radios.
        commandHandler = new CommandHandler(client);

        ViewPager pager = findViewById(R.id.pager);
        // Page 0 is the autopilot page with section 1, page 1 the radios page with section 2.
        // FragmentPagerAdapter calls getItem only when the fragment manager holds no page for that
        // position.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? RemoteActivity$AutopilotFragment.newInstance(1) : RemoteActivity$CommsFragment.newInstance(2);
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.title_page_autopilot : R.string.title_page_radios);
            }
        });
        // status is static, so a recreated activity shows the last text at once.
        refreshStatus(this);

        // The service is stopped in onDestroy only when the activity is finishing, so a
        // configuration change keeps it running.
        startService(new Intent(this, RemoteService.class));
        // The listener built with true receives the purchase flow's results, while the
        // connection's outcome arrives in onBillingSetupFinished.
        billingClient = BillingClient.newBuilder(this).setListener(new RemoteActivityBridge(this, true)).enablePendingPurchases().build();
        billingClient.startConnection(this);

        // Up to Android 10 the user's commands.xml is read from external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q
                && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 2: onRequestPermissionsResult reads the commands again once read access
            // is granted.
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        }

        // Registered here and unregistered in onDestroy, matching the activity's lifetime.
        preferences.registerOnSharedPreferenceChangeListener(this);
        // With no saved address, the dialog asks first. The connection follows when an address is
        // stored, through onSharedPreferenceChanged.
        if (TextUtils.isEmpty(preferences.getString("pref_ip_address", ""))) {
            new RemoteActivity$IPAddressDialog().show(getSupportFragmentManager(), "ip_address");
        } else {
            // ConnectTask gets false here and from the menu, and true only from reconnect.
            new RemoteActivity$ConnectTask(this, false).execute();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // Reads the commands at start and again after the commands folder was changed in settings.
        String folderUri = preferences.getString("pref_folder_uri", "");
        // parsedFolderUri starts null, which equals no string, so the first resume always reads
        // the commands. Later resumes read them again only after the folder setting changed.
        if (!folderUri.equals(parsedFolderUri)) {
            parsedFolderUri = folderUri;
            // An empty array: the task gets no arguments here.
            new RemoteActivity$ParserTask(this).execute(new Boolean[0]);
        }
    }

    @Override
    public void onPause() {
        // Set before the superclass pauses, so any helper asking isPaused during the pause already
        // sees true.
        paused = true;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        preferences.unregisterOnSharedPreferenceChangeListener(this);
        // Pending messages, such as the five-second status clear and the recognition timeout,
        // would otherwise run against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        // Ending all commands first keeps the receiver from reporting the closed link as lost.
        client.endAllCommands();
        client.disconnect();
        client.close();
        commandHandler.clear();
        // Lets queued and running panel actions finish but accepts no new ones.
        panelExecutor.shutdown();
        billingClient.endConnection();
        // Emptied so the next instance's pages register from scratch.
        fragmentMap.clear();
        // isFinishing is false on a configuration change, so the service survives rotation.
        if (isFinishing()) {
            stopService(new Intent(this, RemoteService.class));
        }
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // A new address, from the IP dialog or settings, is connected to at once.
        if ("pref_ip_address".equals(key)) {
            new RemoteActivity$ConnectTask(this, false).execute();
        }
        // The radios page reads the barometer unit and the read-write flag when it refreshes.
        onDisplayUpdate(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read; for request 2 that is read access, the one the parser
        // needs. A cancelled request gives an empty array, which counts as refused.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        // On grant of request 1, message 3 is sent just as a press of the speak button would send
        // it.
        if (granted && requestCode == 1) {
            handler.sendEmptyMessage(3);
        } else if (granted && requestCode == 2) {
            // Request 2 came from onCreate; now the commands file can be read.
            new RemoteActivity$ParserTask(this).execute(new Boolean[0]);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_remote, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Hidden once the upgrade flag is set. invalidateOptionsMenu, called by updateCommands,
        // runs this again.
        menu.findItem(R.id.action_upgrade).setVisible(!isUpgraded());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_connect) {
            new RemoteActivity$ConnectTask(this, false).execute();
        } else if (id == R.id.action_ip_address) {
            new RemoteActivity$IPAddressDialog().show(getSupportFragmentManager(), "ip_address");
        } else if (id == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (id == R.id.action_command_list) {
            startActivity(new Intent(this, CommandListActivity.class));
        } else if (id == R.id.action_privacy) {
            startActivity(new Intent(this, PrivacyActivity.class));
        } else if (id == R.id.action_upgrade) {
            launchUpgrade();
        } else {
            // Unknown items go to the superclass, and every handled item returns true.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Called by each page once it is registered in fragmentMap: fills it, and shows its banner
     * while the upgrade is not bought.
     */
    public void onFragmentAttached() {
        // Every page is visited on each attach, so adShown stops a page from getting a second
        // banner when another page attaches later.
        for (RemoteActivity$RemoteFragment fragment : fragmentMap.values()) {
            View root = fragment.getView();
            // A page with no view yet, or an upgrade already bought, gets no banner.
            if (root != null && !fragment.adShown && !isUpgraded()) {
                fragment.adView = new AdView(this);
                ((ViewGroup) root.findViewById(R.id.main_layout)).addView(fragment.adView);
                fragment.adView.loadAd(fragment.buildAdRequest());
                fragment.adShown = true;
            }
            // Each page is refreshed whether or not a banner was added, so it shows the current
            // values.
            fragment.refreshLayout();
        }
    }

    //========================================
    // Connection
    //========================================

    public static XPlaneInterfaceManager getClient(RemoteActivity activity) {
        return activity.client;
    }

    public static AutopilotPanel getCurrentPanel() {
        return currentPanel;
    }

    /**
     * Runs on the connect task's thread right after the socket opens: subscribes the radios, the
     * aircraft identity and the panel's datarefs, all reported to this activity.
     */
    public static void onClientConnected(RemoteActivity activity) {
        // Each radio and identity dataref is both subscribed and listened to by this activity,
        // whose update() sorts them.
        for (String name : RADIO_DATAREFS) {
            activity.client.subscribeDataRef(name);
            activity.client.addListener(name, activity);
        }
        // The panel may have been chosen before this connection existed, so its datarefs are
        // subscribed here as well.
        activity.subscribePanel(currentPanel);
    }

    /**
     * Subscribes the panel's datarefs. A name may end in ":accuracy", the smallest change X-Plane
     * reports; updates arrive under the bare name.
     */
    private void subscribePanel(AutopilotPanel panel) {
        for (Object entry : panel.getDatarefNames()) {
            // E.g. "sim/a/b:0.5" gives the name sim/a/b with accuracy 0.5, and a name without a
            // colon gets null.
            String[] parts = ((String) entry).split(":");
            client.subscribeDataRef(parts[0], parts.length > 1 ? Float.valueOf(parts[1]) : null);
            client.addListener(parts[0], this);
        }
    }

    /**
     * Called with the signature check's answer once connected; only a passed check marks the
     * application initialized.
     */
    public static void onConnected(RemoteActivity activity, boolean ready) {
        if (ready) {
            // A failed check leaves the connection up; only the application flag is skipped.
            RemoteApplication.getInstance().markInitialized();
        }
        // Cleared whatever the check said, and then the pages redraw.
        activity.connecting = false;
        onDisplayUpdate(activity);
    }

    public static void reconnect(RemoteActivity activity) {
        new RemoteActivity$ConnectTask(activity, true).execute();
    }

    public static void setConnecting(RemoteActivity activity, boolean connecting) {
        activity.connecting = connecting;
    }

    public static boolean isPaused(RemoteActivity activity) {
        return activity.paused;
    }

    public static SharedPreferences getPrefs(RemoteActivity activity) {
        return activity.preferences;
    }

    /**
     * getPrefs, getSettings and getDefaultPrefs all return the same preferences object.
     */
    public static SharedPreferences getSettings(RemoteActivity activity) {
        return getPrefs(activity);
    }

    public static SharedPreferences getDefaultPrefs(RemoteActivity activity) {
        return getPrefs(activity);
    }

    /**
     * Receives every subscribed dataref on a connection thread: keeps the radio values, follows
     * the loaded aircraft, hands the rest to the panel and asks the pages to refresh.
     */
    @Override
    public void update(DataRefSpec spec) {
        // Only the first value counts, and a dataref with no values reads as an empty string.
        String value = spec.getValues().length > 0 ? spec.getValues()[0] : "";
        switch (spec.getName()) {
            // COM values arrive in kHz, so 122800 becomes 122.8.
            case COM1: com1Frequency = AppUtil.toFloat(value) / 1000f; break;
            case COM1_STANDBY: com1StandbyFrequency = AppUtil.toFloat(value) / 1000f; break;
            case COM2: com2Frequency = AppUtil.toFloat(value) / 1000f; break;
            case COM2_STANDBY: com2StandbyFrequency = AppUtil.toFloat(value) / 1000f; break;
            // NAV values arrive in tens of kHz, so 11795 becomes 117.95.
            case NAV1: nav1Frequency = AppUtil.toFloat(value) / 100f; break;
            case NAV1_STANDBY: nav1StandbyFrequency = AppUtil.toFloat(value) / 100f; break;
            case NAV2: nav2Frequency = AppUtil.toFloat(value) / 100f; break;
            case NAV2_STANDBY: nav2StandbyFrequency = AppUtil.toFloat(value) / 100f; break;
            // ADF values are kept in kHz as received, e.g. 350.
            case ADF1: adf1Frequency = AppUtil.toFloat(value); break;
            case ADF1_STANDBY: adf1StandbyFrequency = AppUtil.toFloat(value); break;
            case ADF2: adf2Frequency = AppUtil.toFloat(value); break;
            case ADF2_STANDBY: adf2StandbyFrequency = AppUtil.toFloat(value); break;
            // The cast drops any fraction, so 7000.0 becomes 7000.
            case TRANSPONDER_CODE: transponderCode = (int) AppUtil.toFloat(value); break;
            case TRANSPONDER_IDENT: transponderIdent = (int) AppUtil.toFloat(value); break;
            case BAROMETER_PILOT: barometerInHg = AppUtil.toFloat(value); break;
            case DME_STANDBY: dmeFrequency = AppUtil.toFloat(value); break;
            // Either string may arrive first; selectPanel does nothing until both are set.
            case AIRCRAFT_AUTHOR: aircraftAuthor = decodeText(value); selectPanel(); break;
            case AIRCRAFT_DESCRIPTION: aircraftDescription = decodeText(value); selectPanel(); break;
            case FFA320_CONFIG_VERSION:
                // The version travels as arg1, and returning early skips the redraw message.
                handler.obtainMessage(12, (int) AppUtil.toFloat(value), 0).sendToTarget();
                return;
            // Any other subscribed name belongs to the current panel.
            default: currentPanel.onDataRefUpdate(spec); break;
        }
        // The redraw is posted rather than done here, because this runs on a connection thread and
        // views belong to the main thread.
        handler.sendEmptyMessage(13);
    }

    /** X-Plane byte datarefs come Base64 encoded and padded with NULs. */
    private static String decodeText(String base64) {
        // trim also removes the NUL padding, since it strips every char up to U+0020.
        return new String(Base64.decode(base64, Base64.DEFAULT), StandardCharsets.UTF_8).trim();
    }

    /**
     * Picks the panel for the loaded aircraft once its author and description are known. A new
     * panel gets its datarefs subscribed; the FlightFactor A320 also gets its connector checked.
     */
    private synchronized void selectPanel() {
        // synchronized so that two updates cannot both compare against currentPanel and subscribe
        // the same new panel twice.
        if (aircraftAuthor == null || aircraftDescription == null) {
            return;
        }
        // The selector is asked again whenever either string changes, not only the first time.
        AutopilotPanel panel = AircraftPluginSelector.selectPlugin(client, aircraftAuthor, aircraftDescription);
        // Compared by identity, so getting the same panel object again subscribes nothing.
        if (panel != currentPanel) {
            currentPanel = panel;
            subscribePanel(panel);
        }
        aircraftType = panel instanceof FfaFcuPanel ? "FFA320" : "";
        if (!connectorChecked && "FFA320".equals(aircraftType)) {
            // Sent on every call for the FFA320 until setConnectorChecked(true) is called.
            handler.sendEmptyMessage(11);
        }
    }

    public static void onDisplayUpdate(RemoteActivity activity) {
        // Each registered page redraws from the static values.
        for (RemoteActivity$RemoteFragment fragment : fragmentMap.values()) {
            fragment.refreshLayout();
        }
    }

    //========================================
    // Radios, transponder and barometer
    //========================================

    public static float getCom1Frequency() { return com1Frequency; }
    public static float getCom1StandbyFrequency() { return com1StandbyFrequency; }
    public static float getCom2Frequency() { return com2Frequency; }
    public static float getCom2StandbyFrequency() { return com2StandbyFrequency; }
    public static float getNav1Frequency() { return nav1Frequency; }
    public static float getNav1StandbyFrequency() { return nav1StandbyFrequency; }
    public static float getNav2Frequency() { return nav2Frequency; }
    public static float getNav2StandbyFrequency() { return nav2StandbyFrequency; }
    public static float getAdf1Frequency() { return adf1Frequency; }
    public static float getAdf1StandbyFrequency() { return adf1StandbyFrequency; }
    public static float getAdf2Frequency() { return adf2Frequency; }
    public static float getAdf2StandbyFrequency() { return adf2StandbyFrequency; }
    public static int getTransponderCode() { return transponderCode; }
    public static int getTransponderIdent() { return transponderIdent; }
    public static float getBarometerInHg() { return barometerInHg; }

    /**
     * -99 is "no value", which keeps the standby fields and swap buttons shown. Nothing reports
     * another value yet.
     */
    public static int getConnectionStatus() {
        return -99;
    }

    public static String getReadWritePrefKey() {
        return READ_WRITE_PREF_KEY;
    }

    // Field handlers named in fragment_comms; each field calls its own after formatting its text.
    public void sendCom1Frequency(View v) { setFrequency(COM1, v, 1000); }
    /**
     * The scales are 1000 for COM, 100 for NAV and 1 for ADF: the inverse of the divisions in
     * update().
     */
    public void sendCom1StandbyFrequency(View v) { setFrequency(COM1_STANDBY, v, 1000); }
    public void sendCom2Frequency(View v) { setFrequency(COM2, v, 1000); }
    public void sendCom2StandbyFrequency(View v) { setFrequency(COM2_STANDBY, v, 1000); }
    public void sendNav1Frequency(View v) { setFrequency(NAV1, v, 100); }
    public void sendNav1StandbyFrequency(View v) { setFrequency(NAV1_STANDBY, v, 100); }
    public void sendNav2Frequency(View v) { setFrequency(NAV2, v, 100); }
    public void sendNav2StandbyFrequency(View v) { setFrequency(NAV2_STANDBY, v, 100); }
    public void sendAdf1Frequency(View v) { setFrequency(ADF1, v, 1); }
    public void sendAdf1StandbyFrequency(View v) { setFrequency(ADF1_STANDBY, v, 1); }
    public void sendAdf2Frequency(View v) { setFrequency(ADF2, v, 1); }
    public void sendAdf2StandbyFrequency(View v) { setFrequency(ADF2_STANDBY, v, 1); }

    /** Writes the field's frequency in the dataref's unit, e.g. 122.800 MHz as 122800 kHz. */
    private void setFrequency(String dataref, View field, int scale) {
        // Math.round, not a cast, so a product that lands just below a whole number, such as
        // 11794.9999 for 117.95 times 100, still becomes 11795.
        double value = AppUtil.toFloat(((TextView) field).getText().toString());
        // Written from the UI thread straight to the client, not through panelExecutor.
        client.setDataRef(dataref, String.valueOf(Math.round(value * scale)));
    }

    public void sendTransponderCode(View v) {
        // The code is read on the UI thread and held in a final local for the worker.
        final int code = AppUtil.parseInt(((TextView) v).getText().toString(), 0);
        panelExecutor.execute(() -> currentPanel.setTransponderCode(code));
    }

    public void sendBarometerInHg(View v) {
        final double inHg = AppUtil.toFloat(((TextView) v).getText().toString());
        // The text is read here and sent on panelExecutor, where the panel may sleep between
        // writes.
        panelExecutor.execute(() -> currentPanel.setBarometer(inHg));
    }

    public void sendBarometerMbar(View v) {
        // Converts hPa to inHg: 1013.25 / 33.8639 is about 29.92.
        final double inHg = AppUtil.toFloat(((TextView) v).getText().toString()) / 33.8639;
        panelExecutor.execute(() -> currentPanel.setBarometer(inHg));
    }

    public void sendTransponderIdent(View v) {
        panelExecutor.execute(() -> currentPanel.sendTransponderIdent());
    }

    // Active/standby swaps, through X-Plane's own flip commands
    public void swapCom1(View v) { client.onceCommand("sim/radios/com1_standy_flip"); }
    /**
     * Flips are sent straight from the UI thread. The new active and standby values show only once
     * X-Plane reports them back through update().
     */
    public void swapCom2(View v) { client.onceCommand("sim/radios/com2_standy_flip"); }
    public void swapNav1(View v) { client.onceCommand("sim/radios/nav1_standy_flip"); }
    public void swapNav2(View v) { client.onceCommand("sim/radios/nav2_standy_flip"); }
    public void swapAdf1(View v) { client.onceCommand("sim/radios/adf1_standy_flip"); }
    public void swapAdf2(View v) { client.onceCommand("sim/radios/adf2_standy_flip"); }

    //========================================
    // Autopilot panel: clicks and long presses named in fragment_autopilot
    //========================================

    public void toggleAutopilot(View v) { panelExecutor.execute(() -> currentPanel.toggleAutopilot(v)); }
    /**
     * Each panel action queues on panelExecutor, so quick taps run in tap order and the UI thread
     * never waits on a panel's sleeps.
     */
    public void setAutopilotMode(View v) { panelExecutor.execute(() -> currentPanel.setAutopilotMode(v)); }
    public void onYawDamperToggle(View v) { panelExecutor.execute(() -> currentPanel.onYawDamperToggle(v)); }
    public void sendHeading(View v) { panelExecutor.execute(() -> currentPanel.sendHeading(v)); }
    public void onNavPressed(View v) { panelExecutor.execute(() -> currentPanel.onNavPressed(v)); }
    public void onApproachPressed(View v) { panelExecutor.execute(() -> currentPanel.onApproachPressed(v)); }
    public void sendBackCourse(View v) { panelExecutor.execute(() -> currentPanel.sendBackCourse(v)); }
    public void sendAltitudeHold(View v) { panelExecutor.execute(() -> currentPanel.sendAltitudeHold(v)); }
    public void sendAltitudeArm(View v) { panelExecutor.execute(() -> currentPanel.sendAltitudeArm(v)); }
    public void sendFms(View v) { panelExecutor.execute(() -> currentPanel.sendFms(v)); }
    public void sendVerticalSpeed(View v) { panelExecutor.execute(() -> currentPanel.sendVerticalSpeed(v)); }
    public void sendLevelChange(View v) { panelExecutor.execute(() -> currentPanel.sendLevelChange(v)); }
    public void onTogaPressed(View v) { panelExecutor.execute(() -> currentPanel.onTogaPressed(v)); }
    /**
     * The layout's onEmptyClick handlers A to E map to throttle mode, speed intervention,
     * autothrottle, LNAV and speed.
     */
    public void onEmptyClickA(View v) { panelExecutor.execute(() -> currentPanel.onThrottleModePressed(v)); }
    public void onEmptyClickB(View v) { panelExecutor.execute(() -> currentPanel.onSpeedInterventionPressed(v)); }
    public void onEmptyClickC(View v) { panelExecutor.execute(() -> currentPanel.onAutothrottlePressed(v)); }
    public void onEmptyClickD(View v) { panelExecutor.execute(() -> currentPanel.onLnavPressed(v)); }
    public void onEmptyClickE(View v) { panelExecutor.execute(() -> currentPanel.onSpeedPressed(v)); }
    public void onHeadingSyncPressed(View v) { panelExecutor.execute(() -> currentPanel.onHeadingSyncPressed(v)); }
    public void onSyncNavPressed(View v) { panelExecutor.execute(() -> currentPanel.onSyncNavPressed(v)); }
    public void onAltitudeSyncPressed(View v) { panelExecutor.execute(() -> currentPanel.onAltitudeSyncPressed(v)); }
    public void sendVerticalSpeedSync(View v) { panelExecutor.execute(() -> currentPanel.sendVerticalSpeedSync(v)); }
    public void sendAirspeedSync(View v) { panelExecutor.execute(() -> currentPanel.sendAirspeedSync(v)); }

    // Step buttons: the panel answers with the new target, shown on the status line
    public void onHeadingUp(View v) { panelExecutor.execute(() -> showTarget(currentPanel.onHeadingUp(v))); }
    /**
     * The panel's answer is handed to showTarget on the worker thread.
     */
    public void onHeadingDown(View v) { panelExecutor.execute(() -> showTarget(currentPanel.onHeadingDown(v))); }
    public void onHsiObsUp(View v) { panelExecutor.execute(() -> showTarget(currentPanel.onHsiObsUp(v))); }
    public void onHsiObsDown(View v) { panelExecutor.execute(() -> showTarget(currentPanel.onHsiObsDown(v))); }
    public void onAirspeedUp(View v) { panelExecutor.execute(() -> showTarget(currentPanel.onAirspeedUp(v))); }
    public void onAirspeedDown(View v) { panelExecutor.execute(() -> showTarget(currentPanel.onAirspeedDown(v))); }
    public void onAltitudeUp(View v) { panelExecutor.execute(() -> showTarget(currentPanel.onAltitudeUp(v))); }
    public void onAltitudeDown(View v) { panelExecutor.execute(() -> showTarget(currentPanel.onAltitudeDown(v))); }
    public void onVviUp(View v) { panelExecutor.execute(() -> showTarget(currentPanel.onVviUp(v))); }
    public void onVviDown(View v) { panelExecutor.execute(() -> showTarget(currentPanel.onVviDown(v))); }

    private void showTarget(String target) {
        // Posted to the UI thread, because the step handlers call this from panelExecutor.
        runOnUiThread(() -> setStatusMessage(this, target));
    }

    //========================================
    // FFA320 connector
    //========================================

    public static String getAircraftType(RemoteActivity activity) {
        return activity.aircraftType;
    }

    public static float getDmeFrequency() {
        return dmeFrequency;
    }

    public static boolean isConnectorConfigured(RemoteActivity activity) {
        return activity.connectorConfigured;
    }

    public static void setConnectorConfigured(RemoteActivity activity, boolean configured) {
        activity.connectorConfigured = configured;
    }

    public static void setConnectorChecked(RemoteActivity activity, boolean checked) {
        activity.connectorChecked = checked;
    }

    //========================================
    // Dialogs and status line
    //========================================

    /**
     * Shows the dialog unless the activity is going away.
     */
    public static void showDialog(RemoteActivity activity, Dialog dialog) {
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    public static void presentDialog(RemoteActivity activity, Dialog dialog) {
        showDialog(activity, dialog);
    }

    public static void setStatus(String text) {
        status = text;
    }

    /**
     * Touches a view, so it runs on the main thread, and only after setContentView has created
     * status_text.
     */
    public static void refreshStatus(RemoteActivity activity) {
        ((TextView) activity.findViewById(R.id.status_text)).setText(status);
    }

    /**
     * Shows the text on the status line for five seconds.
     */
    public static void setStatusMessage(RemoteActivity activity, String text) {
        setStatus(text);
        refreshStatus(activity);
        // Removing the pending clear first restarts the five seconds, so an older timer cannot
        // blank a newer message.
        activity.handler.removeMessages(5);
        activity.handler.sendEmptyMessageDelayed(5, 5000);
    }

    //========================================
    // Voice commands
    //========================================

    /** Whether this device can recognise speech. */
    public static boolean isSpeechSupported() {
        return SpeechServices.isRecognitionAvailable(RemoteApplication.getAppContext());
    }

    /** The speak button asks for listening through the handler. */
    public void onVoicePressed(View v) {
        // Request code 1; the grant comes back through onRequestPermissionsResult.
        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
        } else {
            // With permission already granted, message 3 is sent at once.
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * Starts listening in the command file's language; listening stops after recognition_timeout
     * milliseconds (message 4).
     */
    public static void startRecognition(RemoteActivity activity) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Up to five alternatives, which onRecognitionResults tries in order.
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
        // Before the commands are read, no language is given and the recognizer uses its own
        // default.
        if (activity.commandParser != null) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, activity.commandParser.getLocaleTag());
        }
        activity.startRecognition(intent);
        setStatus(activity.getString(R.string.status_listening));
        refreshStatus(activity);
        // The timeout defaults to 5000 ms; results, failures and resetRecognizer remove it.
        activity.handler.sendEmptyMessageDelayed(4, activity.preferences.getLong("recognition_timeout", 5000L));
    }

    public static void onRecognitionTimeout(RemoteActivity activity) {
        // stopListening ends capture but still lets the recognizer deliver what it heard so far,
        // unlike cancel in resetRecognizer.
        activity.getRecognizer().stopListening();
        setStatus("");
        refreshStatus(activity);
    }

    public static void resetRecognizer(RemoteActivity activity) {
        activity.handler.removeMessages(4);
        // cancel discards the session; the timeout is removed first, so it cannot stop a later
        // one.
        activity.getRecognizer().cancel();
        setStatus("");
        refreshStatus(activity);
    }

    public static int getRecognitionRetries(RemoteActivity activity) {
        return activity.recognitionRetries;
    }

    public static String getLastCommand() {
        return lastCommand;
    }

    /**
     * Runs the command the text names, in the command profile of the settings or, by default, the
     * loaded aircraft's, then in X-Plane's. False when no command matches.
     */
    public static boolean processCommand(RemoteActivity activity, String text) {
        VoiceCommandParser parser = activity.commandParser;
        // No parser or empty text gives false, so onRecognitionResults moves on to the next
        // alternative.
        if (parser == null || TextUtils.isEmpty(text)) {
            return false;
        }
        // X-Plane is both the default profile and the marker for choosing by aircraft.
        String profile = activity.preferences.getString("pref_command_profile", "X-Plane");
        // Until the author arrives, X-Plane stays the profile; the description may still be null
        // when it is passed on.
        if ("X-Plane".equals(profile) && activity.aircraftAuthor != null) {
            profile = parser.findProfile(activity.aircraftAuthor, activity.aircraftDescription);
        }
        TokenSequence command = parser.findCommandWithFallback(profile, text);
        // A second search runs only when the first used another profile, so X-Plane is never
        // searched twice.
        if (command == null && !"X-Plane".equals(profile)) {
            command = parser.findCommandWithFallback("X-Plane", text);
        }
        if (command == null) {
            return false;
        }
        // Returns at once; the outcome comes back to this activity through onCommandSuccess or
        // onCommandError.
        activity.commandHandler.runCommandAsync(command, activity);
        return true;
    }

    public static void playSound(RemoteActivity activity, int soundId) {
        // MediaPlayer.create gives null when the sound cannot be prepared, and then nothing plays.
        MediaPlayer player = MediaPlayer.create(activity, soundId);
        if (player != null) {
            // Each player releases itself when done, so repeated sounds do not pile up players.
            player.setOnCompletionListener(MediaPlayer::release);
            player.start();
        }
    }

    /** Message 6, once the commands are read: the menu and the spoken language follow them. */
    public static void updateCommands(RemoteActivity activity) {
        activity.invalidateOptionsMenu();
        // Speech then uses the command file's language tag, the same one startRecognition asks
        // for.
        activity.setSpeechLanguage(activity.commandParser.getLocaleTag());
    }

    public static void setCommandParser(RemoteActivity activity, VoiceCommandParser parser) {
        // Called by the parser task; the volatile field makes the parser visible to the UI thread.
        activity.commandParser = parser;
    }

    public static void onCommandsReady(RemoteActivity activity) {
        activity.handler.sendEmptyMessage(6);
    }

    @Override
    public void onSpeechServiceMissing() {
        Log.w(TAG, "No speech recognition service is installed");
    }

    @Override
    public void onRecognizerUnavailable() {
        Log.w(TAG, "Speech recognition is not available");
    }

    @Override
    public void onRecognitionFailed(int errorCode) {
        // The timeout is removed so that message 4 cannot stop a later session.
        handler.removeMessages(4);
        recognitionRetries++;
        // A busy recognizer gets message 8 and any other error message 7; recognitionRetries
        // counts both kinds.
        handler.sendEmptyMessage(errorCode == SpeechRecognizer.ERROR_RECOGNIZER_BUSY ? 8 : 7);
    }

    /**
     * Tries the alternatives heard in order until one names a command; number tokens count the
     * values of every alternative tried. A phrase that names nothing plays the nack sound.
     */
    @Override
    public void onRecognitionResults(List<String> heard, float[] scores) {
        handler.removeMessages(4);
        recognitionRetries = 0;
        // A phrase not understood leaves its numbers counted; they must not outvote this one's.
        NumberToken.clearCounts();
        // The first alternative is kept for the not-understood message.
        lastCommand = heard.get(0);
        // Alternatives are tried in the recognizer's order; the first that names a command ends
        // the search, and the rest are ignored.
        for (String text : heard) {
            if (processCommand(this, text)) {
                return;
            }
        }
        // Reached only when no alternative named a command.
        playSound(this, R.raw.nack);
        setStatusMessage(this, getString(R.string.status_not_understood, lastCommand));
    }

    @Override
    public void onCommandSuccess(TokenSequence command) {
        // The reply joins each token's getWords with single spaces, trimmed at the end.
        StringBuilder words = new StringBuilder();
        for (Object token : command.getTokens()) {
            words.append(((Token) token).getWords()).append(' ');
        }
        final String reply = words.toString().trim();
        // The callback may come from the command's thread, so the status and the speech are posted
        // to the UI thread.
        runOnUiThread(() -> {
            setStatusMessage(this, reply);
            speak(reply, "command");
        });
    }

    @Override
    public void onCommandError(TokenSequence command, Throwable cause) {
        // Logged with its cause; the user then hears the nack sound and sees the command's text.
        Log.e(TAG, "Command failed: " + command, cause);
        runOnUiThread(() -> {
            playSound(this, R.raw.nack);
            setStatusMessage(this, getString(R.string.status_command_failed, command.toString()));
        });
    }

    /** Nothing follows a spoken reply. */
    @Override
    public void onTtsStart(String utteranceId) {
    }

    @Override
    public void onTtsDone(String utteranceId) {
    }

    @Override
    public void onTtsError(String utteranceId) {
        Log.w(TAG, "Could not speak " + utteranceId);
    }

    //========================================
    // Upgrade (Play Billing) and ads
    //========================================

    private boolean isUpgraded() {
        // The flag is stored under RemoteApplication.getTimeoutKey(), and handlePurchasesUpdated
        // sets it.
        return preferences.getBoolean(RemoteApplication.getTimeoutKey(), false);
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        // Restores an upgrade bought earlier or on another device.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // The listener built with false marks results as restored, so a found upgrade sends
            // message 10, not 9.
            billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new RemoteActivityBridge(this, false)::onPurchasesUpdated);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        Log.w(TAG, "Billing service disconnected");
    }

    private void launchUpgrade() {
        // Queries the one in-app SKU named in the resources.
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(Collections.singletonList(getString(R.string.upgrade_sku)))
                .setType(BillingClient.SkuType.INAPP).build();
        // The answer may arrive off the UI thread, so launching the flow or showing the toast is
        // posted to it.
        billingClient.querySkuDetailsAsync(params, (result, details) -> runOnUiThread(() -> {
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && details != null && !details.isEmpty()) {
                // Only one SKU was asked for, so the first detail is the upgrade.
                billingClient.launchBillingFlow(this, BillingFlowParams.newBuilder().setSkuDetails(details.get(0)).build());
            } else {
                // Any failure, an empty list included, ends in a toast.
                AppUtil.showToast(Toast.makeText(this, R.string.message_billing_unavailable, Toast.LENGTH_LONG));
            }
        }));
    }

    /**
     * Purchases from the purchase flow (newPurchase true) or from the restore query. A bought
     * upgrade unlocks the app, thanks the buyer (message 9) or, when restored, refreshes it
     * quietly (message 10), and is acknowledged to Play if it is not yet.
     */
    public static void handlePurchasesUpdated(RemoteActivity activity, boolean newPurchase, BillingResult result, List purchases) {
        // A failed or cancelled result, or a missing list, changes nothing.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            return;
        }
        for (Object item : purchases) {
            Purchase purchase = (Purchase) item;
            // Pending purchases and other SKUs are passed over.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                    && purchase.getSkus().contains(activity.getString(R.string.upgrade_sku))) {
                // Unlocks both the upgrade and the barometer fields; the preference listener then
                // redraws the pages.
                activity.preferences.edit().putBoolean(RemoteApplication.getTimeoutKey(), true)
                        .putBoolean(getReadWritePrefKey(), true).apply();
                // This may run off the UI thread, so removing the banners is posted.
                activity.runOnUiThread(activity::removeAds);
                activity.handler.sendEmptyMessage(newPurchase ? 9 : 10);
                // Acknowledged only once; a purchase that is already acknowledged is left alone.
                if (!purchase.isAcknowledged()) {
                    activity.billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken()).build(), new ActivityCallbackHelper(activity)::dispatch);
                }
            }
        }
    }

    /**
     * The acknowledgement's result. Play refunds a purchase left unacknowledged for three days;
     * the next restore acknowledges it again.
     */
    public static void handleResult(RemoteActivity activity, BillingResult result) {
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Log.w(TAG, "Purchase not acknowledged: " + result.getDebugMessage());
        }
    }

    private void removeAds() {
        // A copy is walked, so changes to fragmentMap made while removing cannot disturb the loop.
        for (RemoteActivity$RemoteFragment fragment : new ArrayList<>(fragmentMap.values())) {
            // Pages without a view are skipped.
            if (fragment.getView() != null) {
                fragment.removeAdView(fragment.getView());
            }
        }
    }
}
