/*
 * Pipeline task that puts the Mantle auth token on an outgoing request's Authorization header
 * before it is sent. It asks the settings for a token from other apps, then checks validity in the
 * callback, writes the token into the request's header map and advances the pipeline through the
 * handler. The write reaches the sent request because PopulatedRequest.getHeaders returns its own
 * mutable map.
 */
package ie.renvalix.android.incab.mantleclient.lib.http;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;

import ie.renvalix.android.core.logging.LoggerInterface;
import ie.renvalix.android.core.utils.AsyncPipeline;
import ie.renvalix.android.incab.mantleclient.lib.settings.MantleSettings;
import ie.renvalix.android.incab.mantleclient.lib.settings.SharedAppSettings;
import ie.renvalix.android.incab.mantleclient.lib.util.LoggingUtils;

public class ObtainAuthTokenInterceptor implements AsyncPipeline.Task<Request<? extends Object>> {

	private static final String LOGTAG = ObtainAuthTokenInterceptor.class.getCanonicalName();
	
	private final LoggerInterface logger;
	private final MantleSettings settings;
	private final LoggingUtils loggingUtils;

	public ObtainAuthTokenInterceptor(MantleHTTPClient client, LoggerInterface logger,
			Context ctx) {
		this.logger = logger;
		this.settings = client.getMantleSettings();
		this.loggingUtils = new LoggingUtils();
	}

	@Override
	public void run(final Request<? extends Object> input,
			final AsyncPipeline.Handler<Request<? extends Object>> handler) {
		this.logger.i(LOGTAG, "running");
		try {
			// The handler is called back later, so the pipeline waits for it; only exceptions
			// thrown while starting the token request reach the outer catch, which fails with the
			// cause.
			settings.requestAuthTokenFromOtherApps(new SharedAppSettings.SettingRequestHandler(){
				@Override
				public void call(String authToken) {
					if (settings.isAuthTokenValid()) {
						try {
							logger.d(LOGTAG, "ObtainAuthTokenInterceptor success");
							
							logger.d(LOGTAG, "Driver authentication token: " + loggingUtils.obscurePassword(settings.getAuthToken()));
							
							// The header value is read again from settings.getAuthToken(), not
							// taken from the callback's authToken argument.
							input.getHeaders().put("Authorization", settings.getAuthToken());
							handler.success(input);
						} catch (AuthFailureError e) {
							logger.e(LOGTAG,"error in ObtainAuthTokenInterceptor:" + e);
							// This failure carries a null cause, unlike the outer catch.
							handler.fail(input, null);
						}
					}else{
						// No token: passed on without a header, so ReauthenticateInterceptor logs in.
						logger.d(LOGTAG,"ObtainAuthTokenInterceptor auth token invalid");
						handler.success(input);
					}
				}
			});
		} catch (Exception e) {
			logger.e(LOGTAG,"error in ObtainAuthTokenInterceptor:" + e);
			handler.fail(input, e);
		}
	}

}
