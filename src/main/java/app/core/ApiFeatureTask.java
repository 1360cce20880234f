/*
 * Completes a pending Boolean task with false when the client holds no registration for this
 * task's API key, then notifies the task's listeners. Each hook looks up the registration in the
 * client's map by the same key, and doExecute removes it. The task's lock makes sure a result is
 * set at most once.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.Feature;

public final class ApiFeatureTask extends TaskCallAdapter<Boolean> {
    public final ApiKey<?> apiKey;

    @Override
    @Nullable
    public final Feature[] getRequiredFeatures(ApiClient client) {
        Registration registration = client.registrations.get(apiKey);
        if (registration != null) {
            throw null;
        }
        return null;
    }

    @Override
    public final void doExecute(ApiClient client) {
        // Removing rather than reading clears this key's registration from the client's map as
        // part of execution.
        Registration registration = client.registrations.remove(apiKey);
        if (registration != null) {
            throw null;
        }
        Config<Boolean> config = completer;
        Boolean result = Boolean.FALSE;
        PendingTask<Boolean> task = config.task;
        // The result is only set once; a task that is already complete is left alone.
        synchronized (task.lock) {
            if (task.complete) {
                return;
            }
            task.complete = true;
            task.result = result;
        }
        // Listeners are flushed after the lock is released, so their callbacks do not run while it
        // is held.
        task.listeners.flush(task);
    }

    @Override
    public final boolean hasPendingListener(ApiClient client) {
        Registration registration = client.registrations.get(apiKey);
        if (registration != null) {
            throw null;
        }
        return false;
    }

    public ApiFeatureTask(ApiKey<?> key, Config<Boolean> config) {
        super(config);
        apiKey = key;
    }

    /**
     * Completion callbacks are ignored; the result is set only in doExecute.
     */
    @Override
    public final void onComplete(@NonNull ResultHolder v, boolean z) {
    }
}
