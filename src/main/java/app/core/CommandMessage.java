/*
 * Formats one command action and one command name as an outgoing line.
 */
package app.core;

import com.welbenix.android.xplaneremote.comms.message.CommandAction;

import java.util.Locale;

/**
 * "cmd once|begin|end command".
 */
public final class CommandMessage extends OutgoingMessage {
    private final CommandAction action;
    private final String command;

    public CommandMessage(CommandAction action, String command) {
        this.action = action;
        this.command = command;
    }

    @Override
    public String getLine() {
        // Locale.ROOT keeps the lowercasing independent of the device locale; an action named Once
        // with command sim/x gives "cmd once sim/x".
        return "cmd " + this.action.name().toLowerCase(Locale.ROOT) + " " + this.command;
    }
}
