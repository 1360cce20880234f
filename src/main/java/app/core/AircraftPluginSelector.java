package app.core;

import android.text.TextUtils;

public final class AircraftPluginSelector {
   private static AutopilotPanel currentPlugin;

   public static AutopilotPanel selectPlugin(XPlaneInterfaceManager context, String author, String aircraft) {
      if (currentPlugin == null) {
         currentPlugin = new DefaultAutopilotPanel(context);
      }

      if (author != null && aircraft != null) {
         if (author.startsWith("Jonas Wexler")) {
            if ((TextUtils.isEmpty(aircraft) || aircraft.startsWith("Boeing 737")) && !(currentPlugin instanceof Boeing737PluginPanel)) {
               currentPlugin = new Boeing737PluginPanel(context);
            }
         } else {
            author = author.trim();
            switch(author) {
            case "Pavel Dornik":
               if (!TextUtils.isEmpty(aircraft) && !aircraft.startsWith("") || currentPlugin instanceof Tbm900AutopilotPanel) {
                  break;
               }

               currentPlugin = new Tbm900AutopilotPanel(context);
               break;
            case "Chris Malden":
               if (!aircraft.equals("Boeing 737-800")) {
                  if (aircraft.equals("Boeing 737-800X") && !(currentPlugin instanceof B738XAutopilotPanel)) {
                     currentPlugin = new B738XAutopilotPanel(context);
                  }
               } else if (!(currentPlugin instanceof B738AutopilotPanel)) {
                  currentPlugin = new B738AutopilotPanel(context);
               }

               if (aircraft.matches("Boeing 737-.00(U|NG|ER).*") && !(currentPlugin instanceof B738XAutopilotPanel)) {
                  currentPlugin = new B738XAutopilotPanel(context);
               }
               break;
            case "Omar Haddin / Marco Velluti / Diego Marven / Frank Ashby / Peter K.":
            case "Omar Haddin / Marco Velluti / Diego Marven / Frank Ashby":
               if (aircraft.equals("") && !(currentPlugin instanceof B747AutopilotPanel)) {
                  currentPlugin = new B747AutopilotPanel(context);
               }
               break;
            case "Supercritical Simulations Group":
               if ((TextUtils.isEmpty(aircraft) || aircraft.contains("Boeing 74")) && !(currentPlugin instanceof McpPanel)) {
                  currentPlugin = new McpPanel(context);
               }
               break;
            case "Marco Velluti, Luca Ferrand, Sam Kettler, Owen Garrow, Omar Haddin":
               if (aircraft.equals("") && !(currentPlugin instanceof StockAircraftPanel)) {
                  currentPlugin = new StockAircraftPanel(context);
               }
               break;
            case "FlightFactor and StepToSky":
            case "Boeing 757 200":
               if ((TextUtils.isEmpty(aircraft) || aircraft.startsWith("Boeing 757") || aircraft.startsWith("Boeing 767")) && !(currentPlugin instanceof B757AutopilotPanel)) {
                  currentPlugin = new B757AutopilotPanel(context);
               }
               break;
            case "Soaring Heron":
            case "SoaringHeron":
               if (!(currentPlugin instanceof AirbusAutopilotPanel)) {
                  currentPlugin = new AirbusAutopilotPanel(context);
               }
               break;
            case "Rick Lanner/Frank Ashby":
               if (aircraft.equals("") && !(currentPlugin instanceof ClassicAutopilotPanel)) {
                  currentPlugin = new ClassicAutopilotPanel(context);
               }
               break;
            case "FlightFactor":
               if ((TextUtils.isEmpty(aircraft) || aircraft.startsWith("FlightFactor Airbus A320")) && !(currentPlugin instanceof FfaFcuPanel)) {
                  currentPlugin = new FfaFcuPanel(context);
               }
               break;
            default:
               if (!(currentPlugin instanceof DefaultAutopilotPanel)) {
                  currentPlugin = new DefaultAutopilotPanel(context);
               }
               break;
            }
         }

         return currentPlugin;
      } else {
         return currentPlugin;
      }
   }

   public static void reset() {
      currentPlugin = null;
   }
}
