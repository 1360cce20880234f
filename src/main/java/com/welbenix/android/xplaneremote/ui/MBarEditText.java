/*
 * Formats a millibar pressure field. It parses the text (0 when not a number), expands short
 * entries, clamps the value to 920–1085 and writes it with two decimals. It then selects the text
 * and fires callOnClick; the filter, watcher and editor-action handler are attached only outside
 * the layout editor.
 */
package com.welbenix.android.xplaneremote.ui;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import java.util.Locale;

import app.core.DecimalInputWatcher;
import app.core.EditorActionHandler;
import app.core.support.MBarInputFilter;

public final class MBarEditText extends LedEditText {

    public MBarEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    private void initListeners() {
        if (!isInEditMode()) {
            setFilters(new InputFilter[]{new MBarInputFilter(this)});
            addWatcher(this);
            setOnEditorActionListener(new EditorActionHandler(this));
        }
    }

    private void addWatcher(EditText editor) {
        editor.addTextChangedListener(new DecimalInputWatcher(this, editor));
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
        if (value < 50) {
            // Values under 50 get 1000 added and values from 50 to under 100 get 900. So "13"
            // becomes 1013, "98" becomes 998, and an empty field becomes 1000, shown as "1000.00".
            value += 1000;
        } else if (value < 100) {
            value += 900;
        }

        value = Math.max(920, Math.min(value, 1085));
        editText.setText(String.format(Locale.US, "%.2f", value));
        editText.selectAll();
        callOnClick();
    }
}
