/*
 * Turns one button action and one button id into a single outgoing text line, built again from the
 * two final fields on each getLine call.
 */
package app.core;

import com.welbenix.android.xplaneremote.comms.XPLMCommandButtonID;
import com.welbenix.android.xplaneremote.comms.message.ButtonAction;

/**
 * "but id" presses and holds a joystick button, "rel id" releases it. The id is the enum ordinal.
 */
public final class ButtonMessage extends OutgoingMessage {
    private final ButtonAction action;
    private final XPLMCommandButtonID button;

    public ButtonMessage(ButtonAction action, XPLMCommandButtonID button) {
        this.action = action;
        this.button = button;
    }

    @Override
    public String getLine() {
        // Any action other than Press sends "rel ", so for example Press with ordinal 3 gives "but
        // 3".
        return (this.action == ButtonAction.Press ? "but " : "rel ") + this.button.ordinal();
    }
}
