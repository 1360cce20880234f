/*
 * Immutable color description of space, range, transfer and optional HDR static bytes, with value
 * equality, a lazily cached hash and two static code-mapping helpers.
 */
package app.core;

import androidx.annotation.Nullable;

import java.util.Arrays;

import org.checkerframework.dataflow.qual.Pure;

public final class ColorInfo {
    public final int colorSpace;
    public final int colorRange;
    public final int colorTransfer;
    @Nullable
    public final byte[] hdrStaticInfo;
    /**
     * Zero means not yet computed, so a hash that truly computes to zero is recomputed on every
     * call.
     */
    public int cachedHash;

    public ColorInfo(int colorSpace, int colorRange, int colorTransfer, @Nullable byte[] hdrStaticInfo) {
        this.colorSpace = colorSpace;
        this.colorRange = colorRange;
        this.colorTransfer = colorTransfer;
        this.hdrStaticInfo = hdrStaticInfo;
    }

    @Pure
    public static int toIsoTransfer(int format) {
        // Mapping: 1, 6 and 7 give 3; 16 gives 6; 18 gives 7; any other input gives -1.
        if (format != 1) {
            if (format == 16) {
                return 6;
            } else if (format == 18) {
                return 7;
            } else if (format != 6) {
                if (format != 7) {
                    return -1;
                }
                return 3;
            }
        }

        return 3;
    }

    @Pure
    public static int toIsoPrimaries(int primaries) {
        // Mapping: 1 gives 1; 9 gives 6; 4, 5, 6 and 7 give 2; any other input gives -1.
        if (primaries != 1) {
            if (primaries != 9) {
                if (primaries != 4) {
                    if (primaries != 5) {
                        if (primaries != 6) {
                            if (primaries != 7) {
                                return -1;
                            }
                        }
                    }
                }
                return 2;
            } else {
                return 6;
            }
        }

        return 1;
    }

    @Override
    public final boolean equals(@Nullable Object params) {
        if (this == params) {
            return true;
        }
        if (params != null && ColorInfo.class == params.getClass()) {
            ColorInfo other = (ColorInfo) params;
            // Array contents are compared, not references, so two instances holding equal HDR
            // bytes are equal.
            return colorSpace == other.colorSpace && colorRange == other.colorRange && colorTransfer == other.colorTransfer && Arrays.equals(hdrStaticInfo, other.hdrStaticInfo);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int i = cachedHash;
        if (i == 0) {
            i = colorSpace;
            int j = colorRange;
            int k = colorTransfer;
            int m = Arrays.hashCode(hdrStaticInfo);
            // Example: space 1, range 2, transfer 3 and null HDR bytes (hash 0) give
            // ((528*31+2)*31+3)*31+0 = 15731663.
            cachedHash = i = (((i + 527) * 31 + j) * 31 + k) * 31 + m;
        }
        return i;
    }

    @Override
    public final String toString() {
        // Only whether HDR info is present is printed, never its bytes; 55 is the initial
        // capacity.
        return StringFormatter2.newBuilder(55, "ColorInfo(", colorSpace, ", ", colorRange).append(", ").append(colorTransfer).append(", ").append(hdrStaticInfo != null).append(")").toString();
    }
}
