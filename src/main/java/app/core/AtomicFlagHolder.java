/*
 * Holds a single atomic boolean flag, which starts as false.
 */
package app.core;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AtomicFlagHolder {
    public final AtomicBoolean flag = new AtomicBoolean(false);
    public AtomicFlagHolder() {
    }
}
