/*
 * Forwards every filter call unchanged to one PartialIpAddressFilter made per instance, so the
 * preference and the address dialog accept the same partial addresses.
 */
package app.core.support;

import android.text.InputFilter;
import android.text.Spanned;

import com.welbenix.android.xplaneremote.activity.RemoteActivity$IPAddressDialog.PartialIpAddressFilter;
import com.welbenix.android.xplaneremote.ui.IpAddressEditTextPreference;

/**
 * Input filter of the IP address preference. The rule (a partial dotted IPv4 address, each group
 * 0–255) is the one of the IP address dialog's filter, which this delegates to.
 */
public final class IpAddressInputFilter implements InputFilter {
    public final IpAddressEditTextPreference preference;
    /**
     * The dialog's filter never reads its dialog, so none is given.
     */
    private final InputFilter rule = new PartialIpAddressFilter(null);

    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Returns the rule's answer as it is: null keeps the edit, and any other text replaces the
        // inserted part.
        return rule.filter(source, start, end, dest, dstart, dend);
    }

    public IpAddressInputFilter(IpAddressEditTextPreference preference) {
        this.preference = preference;
    }
}
