/*
 * When run, passes the stored boolean to setEnabled on the owner's listener.
 */
package app.core;

public final class SetFlagRunnable implements Runnable {
    public final EventDispatcher owner;
    public final boolean enable;

    public SetFlagRunnable(EventDispatcher tb, boolean z) {
        this.owner = tb;
        this.enable = z;
    }

    @Override
    public final void run() {
        // The listener is read at run time, so it is whichever listener the owner holds then.
        FlagListener listener = this.owner.listener;
        int version = PlatformInfo.version;
        listener.setEnabled(this.enable);
    }
}
