package com.welbenix.android.xplaneremote.activity;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.welbenix.android.xplaneremote.R;

/**
 * The connection page: the X-Plane computer's address and the connection timeout.
 */
public final class SettingsActivity$ExtPlanePreferenceFragment extends PreferenceFragment
{
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.addPreferencesFromResource(R.xml.pref_extplane);
    }
}
