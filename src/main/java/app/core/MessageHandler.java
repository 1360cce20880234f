/*
 * Handler subclass that only passes the looper, and optionally a callback, to Handler's
 * constructors; it adds no behavior.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

public class MessageHandler extends Handler {
    public MessageHandler(Looper looper) {
        super(looper);
    }

    public MessageHandler(Looper looper, Callback callback) {
        super(looper, callback);
    }
}
