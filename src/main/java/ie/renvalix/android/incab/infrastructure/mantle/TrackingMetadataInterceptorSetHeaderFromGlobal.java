/*
 * Callback for one lookup in TrackingMetadataInterceptor's header chain. A non-null value is
 * written to the request under the given header name, and then next runs to continue the chain. If
 * that write throws AuthFailureError, the pipeline handler fails and the chain stops.
 */
package ie.renvalix.android.incab.infrastructure.mantle;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;

import ie.renvalix.android.core.utils.AsyncPipeline;
import ie.renvalix.android.incab.infrastructure.lib.incabglobal.InCabGlobalValue;

class TrackingMetadataInterceptorSetHeaderFromGlobal implements InCabGlobalValue.RequestHandler {
    final TrackingMetadataInterceptor interceptor;
    final Request input;
    final AsyncPipeline.Handler handler;
    private final String header;
    private final Runnable next;

    TrackingMetadataInterceptorSetHeaderFromGlobal(TrackingMetadataInterceptor interceptor, String header, Runnable next, Request input, AsyncPipeline.Handler handler) {
        this.interceptor = interceptor;
        this.input = input;
        this.handler = handler;
        this.header = header;
        this.next = next;
    }

    @Override
    public void handle(String globalResult, Exception e) {
        // A null result skips the header and ignores the exception argument, yet the chain still
        // goes on.
        if(globalResult != null)
            try {
                this.input.getHeaders().put(this.header, globalResult);
            } catch (AuthFailureError authFailureError) {
                this.handler.fail(input, authFailureError);
                return;
            }
        // This runs unless the header write failed.
        next.run();
    }
}
