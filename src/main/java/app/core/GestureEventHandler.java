/*
 * Maps the "gesture" entry of an event's extras onto a gesture type and passes it to the
 * dispatcher. A missing or empty value is ignored. "shake" and "flick" select their matching
 * types, and any other text selects NONE. Each dispatch passes true as the second argument.
 */
package app.core;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class GestureEventHandler implements GestureListener {
    public final GestureDispatcher dispatcher;

    @Override
    public final void onGesture(Map<String, String> extras) {
        // The cast assumes the extras map is a HashMap; any other Map implementation throws
        // ClassCastException.
        String type = (String) ((HashMap) extras).get("gesture");
        if (!TextUtils.isEmpty(type)) {
            int choice;
            String gesture = type;
            int unmatched = -1;
            // The switch on hashCode is confirmed with equals, so a different string with the same
            // hash still falls through to unmatched.
            switch (gesture.hashCode()) {
                case 109399814:
                    if (gesture.equals("shake")) {
                        choice = 0;
                        break;
                    }
                    choice = unmatched;
                    break;
                case 97520651:
                    if (gesture.equals("flick")) {
                        choice = 1;
                        break;
                    }
                    choice = unmatched;
                    break;
                default:
                    choice = unmatched;
                    break;
            }
            switch (choice) {
                case 0:
                    this.dispatcher.setGesture(GestureType.SHAKE, true);
                    break;
                case 1:
                    this.dispatcher.setGesture(GestureType.FLICK, true);
                    break;
                default:
                    // A value such as "tap" reaches here, so an unknown gesture still produces a
                    // NONE dispatch rather than being dropped.
                    this.dispatcher.setGesture(GestureType.NONE, true);
                    break;
            }
        }
    }

    public GestureEventHandler(GestureDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }
}
