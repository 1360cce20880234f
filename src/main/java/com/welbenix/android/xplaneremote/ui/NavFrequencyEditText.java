/*
 * Formats a NAV frequency field. It parses the text (0 when not a number), adds 100 to values
 * under 100, clamps the value to 108–117.95 and writes it with two decimals. It then selects the
 * text and fires callOnClick.
 */
package com.welbenix.android.xplaneremote.ui;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import java.util.Locale;

import app.core.EditorActionHandler;
import app.core.NavFrequencyTextWatcher;
import app.core.support.NavInputFilter;

public final class NavFrequencyEditText extends LedEditText {

    public NavFrequencyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    private void addWatcher(EditText editor) {
        editor.addTextChangedListener(new NavFrequencyTextWatcher(this, editor));
    }

    private void initListeners() {
        if (!isInEditMode()) {
            setFilters(new InputFilter[]{new NavInputFilter(this)});
            addWatcher(this);
            setOnEditorActionListener(new EditorActionHandler(this));
        }
    }

    @Override
    public void formatValue(View view) {

        EditText editText = (EditText)view;
        double value;

        try {
            value = Double.parseDouble(editText.getText().toString());
        } catch (NumberFormatException e) {
            value = 0;
        }

        // Expand abbreviated entries before clamping to the valid range.
        if (value < 100) {
            // For example, "10.5" becomes 110.50. An empty field becomes 100 and is raised to 108,
            // shown as "108.00", and typed values from 100 to below 108 are raised the same way.
            value += 100;
        }

        value = Math.max(108D, Math.min(value, 117.95));
        editText.setText(String.format(Locale.US, "%.2f", value));
        editText.selectAll();
        callOnClick();
    }
}
