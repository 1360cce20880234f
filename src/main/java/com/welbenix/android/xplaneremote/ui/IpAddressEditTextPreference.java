/*
 * Adds an IP-address input filter to the preference's dialog editor. When the dialog is confirmed,
 * it checks the typed text with IpAddressValidator and shows a short toast if the text is not
 * valid.
 */
package com.welbenix.android.xplaneremote.ui;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

import com.welbenix.android.xplaneremote.R;

import app.core.AppUtil;
import app.core.support.IpAddressInputFilter;
import app.core.IpAddressValidator;

public final class IpAddressEditTextPreference extends CustomEditTextPreference {

    public IpAddressEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFilters();
    }

    public IpAddressEditTextPreference(Context context) {
        super(context);
        initFilters();
    }

    public IpAddressEditTextPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFilters();
    }

    private void initFilters() {
        EditText editText = getEditText();

        // getEditText may return null, and the filter is also skipped in the layout editor.
        if (editText != null && !editText.isInEditMode()) {
            editText.setFilters(new InputFilter[] { new IpAddressInputFilter(this) });
        }
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {

        if (positiveResult) {
            String text = getEditText().getText().toString();

            if (!IpAddressValidator.getInstance().isValid(text)) {
                // The toast only warns: super.onDialogClosed still runs afterwards with the same
                // result, whether the address passed or not.
                AppUtil.showToast(Toast.makeText(getContext(), R.string.invalid_ip_address, Toast.LENGTH_SHORT));
            }
        }

        super.onDialogClosed(positiveResult);
    }
}
