/*
 * Turns a DataRef action, a name and optional accuracy and values into one text command line for
 * ExtPlane. Values and action are fixed at construction, and accuracy can be set later; getLine
 * assembles the line on each call.
 */
package app.core;

import com.welbenix.android.xplaneremote.comms.message.DataRefAction;

import java.util.Locale;

/**
 * "sub name [accuracy]", "unsub name" or "set name value". Several values are sent as "[a,b]".
 */
public final class DataRefMessage extends OutgoingMessage {
    private final DataRefAction action;
    private final String name;
    private final String[] values;
    private Float accuracy;

    public DataRefMessage(DataRefAction action, String name) {
        this(action, name, null);
    }

    public DataRefMessage(DataRefAction action, String name, String[] values) {
        this.action = action;
        this.name = name;
        this.values = values;
    }

    /**
     * The accuracy of a subscription: the least change ExtPlane reports.
     */
    public void setAccuracy(Float accuracy) {
        this.accuracy = accuracy;
    }

    @Override
    public String getLine() {
        // Locale.ROOT keeps the lowercased action independent of the device locale, so the keyword
        // is spelled the same on every device.
        StringBuilder line = new StringBuilder(this.action.name().toLowerCase(Locale.ROOT)).append(' ').append(this.name);
        // Accuracy is written before any values, so a line carrying both reads "action name
        // accuracy value".
        if (this.accuracy != null) {
            line.append(' ').append(this.accuracy);
        }
        // A null or empty values array adds nothing; one value is written bare, and more are
        // bracketed, so SET "x" with {"1","2"} gives "set x [1,2]".
        if (this.values != null && this.values.length == 1) {
            line.append(' ').append(this.values[0]);
        } else if (this.values != null && this.values.length > 1) {
            line.append(" [");
            for (int i = 0; i < this.values.length; i++) {
                line.append(i > 0 ? "," : "").append(this.values[i]);
            }
            line.append(']');
        }
        return line.toString();
    }
}
