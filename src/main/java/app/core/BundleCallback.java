/*
 * Shared BundleSource whose accept only casts its argument to Bundle.
 */
package app.core;

import android.os.Bundle;

public final class BundleCallback implements BundleSource {
    public static final BundleCallback INSTANCE = new BundleCallback();

    @Override
    public final void accept(Object o) {
        Bundle bundle = (Bundle) o;
    }
}
