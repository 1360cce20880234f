/*
 * Picks the autopilot panel to show for the loaded aircraft from its author and aircraft strings,
 * and caches it in one static field. The first call creates a default panel. Each later call
 * replaces the cached panel only when the author and aircraft point to a different panel type, so
 * repeated calls with the same aircraft return the same instance. A null author or aircraft leaves
 * the cached panel unchanged. reset clears the cache, so the next call builds a fresh default
 * panel.
 */
package app.core;

import android.text.TextUtils;

public final class AircraftPluginSelector {
   /**
    * A kept panel keeps the connection it was built with; connections passed to later calls are
    * used only when a new panel is created.
    */
   private static AutopilotPanel currentPlugin;

   public static AutopilotPanel selectPlugin(XPlaneInterfaceManager connection, String author, String aircraft) {
      if (currentPlugin == null) {
         currentPlugin = new DefaultAutopilotPanel(connection);
      }

      // If either string is null, the lookup is skipped and the cached panel, possibly a fresh
      // default, is returned.
      if (author != null && aircraft != null) {
         // This author is matched by prefix before trimming, while every other author is trimmed
         // and matched exactly by the switch.
         if (author.startsWith("Jonas Wexler")) {
            if ((TextUtils.isEmpty(aircraft) || aircraft.startsWith("Boeing 737")) && !(currentPlugin instanceof Boeing737PluginPanel)) {
               currentPlugin = new Boeing737PluginPanel(connection);
            }
         } else {
            // Trimming lets an author string with surrounding whitespace still hit an exact case
            // label.
            author = author.trim();
            switch(author) {
            case "Pavel Dornik":
               if (!TextUtils.isEmpty(aircraft) && !aircraft.startsWith("") || currentPlugin instanceof Tbm900AutopilotPanel) {
                  break;
               }

               currentPlugin = new Tbm900AutopilotPanel(connection);
               break;
            case "Chris Malden":
               // Exact names choose between the two 737 panels. For example, "Boeing 737-800"
               // gives the B738 panel and "Boeing 737-800X" gives the B738X panel.
               if (!aircraft.equals("Boeing 737-800")) {
                  if (aircraft.equals("Boeing 737-800X") && !(currentPlugin instanceof B738XAutopilotPanel)) {
                     currentPlugin = new B738XAutopilotPanel(connection);
                  }
               } else if (!(currentPlugin instanceof B738AutopilotPanel)) {
                  currentPlugin = new B738AutopilotPanel(connection);
               }

               // This check runs after the exact-name checks and can override them. For example,
               // "Boeing 737-900ER" matches (9, 00, ER) and switches to the B738X panel, while
               // plain "Boeing 737-800" has no suffix, does not match, and stays on B738.
               if (aircraft.matches("Boeing 737-.00(U|NG|ER).*") && !(currentPlugin instanceof B738XAutopilotPanel)) {
                  currentPlugin = new B738XAutopilotPanel(connection);
               }
               break;
            case "Omar Haddin / Marco Velluti / Diego Marven / Frank Ashby / Peter K.":
            case "Omar Haddin / Marco Velluti / Diego Marven / Frank Ashby":
               if (aircraft.equals("") && !(currentPlugin instanceof B747AutopilotPanel)) {
                  currentPlugin = new B747AutopilotPanel(connection);
               }
               break;
            case "Supercritical Simulations Group":
               // contains rather than startsWith, so any name with "Boeing 74" anywhere in it
               // selects this panel.
               if ((TextUtils.isEmpty(aircraft) || aircraft.contains("Boeing 74")) && !(currentPlugin instanceof McpPanel)) {
                  currentPlugin = new McpPanel(connection);
               }
               break;
            case "Marco Velluti, Luca Ferrand, Sam Kettler, Owen Garrow, Omar Haddin":
               if (aircraft.equals("") && !(currentPlugin instanceof StockAircraftPanel)) {
                  currentPlugin = new StockAircraftPanel(connection);
               }
               break;
            case "FlightFactor and StepToSky":
            case "Boeing 757 200":
               if ((TextUtils.isEmpty(aircraft) || aircraft.startsWith("Boeing 757") || aircraft.startsWith("Boeing 767")) && !(currentPlugin instanceof B757AutopilotPanel)) {
                  currentPlugin = new B757AutopilotPanel(connection);
               }
               break;
            case "Soaring Heron":
            case "SoaringHeron":
               // This author selects the Airbus panel whatever the aircraft string is.
               if (!(currentPlugin instanceof AirbusAutopilotPanel)) {
                  currentPlugin = new AirbusAutopilotPanel(connection);
               }
               break;
            case "Rick Lanner/Frank Ashby":
               if (aircraft.equals("") && !(currentPlugin instanceof ClassicAutopilotPanel)) {
                  currentPlugin = new ClassicAutopilotPanel(connection);
               }
               break;
            case "FlightFactor":
               if ((TextUtils.isEmpty(aircraft) || aircraft.startsWith("FlightFactor Airbus A320")) && !(currentPlugin instanceof FfaFcuPanel)) {
                  currentPlugin = new FfaFcuPanel(connection);
               }
               break;
            // Any unrecognised author falls back to the default panel, replacing a more specific
            // panel left by an earlier aircraft.
            default:
               if (!(currentPlugin instanceof DefaultAutopilotPanel)) {
                  currentPlugin = new DefaultAutopilotPanel(connection);
               }
               break;
            }
         }

         return currentPlugin;
      } else {
         return currentPlugin;
      }
   }

   /**
    * The next selectPlugin call then builds a new default panel with the connection it is given.
    */
   public static void reset() {
      currentPlugin = null;
   }
}
