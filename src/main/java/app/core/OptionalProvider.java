/*
 * Supplier of a Session that may return null, so callers must check the result.
 */
package app.core;

import androidx.annotation.Nullable;

public interface OptionalProvider {

    @Nullable
    Session get();
}
