/*
 * Keeps a preference's summary in step with its stored text. The first summary seen at bind time
 * becomes a template, and its '?' is replaced by the current value, masked for password inputs.
 * Every setText first clamps the text between the optional minValue and maxValue attributes and
 * then refreshes the summary.
 */
package com.welbenix.android.xplaneremote.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.EditTextPreference;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.welbenix.android.xplaneremote.R;

import app.core.AppUtil;
import app.core.PreferenceEditorActionListener;

/**
 * An EditTextPreference whose summary may show the current value in place of '?',
 * with optional minimum and maximum values.
 */
public class CustomEditTextPreference extends EditTextPreference {

    /**
     * Bounds read from the styled attributes, kept as strings and compared through
     * AppUtil.parseNumeric. They are null when unset, and the one- and three-argument constructors
     * leave them null, so setText then does no clamping.
     */
    private String minValue;
    private String maxValue;
    private String summaryTemplate;
    public TextView summaryView;

    /**
     * Constructor for when this preference appears in a layout resource.
     */
    public CustomEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray privateAttrs = context.obtainStyledAttributes(attrs, R.styleable.CustomEditTextPreference);
        minValue = privateAttrs.getString(R.styleable.CustomEditTextPreference_minValue);
        maxValue = privateAttrs.getString(R.styleable.CustomEditTextPreference_maxValue);
        privateAttrs.recycle();
    }

    public CustomEditTextPreference(Context context) {
        super(context);
    }

    public CustomEditTextPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Update summary view content.
     */
    public void updateSummary() {

        String value = getText();
        int inputType = getEditText().getInputType();

        /*
         * If input type is a password variation set masked characters.
         */
        if ((inputType & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_PASSWORD
                && !TextUtils.isEmpty(value)) {

            // Any non-empty password value is replaced by a fixed run of bullet characters, so the
            // summary shows neither the secret nor its length.
            value = "\u2022\u2022\u2022\u2022\u2022\u2022" + "\u2022\u2022";
        }

        // Masking runs first, but the summary changes only once a template containing '?' and a
        // bound summary view both exist.
        if (summaryTemplate == null || summaryTemplate.indexOf('?') <= -1
                || summaryView == null) return;

        summaryView.setText(summaryTemplate.replace("?",
                value == null ? "" : value));
    }

    @Override
    public void onAddEditTextToDialogView(View dialogView, EditText editText) {
        super.onAddEditTextToDialogView(dialogView, editText);
        editText.setImeOptions(editText.getImeOptions() | EditorInfo.IME_ACTION_DONE |
                EditorInfo.IME_FLAG_NO_FULLSCREEN);

        editText.setOnEditorActionListener(new PreferenceEditorActionListener(this));
        editText.requestFocus();
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);

        CharSequence summary = getSummary();

        // The template is captured only once, so later binds keep the first template.
        if (summary != null && summaryTemplate == null) {
            summaryTemplate = summary.toString();
        }

        summaryView = view.findViewById(android.R.id.summary);
        updateSummary();
    }

    @Override
    public void setText(String text) {

        // Both checks use a default of 0. For example, with maxValue "100", the text "250" is
        // replaced by "100" before it is stored, provided parseNumeric reads both as numbers.
        if (minValue != null && AppUtil.parseNumeric(text, 0) < AppUtil.parseNumeric(minValue, 0)) {
            text = minValue;
        }

        if (maxValue != null && AppUtil.parseNumeric(text, 0) > AppUtil.parseNumeric(maxValue, 0)) {
            text = maxValue;
        }

        super.setText(text);
        updateSummary();
    }
}
