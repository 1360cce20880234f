/*
 * Formats a COM frequency field. It parses the typed text (0 when not a number) and adds 100 to
 * values under 100. The result goes through AppUtil.normalizeFrequency, is clamped to 118–136.99
 * and is written back with three decimals. The text is then selected and reported through
 * callOnClick.
 */
package com.welbenix.android.xplaneremote.ui;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import java.util.Locale;

import app.core.AppUtil;
import app.core.support.ComFrequencyInputFilter;
import app.core.EditorActionHandler;
import app.core.FrequencyTextWatcher;

public final class ComFrequencyEditText extends LedEditText {

    public ComFrequencyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    private void initListeners() {
        if (!isInEditMode()) {
            setFilters(new InputFilter[]{new ComFrequencyInputFilter(this)});
            addWatcher(this);
            setOnEditorActionListener(new EditorActionHandler(this));
        }
    }

    private void addWatcher(EditText editor) {
        editor.addTextChangedListener(new FrequencyTextWatcher(this, editor));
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
            value += 100;
        }

        // Clamping comes after normalization, so the result is bounded whatever normalizeFrequency
        // returns. For example, "22.5" becomes 122.5 before normalization, and anything that
        // normalizes below 118 is raised to 118 and shown as "118.000".
        value = Math.max(118D, Math.min(AppUtil.normalizeFrequency(value), 136.99));

        editText.setText(String.format(Locale.US, "%.3f", value));
        editText.selectAll();
        callOnClick();
    }
}
