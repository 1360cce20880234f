/*
 * Runnable that adds its fixed offset to scrollOffset on the object held in target.value when run;
 * the casts fail unless that object is both an OffsetTarget and a ScrollState.
 */
package app.core;

public final class AddOffsetTask implements Runnable {

    public final Holder target;
    public final int offset;

    @Override
    public final void run() {
        OffsetTarget state = (OffsetTarget) this.target.value;
        ((ScrollState) state).scrollOffset += offset;
    }

    public AddOffsetTask(final Holder target, final int offset, final long time) {
        this.target = target;
        this.offset = (int) offset;
    }
}
