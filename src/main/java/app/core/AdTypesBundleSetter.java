/*
 * Holds a list given at construction and, when write is called with a Bundle, stores that list in
 * it under the "ad_types" key.
 */
package app.core;

import android.os.Bundle;

import java.util.ArrayList;

public final class AdTypesBundleSetter implements BundleSource
{
    public final ArrayList adTypes;
    
    @Override
    public final void write(final Object o) {
        ((Bundle)o).putStringArrayList("ad_types", this.adTypes);
    }
    
    public AdTypesBundleSetter(final ArrayList list) {
        this.adTypes = list;
    }
}
