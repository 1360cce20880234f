/*
 * Builds the settings screen from the headers in pref_headers. Each header opens one of three
 * nested preference pages, and each page loads its entries from an XML resource. The platform
 * creates a page only after isValidFragment accepts its class name, so a new page must be added to
 * both the header resource and that check. Up is routed to onBackPressed. The general page can
 * also ask the system for a folder and store its tree URI under pref_folder_uri, the same key as
 * the entry that starts the picker.
 */
package com.welbenix.android.xplaneremote.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import com.welbenix.android.xplaneremote.R;

import java.util.List;

/**
 * The settings screen: a list of headers, each opening one preference page. The pages can also be
 * opened directly through the ":android:show_fragment" extra.
 */
public final class SettingsActivity extends AppCompatPreferenceActivity
{
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // getSupportActionBar can return null, so the arrow is enabled only when there is a bar; a
        // press on it reaches onOptionsItemSelected as android.R.id.home.
        final ActionBar supportActionBar = this.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onBuildHeaders(final List<PreferenceActivity.Header> target) {
        // The platform calls this to fill target with one header per entry in pref_headers, and
        // each header names a fragment class that must pass isValidFragment.
        this.loadHeadersFromResource(R.xml.pref_headers, target);
    }

    /**
     * Only this screen's own pages may be shown, whether named by a header or by the extra.
     */
    @Override
    protected boolean isValidFragment(final String fragmentName) {
        // A name not in this list makes PreferenceActivity refuse to build the page, so a new page
        // class has to be added here as well as to the header resource.
        return ExtPlanePreferenceFragment.class.getName().equals(fragmentName)
                || GeneralPreferenceFragment.class.getName().equals(fragmentName)
                || AboutPreferenceFragment.class.getName().equals(fragmentName);
    }

    /**
     * Up steps back as Back does: from a page to the headers, and from the headers, or from a page
     * opened directly, out of settings.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            this.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * The general page: barometer unit, NAV sync, G1000, recognition beep, command profile and, from
     * Android 11, the folder that holds the user's commands.xml.
     */
    public static final class GeneralPreferenceFragment extends PreferenceFragment
    {
        /**
         * Ties the picker's result back to onActivityResult; a result with any other request code
         * goes to the superclass.
         */
        private static final int REQUEST_FOLDER = 1;

        @Override
        public void onCreate(final Bundle bundle) {
            super.onCreate(bundle);
            this.addPreferencesFromResource(R.xml.pref_general);
            // Up to Android 10 commands.xml is read from external storage, so no folder is asked for.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                // findPreference looks the entry up by key, which must match the key in
                // pref_general and the key written in onActivityResult.
                this.getPreferenceScreen().removePreference(this.findPreference("pref_folder_uri"));
            }
        }

        /**
         * The folder entry asks the system for a document tree.
         */
        @Override
        public boolean onPreferenceTreeClick(final PreferenceScreen preferenceScreen, final Preference preference) {
            if ("pref_folder_uri".equals(preference.getKey())) {
                // The chosen tree comes back to onActivityResult under REQUEST_FOLDER; returning
                // true keeps the default click handling from also running.
                this.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), REQUEST_FOLDER);
                return true;
            }
            return super.onPreferenceTreeClick(preferenceScreen, preference);
        }

        /**
         * Keeps read access to the chosen folder across restarts and stores its tree URI, where
         * ParserTask looks for commands.xml.
         */
        @Override
        public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
            // A cancelled picker, or one that returns no URI, falls through to the superclass and
            // leaves the stored value as it was.
            if (requestCode == REQUEST_FOLDER && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                final Uri treeUri = data.getData();
                // Without a persisted grant the read access ends with the process, and the stored
                // URI could not be opened after a restart.
                this.getActivity().getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The URI is stored as its string form, and apply writes it in the background.
                this.getPreferenceManager().getSharedPreferences().edit().putString("pref_folder_uri", treeUri.toString()).apply();
                return;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The connection page: the X-Plane computer's address and the connection timeout.
     */
    public static final class ExtPlanePreferenceFragment extends PreferenceFragment
    {
        @Override
        public void onCreate(final Bundle bundle) {
            super.onCreate(bundle);
            this.addPreferencesFromResource(R.xml.pref_extplane);
        }
    }

    /**
     * The about page: the app and its version.
     */
    public static final class AboutPreferenceFragment extends PreferenceFragment
    {
        @Override
        public void onCreate(final Bundle bundle) {
            super.onCreate(bundle);
            this.addPreferencesFromResource(R.xml.pref_about);
        }
    }
}
