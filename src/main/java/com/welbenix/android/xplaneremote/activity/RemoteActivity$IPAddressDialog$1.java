package com.welbenix.android.xplaneremote.activity;

import android.text.InputFilter;
import android.text.Spanned;

public final class RemoteActivity$IPAddressDialog$1 implements InputFilter {
	public final RemoteActivity$IPAddressDialog dialog;

    /**
     * Accepts an edit only if the resulting text is a partial dotted IPv4 address: up to four
     * groups of 1–3 digits, each 0–255. Returning "" drops the edit and null keeps it. Deletions,
     * where end equals start, always pass.
     */
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (end > start) {
            // Insert the new string to build the new ip
            String destTxt = dest.toString();
            String resultingTxt = destTxt.substring(0, dstart) + source.subSequence(start, end) + destTxt.substring(dend);
            // A trailing dot matches, so "192.168." is allowed while typing.
            if (!resultingTxt.matches("^\\d{1,3}(\\.(\\d{1,3}(\\.(\\d{1,3}(\\.(\\d{1,3})?)?)?)?)?)?")) {
                return "";
            } else {
                // split drops the trailing empty piece, so "192.168." gives ["192","168"] and
                // Integer.valueOf never sees "". "300" is rejected.
                String[] splits = resultingTxt.split("\\.");
                for (String split : splits) {
                    if (Integer.valueOf(split) > 255) {
                        return "";
                    }
                }
            }
        }
        return null;
    }

    public RemoteActivity$IPAddressDialog$1(RemoteActivity$IPAddressDialog dialog) {
		this.dialog = dialog;
	}
}
