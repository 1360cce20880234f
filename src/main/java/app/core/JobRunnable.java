/*
 * When run, posts a message created with code 6 and two null arguments to the owner's queue.
 */
package app.core;

public final class JobRunnable implements Runnable
{
    public final JobHolder owner;

    @Override
    public final void run () {
        owner.queue.post(MessageImpl.create(6, null, null));
    }

    public JobRunnable (final JobHolder owner) {
        this.owner = owner;
    }
}
