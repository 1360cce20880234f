/*
 * Adds no behaviour of its own; the constructor only hands the connection to AutopilotPanel, which
 * does all the work.
 */
package app.core;

/**
 * Autopilot panel AircraftPluginSelector picks for a Boeing 737 plugin aircraft. It works the
 * generic sim/ datarefs and commands of AutopilotPanel.
 */
public final class Boeing737PluginPanel extends AutopilotPanel {
    public Boeing737PluginPanel(XPlaneInterfaceManager connection) {
        super(connection);
    }
}
