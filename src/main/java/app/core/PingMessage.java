/*
 * Supplies the fixed line ping; SendThread adds the newline when writing it.
 */
package app.core;

/**
 * A line ExtPlane does not know and ignores; it only shows the link is alive.
 */
public final class PingMessage extends OutgoingMessage {
    @Override
    public String getLine() {
        return "ping";
    }
}
