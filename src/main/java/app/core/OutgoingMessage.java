package app.core;

/**
 * A message to ExtPlane: one text line, sent by SendThread.
 */
public abstract class OutgoingMessage {
    /**
     * The line to send, without the trailing newline.
     */
    public abstract String getLine();
}
