/*
 * Supplies a new VideoCallbackSet on each get, wrapping the set of video lifecycle callbacks
 * paired with executors that its provider returns at that moment.
 */
package app.core;

import com.google.android.gms.ads.VideoController;

import java.util.Set;

public final class VideoCallbackSetFactory implements ValueSupplier {
    public final Provider<Set<ValueWithExecutor<VideoController.VideoLifecycleCallbacks>>> callbackSupplier;

    @Override
    public final Object get() {
        // The provider is cast to SetSupplier before use, so it must be one.
        Set<ValueWithExecutor<VideoController.VideoLifecycleCallbacks>> values = ((SetSupplier) callbackSupplier).get();
        return new VideoCallbackSet(values);
    }

    public VideoCallbackSetFactory(Provider<Set<ValueWithExecutor<VideoController.VideoLifecycleCallbacks>>> provider) {
        callbackSupplier = provider;
    }
}
