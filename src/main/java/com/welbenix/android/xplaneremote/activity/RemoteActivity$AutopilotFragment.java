/*
 * Inflates the autopilot page and binds every button the current panel lists. onLayoutReady walks
 * the panel's SparseArray and hands each key with its ButtonView to bindButton. The panel is
 * fetched anew on each call, so running it again after the aircraft changed shows the new panel's
 * buttons.
 */
package com.welbenix.android.xplaneremote.activity;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbenix.android.xplaneremote.R;

import app.core.ButtonView;

/**
 * Page with the autopilot panel of the current aircraft. onLayoutReady copies the panel's labels,
 * states and visibility onto its buttons and can be run again to refresh them. Clicks and long
 * presses go to the activity's handlers named in the layout.
 */
public final class RemoteActivity$AutopilotFragment extends RemoteActivity$RemoteFragment {

    @Override
    public void onLayoutReady(View rootView) {
        // A null root means there are no views to fill.
        if (rootView == null) { return; }

        // getCurrentPanel is static on RemoteActivity, so binding needs no reference to the
        // hosting activity.
        SparseArray buttons = RemoteActivity.getCurrentPanel().getButtons();
        for (int i = 0; i < buttons.size(); i++) {
            bindButton(rootView, buttons.keyAt(i), (ButtonView) buttons.valueAt(i));
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        // attachToRoot is false because the pager adds the returned view to its container itself.
        View root = inflater.inflate(R.layout.fragment_autopilot, container, false);
        // Fills the buttons immediately so they show the current panel from the start.
        onLayoutReady(root);
        return root;
    }

    /**
     * The section number is stored in the arguments under "section_number".
     */
    public static RemoteActivity$RemoteFragment newInstance(int sectionNumber) {
        RemoteActivity$AutopilotFragment fragment = new RemoteActivity$AutopilotFragment();
        // Arguments are saved with the fragment and restored when the system recreates it, which
        // constructor values would not be.
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }
}
