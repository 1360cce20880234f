/*
 * Checks that a string is a dotted-quad IPv4 address. The regex supplies four digit groups, and
 * each group must be non-empty, at most 255 and free of leading zeros. A single shared instance is
 * available from getInstance.
 */
package app.core;

import com.welbenix.android.xplaneremote.util.RegexValidator;

import java.io.Serializable;

public final class IpAddressValidator implements Serializable {
    private static final IpAddressValidator instance = new IpAddressValidator();
    private final RegexValidator validator = new RegexValidator("^(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})$");

    public boolean isValid(String s) {
        // A null result means the string did not match the four-group shape and is rejected
        // outright.
        String[] groups = this.validator.match(s);
        if (groups != null) {
            for (String ipSegment : groups) {
                if (ipSegment == null || ipSegment.length() == 0) {
                    return false;
                }
                try {
                    if (Integer.parseInt(ipSegment) > 255) {
                        return false;
                    }
                    if (ipSegment.length() > 1 && ipSegment.startsWith("0")) {
                        return false;
                    }
                } catch (NumberFormatException e) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public static IpAddressValidator getInstance() {
        return instance;
    }
}
