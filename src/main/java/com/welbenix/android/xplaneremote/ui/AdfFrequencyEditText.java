/*
 * Formats an ADF entry field. It parses the typed text, using 0 when the text is not a number,
 * clamps the value to 190–1750, writes it back, selects it and fires the view's click listener.
 * The input filter, text watcher and editor-action handler are attached only outside the layout
 * editor.
 */
package com.welbenix.android.xplaneremote.ui;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import java.util.Locale;

import app.core.EditorActionHandler;
import app.core.support.AdfFrequencyInputFilter;
import app.core.AdfFrequencyWatcher;

public final class AdfFrequencyEditText extends LedEditText {

    public AdfFrequencyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    private void addWatcher(EditText editor) {
        editor.addTextChangedListener(new AdfFrequencyWatcher(this, editor));
    }

    private void initListeners() {
        if (!isInEditMode()) {
            setFilters(new InputFilter[]{new AdfFrequencyInputFilter(this)});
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

        // Clamp to the valid range and reformat.
        value = Math.max(190D, Math.min(value, 1750D));
        // %06.1f pads to six characters with leading zeros, so 250 becomes "0250.0" and an empty
        // field (0, raised to 190) becomes "0190.0".
        editText.setText(String.format(Locale.US, "%06.1f", value));
        editText.selectAll();
        callOnClick();
    }
}
