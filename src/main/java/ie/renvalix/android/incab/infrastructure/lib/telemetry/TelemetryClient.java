/*
 * Stores, reads and deletes telemetry events through two content clients bound to the same
 * context. The collection route is used to insert and select, and the single-event route to delete
 * by an event's id. Each new event is stamped with the current time in UTC and carries the
 * caller's JSON string as given.
 */
package ie.renvalix.android.incab.infrastructure.lib.telemetry;

import android.content.Context;

import ie.renvalix.android.core.incabcontent.IncabContentClient;
import ie.renvalix.android.incab.infrastructure.exports.InfrastructureSyncedDBContent;
import ie.renvalix.android.incab.infrastructure.exports.telemetry.TelemetryEvent;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class TelemetryClient {

   private static String LOGTAG = TelemetryClient.class.getCanonicalName();

   private Context ctx;

   private IncabContentClient<TelemetryEvent, TelemetryEvent> telemetryEventsClient;
   private IncabContentClient<TelemetryEvent, TelemetryEvent> telemetryEventClient;

   public TelemetryClient(Context ctx) {
      this.ctx = ctx;
      this.telemetryEventsClient = new IncabContentClient<>(InfrastructureSyncedDBContent.Route.TelemetryEvents.getPattern(),
                                                          TelemetryEvent.class);
      this.telemetryEventsClient.setContext(ctx);
      this.telemetryEventClient = new IncabContentClient<>(InfrastructureSyncedDBContent.Route.TelemetryEvent.getPattern(),
                                                         TelemetryEvent.class);
      this.telemetryEventClient.setContext(ctx);
   }

   /**
    * The timestamp is taken at insert time, not when the data was produced.
    */
   public void saveTelemetryEvent(String jsonData) {
      this.telemetryEventsClient.insert(new TelemetryEvent(DateTime.now().withZone(DateTimeZone.UTC),
                                                           jsonData));
   }

   public List<TelemetryEvent> getTelemetryEvents() {
      return this.telemetryEventsClient.select(null, null);
   }

   public void deleteTelemetryEvent(TelemetryEvent tele) {
      // Only the event's id is used; the rest of the object plays no part in the delete.
      this.telemetryEventClient.delete(tele.getTelemetryEventsId());
   }
}
