package com.welbenix.android.xplaneremote.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;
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
        final ActionBar supportActionBar = this.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onBuildHeaders(final List<PreferenceActivity.Header> target) {
        this.loadHeadersFromResource(R.xml.pref_headers, target);
    }

    /**
     * Only this screen's own pages may be shown, whether named by a header or by the extra.
     */
    @Override
    protected boolean isValidFragment(final String fragmentName) {
        return SettingsActivity$ExtPlanePreferenceFragment.class.getName().equals(fragmentName)
                || SettingsActivity$GeneralPreferenceFragment.class.getName().equals(fragmentName)
                || SettingsActivity$AboutPreferenceFragment.class.getName().equals(fragmentName);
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
}
