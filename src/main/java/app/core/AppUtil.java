/*
 * Stateless static helpers. Several methods are only aliases that forward to one base method
 * (parseInt, toFloat, normalizeFrequency), so changing a base method changes all of its aliases.
 * Bad input is handled three ways: the two-argument parseInt returns the caller's default, the
 * one-argument parseInt throws, and toFloat returns 0.
 */
package app.core;

import android.content.Context;
import android.content.UriPermission;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.welbenix.android.xplaneremote.comms.DataRefType;

/**
 * Small static helpers shared by the app: number parsing, dataref values, toasts and package
 * queries.
 */
public final class AppUtil {

    /**
     * The preference key under which the flag for the given name is stored. It is never the name
     * itself, which other code stores a value of another type under.
     */
    public static String resolveValue(Context context, String name) {
        // For package p and name n the key is "p.n".
        return context.getPackageName() + "." + name;
    }

    public static void showToast(Toast toast) {
        toast.show();
    }

    /**
     * Parses an integer; null, empty or unparsable text gives the default.
     */
    public static int parseInt(String value, int defaultValue) {
        try {
            // trim() lets " 42 " parse as 42. A null value throws NullPointerException from
            // trim(), which is caught like a format error, so both cases return defaultValue.
            return Integer.parseInt(value.trim());
        } catch (NullPointerException | NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int parseIntOrDefault(String value, int defaultValue) {
        return parseInt(value, defaultValue);
    }

    public static int parseNumeric(String value, int defaultValue) {
        return parseInt(value, defaultValue);
    }

    /**
     * Reads a dataref value as an integer. Accepts "1" as well as "1.0" or "0.5" (truncated).
     */
    public static int parseInt(String value) {
        // Unlike the two-argument overload, null or non-numeric text throws here. The cast
        // truncates toward zero, so "2.9" gives 2 and "-0.5" gives 0. Values outside the int range
        // clamp to Integer.MAX_VALUE or MIN_VALUE, and NaN gives 0.
        return (int) Double.parseDouble(value.trim());
    }

    public static int toInt(String value) {
        return parseInt(value);
    }

    public static int readInt(String value) {
        return parseInt(value);
    }

    public static int decode(String value) {
        return parseInt(value);
    }

    /**
     * Reads a dataref value as a float; text that is not a number gives 0.
     */
    public static float toFloat(String value) {
        try {
            // Null input also returns 0, because the NullPointerException from trim() is caught.
            return Float.parseFloat(value.trim());
        } catch (NullPointerException | NumberFormatException e) {
            return 0f;
        }
    }

    public static float parseFloat(String value) {
        return toFloat(value);
    }

    public static float readFloat(String value) {
        return toFloat(value);
    }

    /**
     * The decimal digit at position index, counted from the right: digitAt(1234, 3) is 1.
     */
    public static int digitAt(int value, int index) {
        // Math.pow returns a double, so the division is done in floating point before the cast
        // truncates. For 1234 and index 2: 1234 / 100.0 = 12.34, the cast gives 12, and 12 % 10 =
        // 2. A negative value gives a negative digit, because % keeps the sign.
        return (int) (value / Math.pow(10, index)) % 10;
    }

    public static boolean hasFlag(int value, int mask) {
        // True when any bit of mask is set, not only when all of them are: hasFlag(5, 6) is true
        // because 5 & 6 = 4.
        return (value & mask) != 0;
    }

    /**
     * Rounds a COM frequency in MHz to the 5 kHz raster, so 122.8 stays 122.8 and 122.8049
     * becomes 122.805.
     */
    public static double normalizeFrequency(double mhz) {
        // Multiplying by 200 counts 5 kHz steps, and Math.round picks the nearest one, rounding
        // halves up. Example: 118.0024 × 200 = 23600.48, which rounds to 23600, and 23600 / 200 =
        // 118.0.
        return Math.round(mhz * 200) / 200.0;
    }

    public static double normalize(double mhz) {
        return normalizeFrequency(mhz);
    }

    /**
     * Splits the value field of an ExtPlane update: "[1,2,3]" for the array types gives its
     * elements ("[]" none), any other type gives the raw text as its one value.
     */
    public static String[] parseValues(String raw, DataRefType type) {
        if (type != DataRefType.ArrayFloat && type != DataRefType.ArrayInt) {
            // Non-array types are returned whole and unchecked, so brackets or commas in the text
            // stay as they are.
            return new String[] {raw};
        }
        if (!raw.startsWith("[") || !raw.endsWith("]")) {
            // An array type that is not wrapped in brackets throws instead of being split.
            throw new IllegalArgumentException("Invalid array value: " + raw);
        }
        String body = raw.substring(1, raw.length() - 1);
        // split does not trim, so "[1, 2]" gives "1" and " 2", and the parsers above trim each
        // element. Trailing empty strings are dropped, so "[1,]" gives a single element.
        return body.isEmpty() ? new String[0] : body.split(",");
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives an empty string, never null.
            return "";
        }
    }

    public static boolean isPackageEnabled(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed counts as not enabled.
            return false;
        }
    }

    /**
     * Whether the app still holds read permission for the document tree it was granted.
     */
    public static boolean isUriAccessible(Context context, String treeUri) {
        Uri uri = Uri.parse(treeUri);
        // Only persisted grants are checked. A grant must equal the parsed URI exactly, so a URI
        // for a document inside the tree does not match its tree grant.
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            if (permission.getUri().equals(uri) && permission.isReadPermission()) {
                return true;
            }
        }
        return false;
    }
}
