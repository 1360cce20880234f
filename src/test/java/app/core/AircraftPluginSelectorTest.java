/*
 * Checks which AutopilotPanel subclass AircraftPluginSelector.selectPlugin returns for an
 * aircraft's author and description, and when it keeps the panel it already holds. The selector
 * keeps its panel between calls, so tearDown resets it and clears the interface manager's statics
 * after each test.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AircraftPluginSelectorTest {
    private final XPlaneInterfaceManager connection = new XPlaneInterfaceManager(null, 51000);

    @After
    public void tearDown() {
        AircraftPluginSelector.reset();
        XPlaneInterfaceManager.clearStatics();
    }

    /**
     * Compares only the class, for checks that do not care whether the instance is new.
     */
    private Class<?> select(String author, String aircraft) {
        return AircraftPluginSelector.selectPlugin(connection, author, aircraft).getClass();
    }

    @Test
    public void authorAndDescriptionPickThePanel() {
        // Resetting here makes the first call start with no panel, so null author and description
        // yield the default panel.
        AircraftPluginSelector.reset();
        AutopilotPanel first = AircraftPluginSelector.selectPlugin(connection, null, null);
        assertEquals(DefaultAutopilotPanel.class, first.getClass());
        // Unknown aircraft keep the default panel, the same instance.
        assertSame(first, AircraftPluginSelector.selectPlugin(connection, "Laminar Research", "Cessna 172 SP"));

        assertEquals(Boeing737PluginPanel.class, select("Jonas Wexler and team", "Boeing 737-800"));
        // The padded author still selects its panel, so spaces around the author do not affect
        // matching.
        assertEquals(Tbm900AutopilotPanel.class, select(" Pavel Dornik ", "TBM 900"));
        assertEquals(B738AutopilotPanel.class, select("Chris Malden", "Boeing 737-800"));
        assertEquals(B738XAutopilotPanel.class, select("Chris Malden", "Boeing 737-800X"));
        // Going back from the X description to the plain one changes the panel again, so each call
        // follows the latest description.
        assertEquals(B738AutopilotPanel.class, select("Chris Malden", "Boeing 737-800"));
        assertEquals(B738XAutopilotPanel.class, select("Chris Malden", "Boeing 737-900ER"));
        // An empty description is enough when the author alone decides the panel.
        assertEquals(B747AutopilotPanel.class, select("Omar Haddin / Marco Velluti / Diego Marven / Frank Ashby", ""));
        assertEquals(McpPanel.class, select("Supercritical Simulations Group", "Boeing 747-8 Intercontinental"));
        assertEquals(StockAircraftPanel.class, select("Marco Velluti, Luca Ferrand, Sam Kettler, Owen Garrow, Omar Haddin", ""));
        assertEquals(B757AutopilotPanel.class, select("FlightFactor and StepToSky", "Boeing 767-300ER"));
        assertEquals(AirbusAutopilotPanel.class, select("SoaringHeron", "Airbus A321"));
        assertEquals(ClassicAutopilotPanel.class, select("Rick Lanner/Frank Ashby", ""));
        assertEquals(FfaFcuPanel.class, select("FlightFactor", "FlightFactor Airbus A320 Ultimate"));
        // A description that does not fit the author leaves the panel as it was.
        AutopilotPanel ffa = AircraftPluginSelector.selectPlugin(connection, null, null);
        assertSame(ffa, AircraftPluginSelector.selectPlugin(connection, "FlightFactor", "Boeing 757-200"));
        // Going back to an unlisted aircraft builds a new default panel rather than reusing first.
        assertNotSame(first, AircraftPluginSelector.selectPlugin(connection, "Laminar Research", "Cessna 172 SP"));
        assertEquals(DefaultAutopilotPanel.class, select("Laminar Research", "Cessna 172 SP"));
    }
}
