/*
 * Handler node that, once its owner job is set, can take itself out of that job's state when
 * disposed, using an atomic compare-and-set on the job's state field. It always reports itself as
 * active and has no parent handle. The job field must be assigned before toString, dispose or
 * getJob run, because each of them reads it through getJob.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class AbstractJob extends JobHandlerBase implements Disposable, IncompleteState {
    public Job job;

    @Override
    public final String toString() {
        return getClass().getSimpleName() + "@" + ClockProvider.hexAddress(this) + "[job@" + ClockProvider.hexAddress(getJob()) + "]";
    }

    @Override
    public final void dispose() {
        Job owner = getJob();
        // If the state is no longer a handler node, this node can only be in the incomplete
        // state's parent handle list, so removeSelf detaches it from there; if another node holds
        // the state, nothing is changed.
        while (true) {
            Object state = owner.getState();
            if (!(state instanceof AbstractJob)) {
                if (state instanceof IncompleteState && ((IncompleteState) state).getParentHandle() != null) {
                    removeSelf();
                }
                return;
            }
            if (state != this) {
                break;
            }
            AtomicReferenceFieldUpdater updater = Job.STATE_UPDATER;
            EmptyState empty = RandomProvider.EMPTY;
            int swapped;
            // swap this node for the empty state unless another thread changed it first
            while (true) {
                if (updater.compareAndSet(owner, state, empty)) {
                    swapped = 1;
                    break;
                }
                // A failed compare-and-set while the state still equals this node is retried; if
                // the state has moved on, the outer loop reads and classifies it again.
                if (updater.get(owner) != state) {
                    swapped = 0;
                    break;
                }
            }
            if (swapped != 0) {
                return;
            }
        }
    }

    @Override
    public final HandleList getParentHandle() {
        return null;
    }

    public final Job getJob() {
        Job current = this.job;
        if (current == null) {
            // Thrown when job was never assigned, after the stack trace is trimmed.
            LateinitException exception = new LateinitException("lateinit property job has not been initialized");
            CommonUtils.trimStackTrace(exception, CommonUtils.class.getName());
            throw exception;
        }
        return current;
    }

    @Override
    public final boolean isActive() {
        return true;
    }
}
