/*
 * Maps an input to an ad-size result, using the transform chosen by the kind given at
 * construction. Kind 0 reads the request's ad size from an AdSizeSignals source, together with the
 * display metrics of its context, and returns an AdSizeInfo. Every other kind treats the input as
 * a failed cache-key request and makes the ApiResultAdapter source fall back to its legacy result.
 * The source must match the kind, because each branch casts it directly.
 */
package app.core;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.internal.util.zze;
import com.google.android.gms.internal.ads.zzbfi;

public final class AdSizeMapper implements Transformer {

    public final int kind;
    public final Object source;

    public AdSizeMapper(Object object, int n) {
        this.kind = n;
        this.source = object;
    }

    @Override
    public final Object apply(Object object) {
        // Any kind other than 0 lands in default. The new CacheKeyResult is stored on the adapter
        // before it is returned, so later readers of its callback see the same object.
        switch (this.kind) {
            default: {
                AdLogger.logException("", (AdRequestException) object);
                zze.zza("Failed to get a cache key, reverting to legacy flow.");
                ApiResultAdapter adapter = (ApiResultAdapter) this.source;
                adapter.callback = new CacheKeyResult(null, adapter.toLegacy());
                return ((ApiResultAdapter) this.source).callback;
            }
            case 0:
                break;
        }
        AdSizeSignals signals = (AdSizeSignals) this.source;
        SignalInput input = (SignalInput) object;
        zzbfi adSize = signals.request.adSize;
        zzbfi[] sizes = adSize.ͺ;
        String formatString;
        boolean hasFluid;
        // With several sizes, the format string comes from the first non-fluid entry, and hasFluid
        // is true if any entry is fluid; the loop stops once both are found. With no list, both
        // values come from the ad size itself.
        if (sizes != null) {
            formatString = null;
            boolean foundFixed = false;
            boolean foundFluid = false;
            hasFluid = false;
            for (zzbfi size : sizes) {
                boolean fluid = size.ॱˋ;
                if (!fluid && !foundFixed) {
                    formatString = size.ʻ;
                    foundFixed = true;
                }
                if (fluid) {
                    if (!foundFluid) {
                        foundFluid = true;
                        hasFluid = true;
                    } else {
                        foundFluid = true;
                    }
                }
                if (foundFixed && foundFluid) break;
            }
        } else {
            formatString = adSize.ʻ;
            hasFluid = adSize.ॱˋ;
        }
        Resources resources = signals.context.getResources();
        DisplayMetrics displayMetrics;
        float density;
        int widthPixels;
        String displayValue;
        int heightPixels;
        // When resources or display metrics are missing, density stays 0, both pixel dimensions
        // are 0 and the display value is null. The zero density then leaves the -1 and -2 markers
        // below unconverted.
        if (resources != null && (displayMetrics = resources.getDisplayMetrics()) != null) {
            density = displayMetrics.density;
            widthPixels = displayMetrics.widthPixels;
            heightPixels = displayMetrics.heightPixels;
            displayValue = signals.infoProvider.get().getValue();
        } else {
            displayValue = null;
            density = 0.0f;
            widthPixels = 0;
            heightPixels = 0;
        }
        StringBuilder builder = new StringBuilder();
        zzbfi[] supportedSizes = adSize.ͺ;
        if (supportedSizes != null) {
            boolean addDefault = false;
            // Builds a "WxH" list joined by "|", leaving out fluid entries. A width of -1 becomes
            // ˏॱ divided by density, so 640 at density 2.0 gives 320. A height of -2 becomes ʽ
            // divided by density in the same way, and the int cast drops any fraction.
            for (zzbfi size : supportedSizes) {
                if (size.ॱˋ) {
                    addDefault = true;
                    continue;
                }
                if (builder.length() != 0) {
                    builder.append("|");
                }
                int width = size.ˋॱ;
                if (width == -1) {
                    width = density != 0.0f ? (int) (size.ˏॱ / density) : -1;
                }
                builder.append(width);
                builder.append("x");
                int height = size.ʼ;
                if (height == -2) {
                    height = density != 0.0f ? (int) (size.ʽ / density) : -2;
                }
                builder.append(height);
            }
            // If any fluid entry was seen, "320x50" goes first: [fluid, 300x250] yields
            // "320x50|300x250", and a list of only fluid entries yields "320x50". Without a size
            // list the string stays empty.
            if (addDefault) {
                if (builder.length() != 0) {
                    builder.insert(0, "|");
                }
                builder.insert(0, "320x50");
            }
        }
        String sizeList = builder.toString();
        return new AdSizeInfo(adSize, formatString, hasFluid, sizeList, density, widthPixels, heightPixels, displayValue, signals.request.requestTag);
    }

}
