/*
 * IOException that wraps a cause and always carries error code 6001.
 */
package app.core;

import java.io.IOException;

public final class SignalException extends IOException {
    public final int errorCode;

    public SignalException(Throwable th) {
        super(th);
        errorCode = 6001;
    }
}
