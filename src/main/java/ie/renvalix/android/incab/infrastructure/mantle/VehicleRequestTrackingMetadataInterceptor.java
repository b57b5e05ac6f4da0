/*
 * Pipeline step that adds a fresh random request serial number, then the org, device id and
 * vehicle id headers looked up through Globals. Unlike TrackingMetadataInterceptor it never reads
 * a Mantle session, so no driver id header is added. The three lookups run one after another
 * through VehicleRequestTrackingMetadataInterceptorSetHeaderFromGlobal callbacks. Each callback
 * writes its header and then starts the next lookup, and handler.success is reached only after the
 * vehicle callback.
 */
package ie.renvalix.android.incab.infrastructure.mantle;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;

import ie.renvalix.android.core.utils.AsyncPipeline;
import ie.renvalix.android.incab.infrastructure.lib.incabglobal.Globals;
import ie.renvalix.android.incab.mantleclient.lib.http.MantleCustomHTTPHeaders;

import java.util.UUID;

public class VehicleRequestTrackingMetadataInterceptor implements AsyncPipeline.Task<Request<? extends Object>> {
    private final Context ctx;

    public VehicleRequestTrackingMetadataInterceptor(Context ctx) {
        this.ctx = ctx;
    }
    @Override
    public void run(final Request<? extends Object> input, final AsyncPipeline.Handler<Request<? extends Object>> handler) {

        try {
            // Written before any lookup starts, so the serial number is already on the request
            // even if a later header write fails.
            input.getHeaders().put(MantleCustomHTTPHeaders.REQ_SERIAL_NO.getKey(), UUID.randomUUID().toString());

            // Get the org header
            Globals.org(ctx).request(
                    new VehicleRequestTrackingMetadataInterceptorSetHeaderFromGlobal(this, MantleCustomHTTPHeaders.ORG.getKey(),
                            new Runnable() {
                                @Override
                                public void run() {
                                    // Second lookup, started only after the org callback has run
                                    // without a failed header write.
                                    Globals.currentDevice(ctx).request(
                                            new VehicleRequestTrackingMetadataInterceptorSetHeaderFromGlobal(VehicleRequestTrackingMetadataInterceptor.this, MantleCustomHTTPHeaders.DID.getKey(),
                                                    new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // Last lookup; its callback finishes this step.
                                                            Globals.currentVehicle(ctx).request(
                                                                    new VehicleRequestTrackingMetadataInterceptorSetHeaderFromGlobal(VehicleRequestTrackingMetadataInterceptor.this, MantleCustomHTTPHeaders.VEHICLE_ID.getKey(),
                                                                            new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    // The only success path of this step. Each callback
                                                                                    // also holds input and handler, so that it can fail
                                                                                    // the pipeline itself.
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
            // Covers the serial number write made directly in this method; failed writes inside
            // the callbacks are reported from the callbacks.
            handler.fail(input, e);
        }
    }
}
