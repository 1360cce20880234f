/*
 * Processes one text line received by an XPInterfaceReceiver and runs as a Runnable. A line that
 * matches the data-ref pattern is parsed and stored in the shared value map under its name,
 * replacing any earlier value. The receiver manager's listeners are then notified. A line with the
 * EXTPLANE banner has its version checked, and any other line is ignored.
 */
package app.core;

import android.util.Log;

/**
 * Handles a text message from ExtPlane.
 */
public final class ExtPlaneMessageHandler implements Runnable {

    public final XPInterfaceReceiver owner;
    public final String line;

    public ExtPlaneMessageHandler(final XPInterfaceReceiver owner, final String line) {
        this.owner = owner;
        this.line = line;
    }

    @Override
    public void run() {
        if (XPlaneInterfaceManager.getDataRefPattern().matcher(line).matches()) {
            try {
                DataRefSpec dataRef = new DataRefUpdateParser(line).toUpdate();
                XPlaneInterfaceManager.getDataRefValues().put(dataRef.getName(), dataRef);
                XPlaneInterfaceManager.notifyListenersOf(owner.manager, dataRef);
            } catch (final IllegalArgumentException e) {
                // A line that matches the pattern but fails to parse is logged and dropped, so no
                // value is stored and no listener runs.
                e.printStackTrace();
            }
        } else if (line.startsWith("EXTPLANE ")) {
            // The version is accepted only when the second space-separated token parses as a float
            // in [1.0, 2.0): "EXTPLANE 1" and "EXTPLANE 1.5" pass, while "EXTPLANE 2", "EXTPLANE
            // x" and a bare "EXTPLANE " fail.
            boolean correctVersion = false;
            String[] parts = line.split(" ");
            if (parts.length > 1) {
                final String extplaneVersion = parts[1];
                Log.i("XPInterfaceManager", "ExtPlane version " + extplaneVersion);
                try {
                    float version = Float.parseFloat(extplaneVersion);
                    if (version >= 1.0F && version < 2.0F) {
                        correctVersion = true;
                    }
                } catch(NumberFormatException e) {
                    correctVersion = false;
                }
            }
            if (!correctVersion) {
                Log.w("XPInterfaceManager", TextBuilder.newBuilder("Incorrect ExtPlane version: ").append(line).toString());
                // An unsupported or missing version is reported to the manager as empty message 2
                // on its handler.
                XPlaneInterfaceManager.getHandler(owner.manager)
                        .sendEmptyMessage(2);
            }
        }
    }
}
