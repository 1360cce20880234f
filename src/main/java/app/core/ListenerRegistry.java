/*
 * Holds two static atomic slots, one for a FinishCallback and one for an SdkHandle, which any
 * thread can read or replace atomically.
 */
package app.core;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class ListenerRegistry {
    public static final AtomicReference<FinishCallback> holderReference = new AtomicReference<>();
    public static final AtomicReference<SdkHandle> sdkReference = new AtomicReference<>();

    static {
        new AtomicBoolean();
    }
}
