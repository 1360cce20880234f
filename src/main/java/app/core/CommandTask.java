/*
 * Wraps a single command run so its outcome reaches the callback exactly once, as either an error
 * or a success.
 */
package app.core;

import com.welbenix.android.xplaneremote.parser.CommandHandler;

/**
 * Runs one command on the command handler's executor, then reports the outcome to the callback
 * on that thread.
 */
public final class CommandTask implements Runnable {
    private final CommandHandler handler;
    private final TokenSequence command;
    private final CommandHandler.CommandCallback callback;

    public CommandTask(CommandHandler handler, TokenSequence command, CommandHandler.CommandCallback callback) {
        this.handler = handler;
        this.command = command;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            handler.runCommand(command);
        } catch (Throwable cause) {
            callback.onCommandError(command, cause);
            return;
        }
        // Success is reported outside the try, so an exception thrown by the callback is not
        // turned into an error report.
        callback.onCommandSuccess(command);
    }
}
