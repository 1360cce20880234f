/*
 * Adds no behaviour of its own; the constructor only hands the connection to AutopilotPanel.
 */
package app.core;

/**
 * Autopilot panel AircraftPluginSelector picks for a classic aircraft. It works the generic sim/
 * datarefs and commands of AutopilotPanel.
 */
public final class ClassicAutopilotPanel extends AutopilotPanel {
    public ClassicAutopilotPanel(XPlaneInterfaceManager connection) {
        super(connection);
    }
}
