/*
 * Process-wide gate for telemetry. initialize creates the one instance and client once.
 * getInstance reads the TELEMETRY_ENABLED setting, defaulting to false, and logTelemetry saves
 * data only once that setting has been seen enabled.
 */
package ie.renvalix.android.incab.infrastructure.lib.telemetry;

import android.content.Context;

import ie.renvalix.android.incab.infrastructure.lib.configuration.ConfigurationTools;

public class TelemetryWrapper {
   static TelemetryWrapper instance;
   static TelemetryClient client;
   static boolean telemetryEnabled;
   static Context ctx;

   public static void initialize(Context ctx) {
      // Later calls, even with another context, leave the first client and context in place.
      if (instance == null) {
         instance = new TelemetryWrapper();
         client = new TelemetryClient(ctx);
         TelemetryWrapper.ctx = ctx;
      }
   }

   public static TelemetryWrapper getInstance() {
      if (instance == null) {
         throw new IllegalStateException("TelemetryWrapper must be initialized");
      }

      ConfigurationTools pref = new ConfigurationTools(TelemetryWrapper.ctx);
      if (pref.getBoolean("TELEMETRY_ENABLED", false)) {
         telemetryEnabled = true;
      }
      return instance;
   }

   public void logTelemetry(String data) {
      if (telemetryEnabled) {
         client.saveTelemetryEvent(data);
      }
   }
}
