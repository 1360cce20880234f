/*
 * IOException that wraps a cause, with a message built from the cause's simple class name and
 * message, e.g. "Unexpected IllegalStateException: bad".
 */
package app.core;

import java.io.IOException;

public final class UnexpectedIOException extends IOException {
    /**
     * The cause must not be null, because its class is read to build the message.
     */
    public UnexpectedIOException(final Throwable $cause) {
        super("Unexpected " + $cause.getClass().getSimpleName()+ ": " + $cause.getMessage(), $cause);
    }
}
