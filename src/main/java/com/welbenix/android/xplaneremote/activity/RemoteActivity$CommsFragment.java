/*
 * Shows the radio, transponder and barometer values held as static state in RemoteActivity and
 * lets the user edit them in text fields. onCreateView inflates the layout, sets the label font,
 * wires the listeners and fills the fields once through onLayoutReady, which can be called again
 * with the root view to refresh them. Focus drives the refresh: a focused field keeps its typed
 * text, and FieldFocusListener asks the fragment to refresh once focus leaves it. hideKeyboard,
 * reached from clicks outside the fields and from page visibility changes, closes the soft
 * keyboard and asks the COM1 label held in anchorView to take focus.
 */
package com.welbenix.android.xplaneremote.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbenix.android.xplaneremote.R;
import com.welbenix.android.xplaneremote.ui.RemoteButton;

import java.util.Locale;

public final class RemoteActivity$CommsFragment extends RemoteActivity$RemoteFragment {
    /**
     * COM1 label, set in onCreateView; it stays null until then, so hideKeyboard does nothing and
     * getAnchorView returns null before the view exists.
     */
    private View anchorView;
    /**
     * One listener instance shared by every edit field; it is created with the fragment, so it
     * already exists when onCreateView registers it.
     */
    public View.OnFocusChangeListener focusListener = new FieldFocusListener(this);

