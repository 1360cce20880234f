/*
 * Wraps the IOException of a blocked cleartext HTTP request with a fixed message and code;
 * dataSpec is not used.
 */
package app.core;

import java.io.IOException;

public final class CleartextNotPermittedException extends DataSourceException {
    public CleartextNotPermittedException(IOException cause, DataSpec dataSpec) {
        super("Cleartext HTTP traffic not permitted. See https://exoplayer.dev/issues/cleartext-not-permitted", cause, 2007);
    }
}
