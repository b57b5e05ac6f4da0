/*
 * Pipeline task that keeps the stored Mantle session in line with the Authorization token on an
 * outgoing request. When that token is present and differs from the session's token, it sends a
 * GET to /auth/mydriver carrying the token, builds a MantleSession from the returned driver,
 * stores it in the settings and broadcasts it to other in-cab apps, and only then releases the
 * original request through the handler. Errors and lost connections on that lookup fail the
 * original request, so the outer request waits on the inner one.
 */
package ie.renvalix.android.incab.mantleclient.lib.http;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;

import ie.renvalix.android.core.incabbroadcast.InCabBroadcastSender;
import ie.renvalix.android.core.logging.LogCatLogger;
import ie.renvalix.android.core.logging.LoggerInterface;
import ie.renvalix.android.core.serialization.Serializer;
import ie.renvalix.android.core.utils.AsyncPipeline;
import ie.renvalix.android.incab.mantleclient.lib.MantleException;
import ie.renvalix.android.incab.mantleclient.lib.authentication.BroadcastMantleLoginSession;
import ie.renvalix.android.incab.mantleclient.lib.authentication.MantleDriverInfo;
import ie.renvalix.android.incab.mantleclient.lib.serializers.JacksonSerializer;
import ie.renvalix.android.incab.mantleclient.lib.settings.MantleSession;
import ie.renvalix.android.incab.mantleclient.lib.util.LoggingUtils;
import ie.renvalix.domainmodel.dmobjects.managables.Driver;

import java.net.MalformedURLException;
import java.util.Map;

/**
 * uses the request's auth token to fetch the driver and populate the user session
 *
 */
public class PopulateSessionInterceptor implements AsyncPipeline.Task<Request<? extends Object>> {

	final MantleHTTPClient client;
	final LoggerInterface logger;

	private static final String LOGTAG = PopulateSessionInterceptor.class.getCanonicalName();
	private final Context ctx;
	private final LoggingUtils loggingUtils;

	public PopulateSessionInterceptor(MantleHTTPClient client, LoggerInterface logger, Context ctx) {
		this.client = client;
		this.logger = logger;
		this.ctx = ctx;
		this.loggingUtils = new LoggingUtils();
	}

	@Override
	public void run(final Request<? extends Object> input, final AsyncPipeline.Handler<Request<? extends Object>> handler) {
		logger.i(LOGTAG, "running");
		try {
		    String authToken = null;
			if (input.getHeaders().containsKey("Authorization")){
		       authToken = input.getHeaders().get("Authorization");
		    }
			logger.d(LOGTAG, "Driver authentication token: " + loggingUtils.obscurePassword(input.getHeaders().get("Authorization")));
			// With header token T and session token S, an empty T or T equal to S passes straight
			// on; a different T, or no stored session, triggers a driver lookup.
			if (TextUtils.isEmpty(authToken) || (client.getMantleSettings().getMantleSession() != null && authToken.equals(client.getMantleSettings().getMantleSession().getAuthToken()))) {
                logger.d(LOGTAG, "Already have valid session.");
			    handler.success(input);
			} else {
			    getSession(input, handler, authToken);
			}
		} catch (Exception e) {
			logger.e(LOGTAG, " exception:" + e);
			handler.fail(input, e);
		}
	}
	
    /**
     * Runs the lookup through the same client; the outer handler is called only later, from the
     * lookup's callbacks.
     */
    void getSession(final Request<? extends Object> input, final AsyncPipeline.Handler<Request<? extends Object>> handler, final String requestAuth)
            throws MalformedURLException, Serializer.Exception {
        
        logger.d(LOGTAG, "sending request");
        //initiate new request
        client.sendRequest(new MantleHTTPRequestTemplate<Object,Driver>()
        .rootURL(client.mantleRoot)
        .pathPattern("/auth/mydriver")
        .responseSerializer(new JacksonSerializer(MantleDriverInfo.class))
        .httpMethod(MantleHTTPRequestTemplate.Method.GET)
        .interceptors(new AsyncPipeline.Task<Request<? extends Object>>(){

			@Override
			public void run(Request<? extends Object> request,
					AsyncPipeline.Handler<Request<? extends Object>> handler) {
				try{
					// Puts the outer request's token on the lookup, so the session built from its
					// reply holds that same token.
					request.getHeaders().put("Authorization", requestAuth);
					handler.success(request);
				}catch (AuthFailureError e) {
					logger.e(LOGTAG, " stamp user agent auth fail:" + e);
					handler.fail(input, e);
				}catch (Exception e) {
					logger.e(LOGTAG, " stamp user agent exception:" + e);
					handler.fail(input, e);
				}
			}
        })
        .callbacks(new MantleHTTPCallBacks<Driver>(){
			@Override
			public void onSuccess(Driver responseObj, Map<String, String> responseHeaders) {
				logger.d(LOGTAG, "callback success");
				// Broadcast logging goes to LogCat rather than to this task's logger.
				InCabBroadcastSender sender = new InCabBroadcastSender(ctx){
					@Override
					public LoggerInterface getLogger() {
						return new LogCatLogger();
					}};
				//Create a MantleSession from the response so that other parts
                //of the app can set it as their MantleSession.
                MantleSession session = new MantleSession(
                        responseObj.getID(),
                        requestAuth,
                        responseObj.getName(),
                        responseObj.getDisplayName(),
                        false,
                        ((MantleDriverInfo)responseObj).getOrg());
                // The cast to MantleDriverInfo above holds because the response serializer
                // deserializes into that class; the session token is the request token, not a
                // value from the response.
                client.getMantleSettings().setMantleSession(session);
                //Broadcast login session to other InCab applications.
				sender.send(new BroadcastMantleLoginSession(session));
				// Released only after the session is stored, so a later run with the same token
				// takes the early-success branch.
				handler.success(input);
			}
			
			@Override
            public void onPendingResult(Map<String, String> responseHeaders, int httpResponseStatus) {
                // A 202 reply only logs here; parseNetworkResponse then still returns success, so
                // onSuccess runs when the body deserializes.
                logger.e(LOGTAG, "/auth/mydriver callbacks onPendingResult called!");
	        }
			
			@Override
			public void onError(MantleException error) {
				logger.e(LOGTAG, "callback failure:" + error);
				// The outer request fails with a null cause; the error detail reaches only the
				// log.
				handler.fail(input, null);
			}

            @Override
            public void onNoConnection() {
                logger.d(LOGTAG, "callback failure no connection");
                // As with onError, no cause is passed, so callers cannot tell a lost connection
                // from a server error.
                handler.fail(input, null);
            }

        })
        );
    }
}
