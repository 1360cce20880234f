/*
 * Copies all entries of the held Bundle into a target Bundle given as an Object; a null held
 * Bundle adds nothing.
 */
package app.core;

import android.os.Bundle;

public final class BundleAppender implements BundleSource {
    public final Bundle bundle;

    public BundleAppender(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public final void putAllInto(Object value) {
        // The cast throws ClassCastException when the argument is not a Bundle.
        Bundle target = (Bundle) value;
        Bundle source = this.bundle;
        if (source != null) {
            target.putAll(source);
        }
    }
}
