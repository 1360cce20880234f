package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

/**
 * Observer for value updates.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class UpdateObserver<S> {
    /**
     * @param signal the updated value
     */
    abstract public void onUpdate(@NonNull S signal);
}
