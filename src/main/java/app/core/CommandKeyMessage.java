/*
 * Wraps one key id in an outgoing text line.
 */
package app.core;

import com.welbenix.android.xplaneremote.comms.XPLMCommandKeyID;

/**
 * "key id": a simulator key press. The id is the enum ordinal.
 */
public final class CommandKeyMessage extends OutgoingMessage {
    private final XPLMCommandKeyID key;

    public CommandKeyMessage(XPLMCommandKeyID key) {
        this.key = key;
    }

    @Override
    public String getLine() {
        // The ordinal follows the enum's declaration order, so reordering XPLMCommandKeyID changes
        // the ids sent.
        return "key " + this.key.ordinal();
    }
}
