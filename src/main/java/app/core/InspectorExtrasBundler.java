/*
 * Writes the inspector extras and two flags into a Bundle passed in as an Object; the flags are
 * stored as ints, 1 for true and 0 for false.
 */
package app.core;

import android.os.Bundle;

/**
 * Writes the inspector extras (when not empty) and the test mode and linked device flags.
 */
public final class InspectorExtrasBundler implements BundleSource {
    public final String inspectorExtras;
    public final boolean testMode;
    public final boolean linkedDevice;

    public InspectorExtrasBundler(final String inspectorExtras, final boolean testMode, final boolean linkedDevice) {
        this.inspectorExtras = inspectorExtras;
        this.testMode        = testMode;
        this.linkedDevice    = linkedDevice;
    }

    @Override
    public void write(final Object target) {
        final Bundle sourceBundle = (Bundle) target;
        // inspectorExtras must not be null; an empty string leaves the key absent instead of
        // storing an empty value.
        if (!inspectorExtras.isEmpty()) {
            sourceBundle.putString("inspector_extras", inspectorExtras);
        }
        sourceBundle.putInt("test_mode",     testMode     ? 1 : 0);
        sourceBundle.putInt("linked_device", linkedDevice ? 1 : 0);
    }
}
