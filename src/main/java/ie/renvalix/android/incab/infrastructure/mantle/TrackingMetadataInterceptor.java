/*
 * Pipeline step that adds tracking headers to an outgoing Volley request. It first adds a fresh
 * random request serial number, then the driver id when a Mantle session exists, then the org,
 * device id and vehicle id, which are looked up through Globals. The three lookups are chained
 * through TrackingMetadataInterceptorSetHeaderFromGlobal callbacks. Each callback writes its
 * header and then runs a Runnable that starts the next lookup, so the order is org, then device,
 * then vehicle. The request reaches handler.success only after the vehicle callback, and a header
 * write that throws AuthFailureError sends it to handler.fail instead.
 */
package ie.renvalix.android.incab.infrastructure.mantle;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;

import ie.renvalix.android.core.utils.AsyncPipeline;
import ie.renvalix.android.incab.infrastructure.lib.incabglobal.Globals;
import ie.renvalix.android.incab.mantleclient.lib.http.MantleCustomHTTPHeaders;
import ie.renvalix.android.incab.mantleclient.lib.settings.MantleSession;
import ie.renvalix.android.incab.mantleclient.lib.settings.MantleSettings;

import java.util.UUID;

public class TrackingMetadataInterceptor implements AsyncPipeline.Task<Request<? extends Object>> {
    private final Context ctx;
    private final MantleSettings settings;

    public TrackingMetadataInterceptor(Context ctx, MantleSettings settings) {
        this.ctx = ctx;
        this.settings = settings;
    }
    @Override
    public void run(final Request<? extends Object> input, final AsyncPipeline.Handler<Request<? extends Object>> handler) {

        try {
            // Add headers specific to the session if we have them
            MantleSession session = settings.getMantleSession();

            input.getHeaders().put(MantleCustomHTTPHeaders.REQ_SERIAL_NO.getKey(), UUID.randomUUID().toString());
            // Without a session the driver id header is left out and the chain still goes on.
            if(session != null) {
                input.getHeaders().put(
                        MantleCustomHTTPHeaders.DRIVER_ID.getKey(),
                        Integer.toString(session.getDriverID())
                );
            }

            // Get the org header
            Globals.org(ctx).request(
                    new TrackingMetadataInterceptorSetHeaderFromGlobal(this, MantleCustomHTTPHeaders.ORG.getKey(),
                            new Runnable() {
                                @Override
                                public void run() {
                                    // Runs only once the org lookup has called back and its header
                                    // write did not fail; the device lookup starts here.
                                    Globals.currentDevice(ctx).request(
                                            new TrackingMetadataInterceptorSetHeaderFromGlobal(TrackingMetadataInterceptor.this, MantleCustomHTTPHeaders.DID.getKey(),
                                                    new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // Third and last lookup, reached only after the
                                                            // device id callback.
                                                            Globals.currentVehicle(ctx).request(
                                                                    new TrackingMetadataInterceptorSetHeaderFromGlobal(TrackingMetadataInterceptor.this, MantleCustomHTTPHeaders.VEHICLE_ID.getKey(),
                                                                            new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    // The pipeline continues only from here, after all
                                                                                    // three lookups have called back. If a lookup never
                                                                                    // calls back, the request is never passed on.
                                                                                    handler.success(input);
                                                                                }
                                                                            }, input, handler
                                                                    )
                                                            );
                                                        }
                                                    }, input, handler
                                            )
                                    );
                                }
                            }, input, handler
                    )
            );
        } catch (AuthFailureError e) {
            // Catches failures from the header writes made directly in this method. A failed write
            // inside a lookup callback is reported by that callback, not here.
            handler.fail(input, e);
        }
    }
}
