package com.welbenix.android.xplaneremote.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;

import com.welbenix.android.xplaneremote.R;
import com.welbenix.android.xplaneremote.RemoteApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import app.core.VoiceCommandParser;

/**
 * A CustomListPreference implementation that provides dynamic command profile
 * entries and summary content.
 */
public final class ProfileListPreference extends CustomListPreference {

    private boolean builtIn = true;
    /**
     * Profile names seen at construction. Later refreshes never change this set.
     */
    private HashSet knownEntries = new HashSet();

    public ProfileListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshEntries(true);
    }

    public ProfileListPreference(Context context) {
        super(context);
        refreshEntries(true);
    }

    private void refreshEntries(boolean initial) {

        Context context = getContext().getApplicationContext();

        // Without the app's own Application class, no entries or default value are set.
        if (!(context instanceof RemoteApplication)) return;

        /*
         * Extract a reference to the command store from the application context
         * and use it to populate preference entries and entry <b>values</b>.
         */
        VoiceCommandParser parser = ((RemoteApplication)context).getCommandStore();

        if (parser != null) {
            // The built-in flag from the last refresh decides the second line of the summary.
            builtIn = parser.isBuiltIn();
            ArrayList profiles = parser.getProfiles();

            if (initial) {
                // The known set is copied before sorting, and only on the first load.
                knownEntries = new HashSet(profiles);
            }

            Collections.sort(profiles);

            // The same sorted list gives both entries and values, so each profile name is its own
            // value. Any element that is not a CharSequence makes toArray throw
            // ArrayStoreException.
            CharSequence[] entries = (CharSequence[])profiles.toArray(
                    new CharSequence[profiles.size()]);

            CharSequence[] entryValues = (CharSequence[])profiles.toArray(
                    new CharSequence[profiles.size()]);

            setEntries(entries);
            setEntryValues(entryValues);
        } else {
            // Fall back to a single X-Plane entry.
            String defaultProfile = "X-Plane";
            String[] spareEntries = new String[1];
            spareEntries[0] = defaultProfile;
            setEntries(spareEntries);
            setEntryValues(spareEntries);
        }

        // "X-Plane" is the default in both branches.
        setDefaultValue("X-Plane");
    }

    @Override
    public void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        // Rebuild the entries and entry values each time the dialog is prepared.
        refreshEntries(false);
        super.onPrepareDialogBuilder(builder);
    }

    @Override
    public void updateSummary() {
        if (super.summaryTemplate == null || super.summaryTemplate.indexOf('?') <= -1
                || super.summaryView == null) return;

        CharSequence entry = getEntry();

        // If the value matches no current entry, the raw value is shown only if it was known at
        // construction; otherwise the placeholder shows blank.
        if (entry == null) {
            String value = getValue();

            if (value != null && knownEntries.contains(value.toString())) {
                entry = value;
            } else {
                entry = "";
            }
        }

        Context context = getContext();

        // The template line is followed by a second line saying whether the profiles are built-in
        // or user-supplied.
        String summary = new StringBuilder(super.summaryTemplate.replace("?", entry))
                .append('\n')
                .append(builtIn ?
                        context.getString(R.string.pref_summary_command_profile_built_in) :
                        context.getString(R.string.pref_summary_command_profile_user_supplied))
                .toString();

        super.summaryView.setText(summary);
    }
}
