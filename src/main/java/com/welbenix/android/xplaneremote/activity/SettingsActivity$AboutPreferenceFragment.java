package com.welbenix.android.xplaneremote.activity;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.welbenix.android.xplaneremote.R;

/**
 * The about page: the app and its version.
 */
public final class SettingsActivity$AboutPreferenceFragment extends PreferenceFragment
{
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.addPreferencesFromResource(R.xml.pref_about);
    }
}