    /**
     * Refreshes every field from RemoteActivity's static getters and the fragment's prefs. A
     * focused field keeps its text, so a refresh while the user types does not overwrite the
     * input, but its visibility and focusability are still updated.
     */
    @Override
    public void onLayoutReady(View rootView) {
        // Nothing to fill when called without a view.
        if (rootView == null) { return; }

        // A value other than -99 hides the transfer buttons and standby fields
        boolean connected = (RemoteActivity.getConnectionStatus() != -99);

        // COM1
        TextView editText = rootView.findViewById(R.id.com1_edittext);
        // The main COM1 field has no null check and must exist in the layout, unlike the standby
        // field below.
        if (!editText.hasFocus()) {
            // Values of zero or less show as an empty field. Locale.US keeps a dot as decimal
            // separator on any device locale; "%.3f" turns 118.1 into "118.100".
            if (RemoteActivity.getCom1Frequency() > 0) {
                editText.setText(String.format(Locale.US,"%.3f", RemoteActivity.getCom1Frequency()));
            } else {
                editText.setText("");
            }
        }
        View buttonView = rootView.findViewById(R.id.com1_xfer_button);
        if (buttonView != null) {
            buttonView.setVisibility(connected ? View.GONE : View.VISIBLE);
        }
        // Standby fields may be absent from the layout, so they are null-checked; when present,
        // their visibility follows the same status test as the transfer button.
        editText = rootView.findViewById(R.id.com1_stdby_edittext);
        if (editText != null) {
            if (!editText.hasFocus()) {
                if (RemoteActivity.getCom1StandbyFrequency() > 0) {
                    editText.setText(String.format(Locale.US,"%.3f", RemoteActivity.getCom1StandbyFrequency()));
                } else {
                    editText.setText("");
                }
            }
            editText.setVisibility(connected ? View.GONE : View.VISIBLE);
        }

        // COM2
        editText = rootView.findViewById(R.id.com2_edittext);
        if (!editText.hasFocus()) {
            if (RemoteActivity.getCom2Frequency() > 0) {
                editText.setText(String.format(Locale.US,"%.3f", RemoteActivity.getCom2Frequency()));
            } else {
                editText.setText("");
            }
        }
        buttonView = rootView.findViewById(R.id.com2_xfer_button);
        if (buttonView != null) {
            buttonView.setVisibility(connected ? View.GONE : View.VISIBLE);
        }
        editText = rootView.findViewById(R.id.com2_stdby_edittext);
        if (editText != null) {
            if (!editText.hasFocus()) {
                if (RemoteActivity.getCom2StandbyFrequency() > 0) {
                    editText.setText(String.format(Locale.US,"%.3f", RemoteActivity.getCom2StandbyFrequency()));
                } else {
                    editText.setText("");
                }
            }
            editText.setVisibility(connected ? View.GONE : View.VISIBLE);
        }

        // NAV1
        editText = rootView.findViewById(R.id.nav1_edittext);
        if (!editText.hasFocus()) {
            if (RemoteActivity.getNav1Frequency() > 0) {
                // NAV frequencies use two decimals: 110.5 shows as "110.50".
                editText.setText(String.format(Locale.US,"%.2f", RemoteActivity.getNav1Frequency()));
            } else {
                editText.setText("");
            }
        }
        buttonView = rootView.findViewById(R.id.nav1_xfer_button);
        if (buttonView != null) {
            buttonView.setVisibility(connected ? View.GONE : View.VISIBLE);
        }
        editText = rootView.findViewById(R.id.nav1_stdby_edittext);
        if (editText != null) {
            if (!editText.hasFocus()) {
                if (RemoteActivity.getNav1StandbyFrequency() > 0) {
                    editText.setText(String.format(Locale.US,"%.2f", RemoteActivity.getNav1StandbyFrequency()));
                } else {
                    editText.setText("");
                }
            }
            editText.setVisibility(connected ? View.GONE : View.VISIBLE);
        }

        // NAV2
        editText = rootView.findViewById(R.id.nav2_edittext);
        if (!editText.hasFocus()) {
            if (RemoteActivity.getNav2Frequency() > 0) {
                editText.setText(String.format(Locale.US,"%.2f", RemoteActivity.getNav2Frequency()));
            } else {
                editText.setText("");
            }
        }
        buttonView = rootView.findViewById(R.id.nav2_xfer_button);
        if (buttonView != null) {
            buttonView.setVisibility(connected ? View.GONE : View.VISIBLE);
        }
        editText = rootView.findViewById(R.id.nav2_stdby_edittext);
        if (editText != null) {
            if (!editText.hasFocus()) {
                if (RemoteActivity.getNav2StandbyFrequency() > 0) {
                    editText.setText(String.format(Locale.US,"%.2f", RemoteActivity.getNav2StandbyFrequency()));
                } else {
                    editText.setText("");
                }
            }
            editText.setVisibility(connected ? View.GONE : View.VISIBLE);
        }

        // ADF1
        editText = rootView.findViewById(R.id.adf1_edittext);
        if (!editText.hasFocus()) {
            if (RemoteActivity.getAdf1Frequency() > 0) {
                // "%06.1f" pads to six characters with leading zeros and one decimal, so 350 shows
                // as "0350.0" and 1750.5 as "1750.5".
                editText.setText(String.format(Locale.US,"%06.1f", RemoteActivity.getAdf1Frequency()));
            } else {
                editText.setText("");
            }
        }
        buttonView = rootView.findViewById(R.id.adf1_xfer_button);
        if (buttonView != null) {
            buttonView.setVisibility(connected ? View.GONE : View.VISIBLE);
        }
        editText = rootView.findViewById(R.id.adf1_stdby_edittext);
        if (editText != null) {
            if (!editText.hasFocus()) {
                if (RemoteActivity.getAdf1StandbyFrequency() > 0) {
                    editText.setText(String.format(Locale.US,"%06.1f", RemoteActivity.getAdf1StandbyFrequency()));
                } else {
                    editText.setText("");
                }
            }
            editText.setVisibility(connected ? View.GONE : View.VISIBLE);
        }

        // ADF2
        editText = rootView.findViewById(R.id.adf2_edittext);
        if (!editText.hasFocus()) {
            if (RemoteActivity.getAdf2Frequency() > 0) {
                editText.setText(String.format(Locale.US,"%06.1f", RemoteActivity.getAdf2Frequency()));
            } else {
                editText.setText("");
            }
        }
        buttonView = rootView.findViewById(R.id.adf2_xfer_button);
        if (buttonView != null) {
            buttonView.setVisibility(connected ? View.GONE : View.VISIBLE);
        }
        editText = rootView.findViewById(R.id.adf2_stdby_edittext);
        if (editText != null) {
            if (!editText.hasFocus()) {
                if (RemoteActivity.getAdf2StandbyFrequency() > 0) {
                    editText.setText(String.format(Locale.US,"%06.1f", RemoteActivity.getAdf2StandbyFrequency()));
                } else {
                    editText.setText("");
                }
            }
            editText.setVisibility(connected ? View.GONE : View.VISIBLE);
        }

        // The preference defaults to "inHg" when unset; any other value selects the millibar field
        // and the wider transponder field.
        String pressure = prefs.getString("pref_pressure_inhg", "inHg");
        boolean inhg = pressure.equals("inHg");
        // When this preference is false, which is also its default, the barometer fields are made
        // unfocusable below.
        boolean readWrite = prefs.getBoolean(RemoteActivity.getReadWritePrefKey(), false);

        // XPDR
        editText = rootView.findViewById(R.id.xpdr_edittext);
        if (editText != null) {
            if (!editText.hasFocus()) {
                // No zero check here: the code is zero-padded to four digits, so 7 becomes "0007",
                // 0 becomes "0000" and 1200 stays "1200".
                editText.setText(String.format(Locale.US,"%04d", RemoteActivity.getTransponderCode()));
            }
            // Converts 120 or 175 dp to pixels and rounds by adding 0.5 before truncating; at
            // density 2.0 this gives 240 or 350 px. The width is set as both the minimum and new
            // LinearLayout params on every refresh.
            int widthPx = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, inhg ? 120f : 175f, getResources().getDisplayMetrics())+0.5f);
            editText.setMinWidth(widthPx);
            editText.setLayoutParams(new LinearLayout.LayoutParams(widthPx, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        RemoteButton idtButton = rootView.findViewById(R.id.idt_button);
        if (idtButton != null) {
            // Only an ident value of exactly 1 lights the button; every other value shows it Off.
            idtButton.setState(RemoteActivity.getTransponderIdent() == 1 ? RemoteButton.ButtonState.On : RemoteButton.ButtonState.Off);
        }
        editText = rootView.findViewById(R.id.inhg_edittext);
        if (editText != null) {
            // Exactly one of the inHg and mbar fields is visible, chosen by the pressure
            // preference.
            editText.setVisibility(inhg ? View.VISIBLE : View.GONE);
            // Focusability follows the read-write preference, and ReadOnlyFieldTouchListener reads
            // it to decide whether to swallow touches.
            editText.setFocusable(readWrite);
            editText.setFocusableInTouchMode(readWrite);
            if (!editText.hasFocus()) {
                // Unlike the radio fields, the barometer value is shown even when it is zero or
                // negative.
                editText.setText(String.format(Locale.US, "%.2f", RemoteActivity.getBarometerInHg()));
            }
        }
        editText = rootView.findViewById(R.id.mbar_edittext);
        if (editText != null) {
            editText.setVisibility(inhg ? View.GONE : View.VISIBLE);
            editText.setFocusable(readWrite);
            editText.setFocusableInTouchMode(readWrite);
            if (!editText.hasFocus()) {
                // Converts inches of mercury to millibars with the factor 33.8639: 29.92 inHg
                // gives "1013.21".
                editText.setText(String.format(Locale.US, "%.2f", RemoteActivity.getBarometerInHg() * 33.8639f));
            }
        }
    }
    /**
     * Does nothing before onCreateView sets anchorView. Otherwise it hides the soft keyboard for
     * the anchor's window and asks the COM1 label to take focus; if the label takes it, the edit
     * field that had focus loses it and FieldFocusListener triggers a refresh.
     */
    public void hideKeyboard() {
        if (anchorView != null) {
            InputMethodManager imm = (InputMethodManager) anchorView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(anchorView.getWindowToken(), 0);
            }
            anchorView.requestFocus();
        }
    }
    /**
     * Inflates fragment_comms, styles the labels, wires the listeners and fills the values once
     * before returning the view.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_comms, container,false);
        View topView = root.findViewById(R.id.comms_layout);
        // The condensed font is loaded from the app's assets once and shared by all eight labels.
        Typeface labelTypeface = Typeface.createFromAsset(getContext().getAssets(),"RobotoCondensed-Regular.ttf");

        TextView textView = root.findViewById(R.id.com1_textview);
        textView.setTypeface(labelTypeface);
        // The COM1 label doubles as the focus target for hideKeyboard.
        anchorView = textView;
        // Clicks that land on either the outer or the inner layout, outside any field, hide the
        // keyboard.
        topView.setOnClickListener(new OutsideFieldsClickListener(this));
        topView = root.findViewById(R.id.comms_inner_layout);
        topView.setOnClickListener(new OutsideFieldsClickListener(this));
        textView = root.findViewById(R.id.com2_textview);
        textView.setTypeface(labelTypeface);
        textView = root.findViewById(R.id.nav1_textview);
        textView.setTypeface(labelTypeface);
        textView = root.findViewById(R.id.nav2_textview);
        textView.setTypeface(labelTypeface);
        textView = root.findViewById(R.id.adf1_textview);
        textView.setTypeface(labelTypeface);
        textView = root.findViewById(R.id.adf2_textview);
        textView.setTypeface(labelTypeface);
        textView = root.findViewById(R.id.xpdr_textview);
        textView.setTypeface(labelTypeface);
        textView = root.findViewById(R.id.baro_textview);
        textView.setTypeface(labelTypeface);

        // Every edit field (main, standby, transponder and barometer) shares focusListener, so
        // leaving any of them triggers a refresh; the standby and barometer fields are optional in
        // the layout.
        TextView editText = root.findViewById(R.id.com1_edittext);
        editText.setOnFocusChangeListener(focusListener);
        editText = root.findViewById(R.id.com1_stdby_edittext);
        if (editText != null) {
            editText.setOnFocusChangeListener(focusListener);
        }
        editText = root.findViewById(R.id.com2_edittext);
        editText.setOnFocusChangeListener(focusListener);
        editText = root.findViewById(R.id.com2_stdby_edittext);
        if (editText != null) {
            editText.setOnFocusChangeListener(focusListener);
        }
        editText = root.findViewById(R.id.nav1_edittext);
        editText.setOnFocusChangeListener(focusListener);
        editText = root.findViewById(R.id.nav1_stdby_edittext);
        if (editText != null) {
            editText.setOnFocusChangeListener(focusListener);
        }
        editText = root.findViewById(R.id.nav2_edittext);
        editText.setOnFocusChangeListener(focusListener);
        editText = root.findViewById(R.id.nav2_stdby_edittext);
        if (editText != null) {
            editText.setOnFocusChangeListener(focusListener);
        }
        editText = root.findViewById(R.id.adf1_edittext);
        editText.setOnFocusChangeListener(focusListener);
        editText = root.findViewById(R.id.adf1_stdby_edittext);
        if (editText != null) {
            editText.setOnFocusChangeListener(focusListener);
        }
        editText = root.findViewById(R.id.adf2_edittext);
        editText.setOnFocusChangeListener(focusListener);
        editText = root.findViewById(R.id.adf2_stdby_edittext);
        if (editText != null) {
            editText.setOnFocusChangeListener(focusListener);
        }
        editText = root.findViewById(R.id.xpdr_edittext);
        editText.setOnFocusChangeListener(focusListener);
        editText = root.findViewById(R.id.inhg_edittext);
        if (editText != null) {
            editText.setOnFocusChangeListener(focusListener);
            // Only the barometer fields get the touch guard, because only they switch focusability
            // with the read-write preference.
            editText.setOnTouchListener(new ReadOnlyFieldTouchListener(this));
        }
        editText = root.findViewById(R.id.mbar_edittext);
        if (editText != null) {
            editText.setOnFocusChangeListener(focusListener);
            editText.setOnTouchListener(new ReadOnlyFieldTouchListener(this));
        }
        // The first fill happens here, before the view is returned and attached.
        onLayoutReady(root);
        return root;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        hideKeyboard();
    }
    /**
     * Static accessor for the private anchor; it returns null before the fragment's view is
     * created.
     */
    public static View getAnchorView(RemoteActivity$CommsFragment fragment) { return fragment.anchorView; }
    /**
     * Stores the page index in the "section_number" argument; arguments are kept when the system
     * re-creates the fragment, unlike constructor parameters.
     */
    public static RemoteActivity$RemoteFragment newInstance(int sectionNumber) {
        RemoteActivity$CommsFragment fragment = new RemoteActivity$CommsFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Focus listener shared by the radio, transponder and barometer fields. A field that loses focus
     * is refreshed again: typed text that was not sent gives way to the current value.
     */
    public static final class FieldFocusListener implements View.OnFocusChangeListener {
        public final RemoteActivity$CommsFragment fragment;

        public FieldFocusListener(RemoteActivity$CommsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // Only losing focus matters; gaining focus leaves the field's text alone for editing.
            if (!hasFocus) {
                fragment.refreshLayout();
            }
        }
    }

    /**
     * Click on comms_layout or comms_inner_layout, outside the fields: hides the keyboard.
     */
    public static final class OutsideFieldsClickListener implements View.OnClickListener {
        public final RemoteActivity$CommsFragment fragment;

        public OutsideFieldsClickListener(RemoteActivity$CommsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            fragment.hideKeyboard();
        }
    }

    /**
     * Touch on inhg_edittext or mbar_edittext. The field is focusable only while the read-write
     * preference is on (onLayoutReady). A read-only field consumes the touch, so a tap neither selects
     * it nor sends its shown value through its onClick handler.
     */
    public static final class ReadOnlyFieldTouchListener implements View.OnTouchListener {
        public final RemoteActivity$CommsFragment fragment;

        public ReadOnlyFieldTouchListener(RemoteActivity$CommsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Returning true consumes the touch when the field is not focusable; a focusable field
            // lets the touch through for normal editing.
            return !view.isFocusable();
        }
    }
}
