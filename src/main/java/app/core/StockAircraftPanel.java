/*
 * Adds nothing to AutopilotPanel; its constructor only passes the connection on.
 */
package app.core;

/**
 * Autopilot panel AircraftPluginSelector picks for a stock aircraft. It works the generic sim/
 * datarefs and commands of AutopilotPanel.
 */
public final class StockAircraftPanel extends AutopilotPanel {
    public StockAircraftPanel(XPlaneInterfaceManager connection) {
        super(connection);
    }
}
