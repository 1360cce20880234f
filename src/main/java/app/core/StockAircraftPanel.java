package app.core;

/**
 * Autopilot panel AircraftPluginSelector picks for a stock aircraft. It works the generic sim/
 * datarefs and commands of AutopilotPanel3.
 */
public final class StockAircraftPanel extends AutopilotPanel3 {
    public StockAircraftPanel(XPlaneInterfaceManager connection) {
        super(connection);
    }
}
