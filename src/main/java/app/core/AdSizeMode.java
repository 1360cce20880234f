/*
 * Immutable value giving a size mode as a type code plus two integer arguments. The factories
 * build four types: 0 from none, 1 from ofSettings, and 2 or 3 as chosen by fromConfig from a
 * config's flags. isSpecial tests for type 3.
 */
package app.core;

import com.google.android.gms.internal.ads.zzbfi;

public final class AdSizeMode {
    /**
     * Only type 1 carries real arguments. Every other factory here sets arg1 and arg2 to 0.
     */
    public final int type;
    public final int arg1;
    public final int arg2;
    
    public AdSizeMode(final int type, final int arg1, final int arg2) {
        this.type = type;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }
    
    public static AdSizeMode none() {
        return new AdSizeMode(0, 0, 0);
    }
    
    /**
     * Flags are checked in order, so the first one set wins. Only when none is set do the two
     * settings become arg1 and arg2 of type 1.
     */
    public static AdSizeMode fromConfig(final zzbfi config) {
        if (config.ˊॱ) {
            return new AdSizeMode(3, 0, 0);
        }
        if (config.ॱˋ) {
            return new AdSizeMode(2, 0, 0);
        }
        if (config.ॱˊ) {
            return none();
        }
        return ofSettings(config.ˏॱ, config.ʽ);
    }
    
    public static AdSizeMode ofSettings(final int n, final int n2) {
        return new AdSizeMode(1, n, n2);
    }
    
    /**
     * True only for type 3, the mode picked by the first flag.
     */
    public final boolean isSpecial() {
        return this.type == 3;
    }
}
