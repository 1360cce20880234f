/*
 * Formats an altimeter-setting field. It parses the text (0 when not a number), expands short
 * entries, clamps the value to 27.16–32.04 and writes it with two decimals. pendingText is
 * per-instance state reached through the static accessors, and it is cleared on every focus change
 * and after each format.
 */
package com.welbenix.android.xplaneremote.ui;

import android.content.Context;
import android.graphics.Rect;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import java.util.Locale;

import app.core.EditorActionHandler;
import app.core.support.InHgInputFilter;
import app.core.support.InHgTextWatcher;

public final class InHgEditText extends LedEditText {

    private String pendingText = "";

    public static String getPendingText(InHgEditText component) {
        return component.pendingText;
    }

    /**
     * Returns the value it stores, so a caller can assign and use it in one expression.
     */
    public static String setPendingText(InHgEditText component, String pendingText) {
        component.pendingText = pendingText;
        return pendingText;
    }

    public InHgEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    private void initListeners() {
        if (!isInEditMode()) {
            setFilters(new InputFilter[]{new InHgInputFilter(this)});
            addWatcher(this);
            setOnEditorActionListener(new EditorActionHandler(this));
        }
    }

    @Override
    public void onFocusChanged(boolean focus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focus, direction, previouslyFocusedRect);
        // Cleared both when focus is gained and when it is lost.
        pendingText = "";
    }

    @Override
    public void formatValue(View view) {

        EditText editText = (EditText)view;
        double value;

        try {
            value = Double.parseDouble(editText.getText().toString());
        } catch (NumberFormatException e) {
            value = 0.0;
        }

        // Expand abbreviated entries before clamping to the valid range.
        if (value < 3) {
            // Values under 3 get 30 added and values from 3 to under 10 get 20. So "0.12" becomes
            // 30.12, "9.92" becomes 29.92, and an empty field becomes 30, shown as "30.00".
            value += 30;
        } else if (value < 10) {
            value += 20;
        }

        value = Math.max(27.16, Math.min(value, 32.04));
        editText.setText(String.format(Locale.US, "%.2f", value));
        editText.selectAll();
        pendingText = "";
        callOnClick();
    }

    private void addWatcher(EditText editor) {
        editor.addTextChangedListener(new InHgTextWatcher(this, editor));
    }
}
