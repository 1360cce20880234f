package com.welbenix.android.xplaneremote.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.welbenix.android.xplaneremote.R;
import com.welbenix.android.xplaneremote.RemoteApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.MissingResourceException;

import app.core.CommandSearchWatcher;
import app.core.CommandListAdapter;
import app.core.VoiceCommandParser;
import app.core.CommandListWebViewClient;

/**
 * Shows the voice commands of the chosen profile in a searchable list and can print them as an
 * HTML table through a WebView.
 */
public final class CommandListActivity extends AppCompatActivity
{
    private static final String LOG_TAG;
    private ArrayList commandList;
    private HashSet profileCommands;
    private String profile;
    private ListView commandListView;
    private WebView documentView;
    
    /**
     * Checks the SIM country first, then the default locale's three-letter country, so both two-
     * and three-letter codes are matched. An unknown country counts as not North American.
     */
    private boolean isNorthAmericanLocale() {
        String simCountryIso = null;
        final TelephonyManager telephonyManager = (TelephonyManager)this.getSystemService("phone");
        if (telephonyManager != null) {
            simCountryIso = telephonyManager.getSimCountryIso();
        }
        if (simCountryIso == null || simCountryIso.length() == 0) {
            final Locale default1 = Locale.getDefault();
            try {
                // getISO3Country throws MissingResourceException when the locale has no
                // three-letter code, and that is treated as unknown.
                simCountryIso = default1.getISO3Country();
            }
            catch (MissingResourceException ex) {
                simCountryIso = null;
            }
        }
        String s;
        if (simCountryIso != null) {
            // Locale.US keeps the uppercasing independent of the device language.
            s = simCountryIso.toUpperCase(Locale.US);
        }
        else {
            s = "";
        }
        return "USA".equals(s) || "US".equals(s) || "CAN".equals(s) || "CA".equals(s) || "MEX".equals(s) || "MX".equals(s);
    }
    
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void printDocument(final WebView webView) {
        final PrintManager printManager = (PrintManager)this.getSystemService("print");
        if (printManager != null) {
            final PrintDocumentAdapter printDocumentAdapter = webView.createPrintDocumentAdapter();
            final String s = this.getString(R.string.app_name) + " " + this.getString(R.string.title_activity_command_list);
            final PrintAttributes build = new PrintAttributes.Builder().setMediaSize(this.getMediaSize()).build();
            try {
                // A finishing activity does not start a print job, and an IllegalStateException
                // from print is logged instead of crashing.
                if (!this.isFinishing()) {
                    printManager.print(s, printDocumentAdapter, build);
                }
            }
            catch (IllegalStateException ex) {
                Log.w(CommandListActivity.LOG_TAG, "Unable to print command list", (Throwable)ex);
            }
        }
    }
    
    // Letter paper in North America, A4 elsewhere
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private PrintAttributes.MediaSize getMediaSize() {
        if (this.isNorthAmericanLocale()) {
            return PrintAttributes.MediaSize.NA_LETTER;
        }
        return PrintAttributes.MediaSize.ISO_A4;
    }
    
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_command_list);
        final ActionBar supportActionBar = this.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
        }
        final VoiceCommandParser commandStore = ((RemoteApplication)this.getApplication()).getCommandStore();
        // Without a command store there is nothing to list, so the screen closes at once.
        if (commandStore == null) {
            this.finish();
        }
        else {
            this.profile = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext()).getString("pref_command_profile", "X-Plane");
            // A saved profile that the store no longer has falls back to X-Plane.
            if (!commandStore.hasProfile(this.profile)) {
                this.profile = "X-Plane";
            }
            this.setTitle(this.getTitle() + " (" + this.profile + ")");
            this.commandList = commandStore.getCommandsFor(this.profile);
            // profileCommands stays null for the X-Plane profile, so users of getProfileCommands
            // must handle null.
            if (!"X-Plane".equals(this.profile)) {
                this.profileCommands = commandStore.getTokens(this.profile);
            }
            (this.commandListView = this.findViewById(R.id.command_list_view)).setFastScrollEnabled(true);
            final CommandListAdapter adapter = new CommandListAdapter(this, this.getApplicationContext(), R.layout.list_textview, this.commandList);
            this.commandListView.setAdapter(adapter);
            ((EditText)this.findViewById(R.id.search_edit_text)).addTextChangedListener(new CommandSearchWatcher(this, adapter));
        }
    }
    
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_command_list, menu);
        // The menu is shown only on API 19 and up, where printing is available.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
    
    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_print) {
            this.loadCommandDocument();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
    
    // Accessors used by the list adapter, the search watcher and the print web view client
    public static WebView setDocumentView(final CommandListActivity activity, final WebView webView) {
        activity.documentView = webView;
        return webView;
    }
    
    public static ArrayList getCommandList(final CommandListActivity activity) {
        return activity.commandList;
    }
    
    public static HashSet getProfileCommands(final CommandListActivity activity) {
        return activity.profileCommands;
    }
    
    public static void startPrint(final CommandListActivity activity, final WebView webView) {
        activity.printDocument(webView);
    }
    
    private void loadCommandDocument() {
        final WebView documentView = new WebView(this);
        documentView.setWebViewClient(new CommandListWebViewClient(this));
        final StringBuilder sb = new StringBuilder("<style>caption {padding:5px;} .commandTable {width:100%;border:0px solid #C0C0C0;border-collapse:collapse;padding:5px;}.commandTable th {border:0px solid #C0C0C0;padding:5px;background:#F0F0F0;}.commandTable td {border:0px solid #C0C0C0;padding:5px;}</style><table class=\"commandTable\"><caption>");
        sb.append(String.format(this.getString(R.string.title_voice_commands_document), this.profile));
        sb.append("</caption><tbody><tr>");
        // Rows come from the adapter's current count, so the table follows what the list holds at
        // the moment.
        final ArrayAdapter adapter = (CommandListAdapter)this.commandListView.getAdapter();
        for (int count = adapter.getCount(), i = 0; i < count; ++i) {
            // A new row starts before every even index except 0, giving two commands per row. For
            // example, 5 commands give rows of 2, 2 and 1.
            if (i % 2 == 0 && i > 0) {
                sb.append("</tr><tr>");
            }
            sb.append("<td>");
            sb.append((String)adapter.getItem(i));
            sb.append("</td>");
        }
        sb.append("</tr></tbody></table>");
        // Kept in a field so the WebView stays referenced while the page loads before printing.
        this.documentView = documentView;
        this.documentView.loadDataWithBaseURL((String)null, sb.toString(), "text/HTML", "UTF-8", (String)null);
    }
    
    @Override
    public boolean onSupportNavigateUp() {
        this.onBackPressed();
        return true;
    }
    
    static {
        LOG_TAG = "CommandListActivity";
    }
}
