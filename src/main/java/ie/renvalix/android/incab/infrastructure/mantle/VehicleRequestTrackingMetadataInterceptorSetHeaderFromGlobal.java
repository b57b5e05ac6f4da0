package ie.renvalix.android.incab.infrastructure.mantle;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;

import ie.renvalix.android.core.utils.AsyncPipeline;
import ie.renvalix.android.incab.infrastructure.lib.incabglobal.InCabGlobalValue;

/**
 * Callback for one global lookup. It stores the value under the given header, then continues with
 * the next step.
 */
class VehicleRequestTrackingMetadataInterceptorSetHeaderFromGlobal implements InCabGlobalValue.RequestHandler {
    final VehicleRequestTrackingMetadataInterceptor interceptor;
    final Request input;
    final AsyncPipeline.Handler handler;
    private final String header;
    private final Runnable next;

    VehicleRequestTrackingMetadataInterceptorSetHeaderFromGlobal(VehicleRequestTrackingMetadataInterceptor interceptor, String header, Runnable next, Request input, AsyncPipeline.Handler handler) {
        this.interceptor = interceptor;
        this.input = input;
        this.handler = handler;
        this.header = header;
        this.next = next;
    }

    @Override
    public void handle(String globalResult, Exception e) {
        // When the result is null, no header is set and the error argument is not used. The chain
        // carries on in that case.
        if(globalResult != null)
            try {
                this.input.getHeaders().put(this.header, globalResult);
            } catch (AuthFailureError authFailureError) {
                this.handler.fail(input, authFailureError);
                return;
            }
        // This runs after the write attempt, unless that write reported a failure.
        next.run();
    }
}
