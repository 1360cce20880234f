/*
 * Replaces a '?' in a list preference's summary with the label of the selected entry. The summary
 * is recomputed on every bind and every value change, and the choice dialog's list is scrolled
 * once the dialog has been shown.
 */
package com.welbenix.android.xplaneremote.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.core.support.ListScrollRunnable;

/**
 * Extends ListPreference to provide a dynamic summary.
 */
public class CustomListPreference extends ListPreference {

    /**
     * Filled from the first non-null summary at bind time and kept afterwards; summaryView is the
     * summary TextView from the latest bind.
     */
    public String summaryTemplate;
    public TextView summaryView;

    public CustomListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomListPreference(Context context) {
        super(context);
    }

    public void updateSummary() {

        if (summaryTemplate == null || summaryTemplate.indexOf('?') <= -1
                || summaryView == null) return;

        // getEntry is null when the value matches no entry value, which leaves an empty string in
        // place of '?'.
        CharSequence entry = getEntry();
        summaryView.setText(summaryTemplate.replace("?", entry == null ? "" : entry));
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);

        CharSequence summary = getSummary();

        if (summary != null && summaryTemplate == null) {
            summaryTemplate = summary.toString();
        }

        summaryView = view.findViewById(android.R.id.summary);
        updateSummary();
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        updateSummary();
    }

    @Override
    public void showDialog(Bundle state) {
        super.showDialog(state);
        AlertDialog dialog = (AlertDialog)getDialog();

        // getDialog may be null after super.showDialog, so the scroll is scheduled only when both
        // a dialog and its ListView exist.
        if (dialog != null) {
            ListView list = dialog.getListView();

            if (list != null) {
                // Runs once the list has been laid out.
                 list.post(new ListScrollRunnable(this, list));
            }
        }
    }
}
