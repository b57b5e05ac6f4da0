/*
 * Sends HTTP requests to a Mantle server through a Volley RequestQueue, and wraps the login and
 * logout calls. sendRequest builds a template into a populated request, then runs it through the
 * tracking-data interceptor pipeline. On success it runs either the template's own interceptors or
 * the client-wide default pipeline, and only then adds the request to the queue. A failure at
 * either stage is delivered to the request as a VolleyError. login and logout store or clear the
 * session in the shared MantleSettings and broadcast the change.
 * AutoReauthenticatingRequestTemplate retries once after an authorisation failure.
 */
package ie.renvalix.android.incab.mantleclient.lib.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.android.volley.AuthFailureError;
import com.android.volley.ExecutorDelivery;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import ie.renvalix.android.core.incabbroadcast.InCabBroadcastSender;
import ie.renvalix.android.core.logging.LogCatLogger;
import ie.renvalix.android.core.logging.LoggerInterface;
import ie.renvalix.android.core.serialization.Serializer;
import ie.renvalix.android.core.utils.AsyncPipeline;
import ie.renvalix.android.incab.mantleclient.lib.MantleException;
import ie.renvalix.android.incab.mantleclient.lib.authentication.BroadcastMantleLoginSession;
import ie.renvalix.android.incab.mantleclient.lib.authentication.BroadcastMantleLoginSuccess;
import ie.renvalix.android.incab.mantleclient.lib.authentication.BroadcastMantleLogoutSession;
import ie.renvalix.android.incab.mantleclient.lib.authentication.MantleCredentials;
import ie.renvalix.android.incab.mantleclient.lib.authentication.MantleDriverInfo;
import ie.renvalix.android.incab.mantleclient.lib.serializers.JacksonSerializer;
import ie.renvalix.android.incab.mantleclient.lib.settings.MantleSession;
import ie.renvalix.android.incab.mantleclient.lib.settings.MantleSettings;
import ie.renvalix.domainmodel.dmobjects.managables.Driver;

import java.io.File;
import java.net.MalformedURLException;
import java.util.Map;

/**
 * An HTTP Client to make requests to mantle.
 */
public class MantleHTTPClient {

	static final String VERSION_KEY = "ie.renvalix.android.incab.mantleclient.version";

	private static final String LOGOUT_SERVICE_PATH = "/auth/logout";

	/**
	 * Timeout value passed to the request template by the two-argument login.
	 */
	static final int DEFAULT_TIMEOUT = 60;
	/**
	 * Subdirectory of the app cache directory, used only by queues built in newVolleyRequestQueue.
	 */
	private static final String DEFAULT_CACHE_DIR = "volley";
	/**
	 * Number of network dispatcher threads for queues built in newVolleyRequestQueue.
	 */
	private static final int DEFAULT_NETWORK_THREAD_POOL_SIZE = 4;

	/**
	 * Only used as a prefix in log messages, so logs from several clients can be told apart.
	 */
	private String instanceOwner;

	/**
	 * Uses the runtime class, so a subclass logs under its own name.
	 */
	protected final String LOGTAG = getClass().getCanonicalName();

	private Context ctx;

	private LoggerInterface logger;

	/**
	 * Every send path ends in queue.add; login also clears this queue's cache.
	 */
	private RequestQueue queue;

	/**
	 * Package-visible and mutable; each template copies the value when it is created, not when it
	 * is sent.
	 */
	String mantleRoot;
	/**
	 * May be null, which buildAuthenticatedRequest only logs; login, logout, isLoginRequired and
	 * the re-authentication path all dereference it.
	 */
	private final MantleSettings mantleSettings;

	/**
	 * First stage for every request sent through sendRequest; starts as a pipeline built with no
	 * tasks.
	 */
	private AsyncPipeline<Request<? extends Object>> trackingDataInterceptorPipeline = new AsyncPipeline<Request<? extends Object>>();
	/**
	 * Second stage, used only when the template carries no interceptors of its own.
	 */
	private AsyncPipeline<Request<? extends Object>> defaultInterceptorPipeline = new AsyncPipeline<Request<? extends Object>>();

	/**
	 * Replaces the whole pipeline rather than appending to it; sendRequest reads the field at call
	 * time, so later sends pick up the new tasks.
	 */
	public void setTrackingDataInterceptors(AsyncPipeline.Task<Request<? extends Object>>... trackingDataInterceptors) {
		this.trackingDataInterceptorPipeline = new AsyncPipeline<Request<? extends Object>>(trackingDataInterceptors);
	}

	/**
	 * The default pipeline is read inside the tracking stage's success callback, so a replacement
	 * can also affect a request that is still in the tracking stage.
	 */
	public void setDefaultInterceptors(AsyncPipeline.Task<Request<? extends Object>>... defaultInterceptors) {
		this.defaultInterceptorPipeline = new AsyncPipeline<Request<? extends Object>>(defaultInterceptors);
	}

	public String getMantleRoot() {
		return mantleRoot;
	}

	/**
	 * Builds a private started queue whose responses are delivered through the given Handler.
	 */
	public MantleHTTPClient(Context ctx, String mantleRoot, MantleSettings mantleSettings, Handler handler, LoggerInterface logger, String instanceOwner) {
		this(ctx, mantleRoot, mantleSettings, logger, newVolleyRequestQueue(ctx, handler), instanceOwner);
	}

	public MantleHTTPClient(Context ctx, String mantleRoot, MantleSettings mantleSettings, LoggerInterface logger, String instanceOwner) {
		// Volley's standard queue, which delivers results on the main thread.
		this(ctx, mantleRoot, mantleSettings, logger, Volley.newRequestQueue(ctx), instanceOwner);
	}

	/**
	 * Constructor with a supplied request queue
	 * @param c
	 * @param mantleRoot
	 * @param mantleSettings
	 * @param logger
	 * @param queue
	 * @param instanceOwner
	 */
	public MantleHTTPClient(Context c,
							String mantleRoot,
							MantleSettings mantleSettings,
							LoggerInterface logger,
							RequestQueue queue,
							String instanceOwner) {
		// The supplied queue is used as is; nothing here starts it, so the caller must pass a
		// started queue.
		this.instanceOwner = instanceOwner;
		// Holding the application context keeps the client from pinning a short-lived Activity or
		// Service.
		this.ctx = c.getApplicationContext();
		this.logger = logger;

		this.queue = queue;
		this.mantleRoot = mantleRoot;
		logger.i(LOGTAG, String.format("HTTP Client created. MantleRoot [%s]", mantleRoot));

		this.mantleSettings = mantleSettings;
	}

	/**
	 * Build a new request queue for Volley.
	 * @param context
	 * @param handler
	 * @return
	 */
	private static RequestQueue newVolleyRequestQueue(Context context, Handler handler) {
		File cacheDir = new File(context.getCacheDir(), DEFAULT_CACHE_DIR);
		BasicNetwork network = new BasicNetwork(new HurlStack());
		RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), network, DEFAULT_NETWORK_THREAD_POOL_SIZE, new ExecutorDelivery(handler));
		// Started here, so requests added later are dispatched without any further call.
		queue.start();
		return queue;
	}

	/**
	 * Check if the device has a network connection and return a boolean
	 * @return
	 */
	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no default network, which counts as not
		// connected.
		return activeNetwork != null && activeNetwork.isConnected();
	}

	/**
	 * Sets only the root URL; no authentication handling or retry is added.
	 */
	public <TReq, TResp> MantleHTTPRequestTemplate<TReq, TResp> buildBasicRequest() {
		return new MantleHTTPRequestTemplate<TReq, TResp>().rootURL(mantleRoot);
	}

	/**
	 * Logs but still returns a template, so a null settings object only fails later, when an
	 * authorisation error reaches clearAuthToken.
	 */
	public <TReq, TResp> AutoReauthenticatingRequestTemplate<TReq, TResp> buildAuthenticatedRequest() {
		if (mantleSettings == null) {
			logger.e(LOGTAG, "mantleSettings is null...are you calling buildAuthenticatedRequest() from a vehicleService?");
		}
		return new AutoReauthenticatingRequestTemplate<TReq,TResp>();
	}


	/**
	 * Updates the mantle url the client uses.
	 * @param mantleRoot
	 */
	public void updateMantleURL(String mantleRoot) {
		// Affects only templates created after this call; templates that already exist keep the
		// root they copied.
		this.mantleRoot = mantleRoot;
	}

	/**
	 * Send a request to mantle.
	 * @param request
	 * @throws MalformedURLException
	 * @throws Serializer.Exception
	 */
	public void sendRequest(final MantleHTTPRequestTemplate request) throws MalformedURLException, Serializer.Exception {
		logger.d(LOGTAG, instanceOwner + " send request starting");
		// Build errors are thrown to the caller before any pipeline runs, so they never reach the
		// template's callbacks.
		final MantleHTTPRequestTemplate.PopulatedRequest populatedRequest = request.build();
		logger.d(LOGTAG, instanceOwner + " populated request built");

		// Final stage: handing the request to the queue is the only way it reaches the network.
		final AsyncPipeline.Handler<Request<? extends Object>> interceptorPipelineHandler =
		new AsyncPipeline.Handler<Request<? extends Object>>() {
            @Override
            public void success(Request<? extends Object> value) {
				logger.d(LOGTAG, instanceOwner + " adding item to mantle dispatch queue");
                queue.add(value);
            }

            @Override
            public void fail(Request<? extends Object> command, Exception ex) {
				logger.e(LOGTAG, instanceOwner + " error in pipeline while attempting to send request to mantle:", ex);
				// Passes a VolleyError through unchanged and wraps any other exception, so the
				// request's error listener always receives a VolleyError.
				command.deliverError(ex instanceof VolleyError ? (VolleyError) ex : new VolleyError(ex));
            }
        };

		// Runs after the tracking-data pipeline and chooses which interceptor set comes next.
		final AsyncPipeline.Handler<Request<?>> trackingHandler = new AsyncPipeline.Handler<Request<?>>() {
			@Override
			public void success(Request<?> value) {
				logger.d(LOGTAG, "Tracking data applied, continuing with interceptors");

				// add our custom interceptors if we have any
				if (populatedRequest.getCustomInterceptors() != null) {
					logger.d(LOGTAG, instanceOwner + " custom interceptors in request running all ");
					populatedRequest.getCustomInterceptors().runAll(populatedRequest, interceptorPipelineHandler);
				} else { // otherwise run the default interceptors
					logger.d(LOGTAG, instanceOwner + " NON custom interceptors in request running all ");
					defaultInterceptorPipeline.runAll(populatedRequest, interceptorPipelineHandler);
				}
			}

			@Override
			public void fail(Request<?> value, Exception ex) {
				logger.e(LOGTAG, instanceOwner + " error in pipeline while applying tracking metadata", ex);
				// Unlike the later stage, this always wraps the exception, even one that is
				// already a VolleyError.
				value.deliverError(new VolleyError(ex));
			}
		};

		// run the extra data interceptors to add tracking data
		logger.d(LOGTAG, instanceOwner + " running tracking interceptors");
		// The pipelines may finish asynchronously, so this method can return before the request is
		// queued.
		trackingDataInterceptorPipeline.runAll(populatedRequest, trackingHandler);
	}

	/**
	 * Joins headers as "key - value" pairs separated by ", ", for example "A - 1, B - 2". If
	 * getHeaders throws, the request is logged with an empty header list.
	 */
	private void logRequest(Request<?> request) {
		StringBuilder headers = new StringBuilder();
		try {
			Map<String, String> headerMap = request.getHeaders();
			
			for (Map.Entry<String, String> header : headerMap.entrySet()) {
				if (headers.length() != 0) {
					headers.append(", ");
				}
				headers.append(header.getKey());
				headers.append(" - ");
				headers.append(header.getValue());
			}
		} catch (AuthFailureError e) {}

		logger.e(LOGTAG, String.format("Queuing request to: [%s], headers [%s]", request.getUrl(), headers.toString()));
	}
	
	/**
	 * Runs one task directly, bypassing both interceptor pipelines and the queue; a null template
	 * gives the task a null request.
	 */
	public void runAsyncTask(MantleHTTPRequestTemplate request, AsyncPipeline.Task<Request<? extends Object>> task, AsyncPipeline.Handler<Request<? extends Object>> handler) throws MalformedURLException, Serializer.Exception {
		MantleHTTPRequestTemplate.PopulatedRequest populatedRequest = request != null ? request.build() : null;
		task.run(populatedRequest, handler);
	}

	/**
	 * checks the MantleSession in settings to see if we are authenticated
	 * @return
	 */
	public boolean isLoginRequired() {
		// True when the stored session does not report a login.
		return !getMantleSettings().isLoggedIn();
	}

	/**
	 * Return the settings for this client
	 * @return
	 */
	public MantleSettings getMantleSettings() {
		return mantleSettings;
	}

	/**
	 * login call
	 * @param mantleCredentials
	 * @param listener
	 * @param timeout
	 * @throws MalformedURLException
	 * @throws Serializer.Exception
	 */
	public void login(final MantleCredentials mantleCredentials, final MantleHTTPCallBacks<Driver> listener, int timeout) throws MalformedURLException, Serializer.Exception {
		// The cache is cleared first, so the driver lookup cannot be answered from a cached
		// response of an earlier session.
		logger.d(LOGTAG, instanceOwner + " login");
		
		// clear the request cache
		queue.getCache().clear();

		// A mutable holder lets the header task write the token, which onSuccess reads later;
		// anonymous classes can only capture effectively final locals.
		class StringHolder {
			String value;
		};
		
		final StringHolder authHolder = new StringHolder();
		
		MantleHTTPRequestTemplate request =
		new MantleHTTPRequestTemplate()
				.rootURL(mantleRoot)
				.pathPattern("/auth/mydriver")
				.httpMethod(MantleHTTPRequestTemplate.Method.GET)
				.responseSerializer(new JacksonSerializer<MantleDriverInfo>(MantleDriverInfo.class))
				.timeout(timeout)
				.interceptors(
						new ReauthenticateInterceptor(this, new MantleCredentialsGetter() {
							@Override
							public MantleCredentials getCredentials() {
								return mantleCredentials;
							}
						}, logger, ctx),
						new AsyncPipeline.Task<Request<?>>() {
							// Listed after the ReauthenticateInterceptor; it reads the
							// Authorization header from the request it is handed. If the header is
							// absent, get returns null and the session stores a null token.
							@Override
							public void run(Request<?> command, AsyncPipeline.Handler<Request<?>> handler) {
								try {
									logger.d(LOGTAG, instanceOwner + " running get auth headers");
									authHolder.value = command.getHeaders().get("Authorization");
									handler.success(command);
								} catch (AuthFailureError e) {
									logger.e(LOGTAG, instanceOwner + " running get auth auth error: " + e);
									handler.fail(command, e);
								} catch (Exception e) {
									logger.e(LOGTAG, instanceOwner + " running get auth auth error general error: " + e);
								}
								logger.d(LOGTAG, instanceOwner + " running get auth headers finished");
							}
						})
					.callbacks(new MantleHTTPCallBacks<Driver>() {
						// The cast to MantleDriverInfo depends on the response serializer
						// configured above. The session is stored before the broadcasts and before
						// the caller's listener runs, so all of them see the new login.
						@Override
						public void onSuccess(final Driver result, Map<String, String> headers) {
							logger.d(LOGTAG, instanceOwner + " callbacks onSuccess");
							// This sender logs through a new LogCatLogger rather than the client's
							// logger.
							InCabBroadcastSender sender = new InCabBroadcastSender(ctx) {
								@Override
								public LoggerInterface getLogger() {
									return new LogCatLogger();
								}
							};
							
							// set the mantle session
							MantleDriverInfo driverInfo = (MantleDriverInfo) result;
							MantleSession session = new MantleSession(result.getID().intValue(), authHolder.value, result.getName(), result.getDisplayName(), false, driverInfo.getOrg());
							getMantleSettings().setMantleSession(session);
							logger.d(LOGTAG, String.format("%s Mantle session set: driver: %s, displayName: %s, org %s", instanceOwner, result.getName(), result.getDisplayName(), driverInfo.getOrg()));
							// The session broadcast goes out first, then the login-success
							// broadcast, which carries only the name and organisation.
							sender.send(new BroadcastMantleLoginSession(session));
							
							sender.send(new BroadcastMantleLoginSuccess(result.getName(), driverInfo.getOrg()));
							
							listener.onSuccess(result, headers);
							
							logger.d(LOGTAG, instanceOwner + " callbacks onSuccess finished");
						}

						@Override
						public void onPendingResult(Map<String, String> headers, int httpStatus) {
							// Logged only; the caller's listener never hears about a pending
							// result from login.
							logger.e(LOGTAG, instanceOwner + " callbacks onPendingResult called!");
						}

						@Override
						public void onError(MantleException exc) {
							logger.d(LOGTAG, instanceOwner + " callbacks onError" + exc);
							listener.onError(exc);
						}

						@Override
						public void onNoConnection() {
							logger.d(LOGTAG, instanceOwner + " callbacks onNoConnect");
							listener.onNoConnection();
						}
					});
		logger.d(LOGTAG, instanceOwner + " sending auth request");
		sendRequest(request);
		logger.d(LOGTAG, instanceOwner + " sending auth request sent");
	}
	
	public void login(MantleCredentials mantleCredentials, final MantleHTTPCallBacks<Driver> listener) throws MalformedURLException, Serializer.Exception {
		// Uses DEFAULT_TIMEOUT.
		this.login(mantleCredentials, listener, DEFAULT_TIMEOUT);
	}

    public void logout(final MantleHTTPCallBacks<String> logoutListener) throws MalformedURLException, Serializer.Exception {
    	// Defaults to finishing activities on logout.
    	this.logout(logoutListener, true);
    }

	/**
	 *
	 * @param listener
	 * @param finishActivities
	 * @throws MalformedURLException
	 * @throws Serializer.Exception
	 */
    public void logout(final MantleHTTPCallBacks<String> listener, final boolean finishActivities) throws MalformedURLException, Serializer.Exception {
    	
    	logger.d(LOGTAG, instanceOwner + " sending auth logout request");
    	// Without a valid token no request is sent, and the listener gets onSuccess(null, null)
    	// synchronously, before this method returns.
    	if (getMantleSettings().isAuthTokenValid()) {
    		logger.d(LOGTAG, instanceOwner + " sending auth logout auth token valid");
	    	// Posts the current token as the body, with ObtainAuthTokenInterceptor as the only
	    	// interceptor in place of the defaults.
	    	sendRequest(
	    			new MantleHTTPRequestTemplate().httpMethod(MantleHTTPRequestTemplate.Method.POST)
			    			.rootURL(mantleRoot)
			    			.pathPattern(LOGOUT_SERVICE_PATH)
			    			.body(getMantleSettings().getAuthToken())
			    			.interceptors(new ObtainAuthTokenInterceptor(this, logger, ctx))
			    			.callbacks(new MantleHTTPCallBacks<String>() {
							@Override
							public void onSuccess(String result, Map<String, String> headers) {
								InCabBroadcastSender sender = new InCabBroadcastSender(ctx) {
									@Override
									public LoggerInterface getLogger() {
										return new LogCatLogger();
									}
								};
								
								// Settings are cleared before the broadcast, so getMantleSession
								// below returns whatever the settings hold after logout.
								getMantleSettings().logOutAndClearAuthToken();
								if (finishActivities) {
									logger.d(LOGTAG, "Send broadcast. Finish activities.");
									sender.send(new BroadcastMantleLogoutSession(getMantleSettings().getMantleSession()));	
								} else {
									logger.d(LOGTAG, "Send broadcast. Do not finish activities.");
									// The extra false argument is the only difference from the
									// finishing branch.
									sender.send(new BroadcastMantleLogoutSession(getMantleSettings().getMantleSession(), false));
								}
								listener.onSuccess(result, headers);
							}

							@Override
							public void onPendingResult(Map<String, String> headers, int httpStatus) {
								logger.e(LOGTAG, instanceOwner + " callbacks onPendingResult called!");
								// Unlike login, logout forwards the pending result to the caller.
								listener.onPendingResult(headers, httpStatus);
							}

							@Override
							public void onError(MantleException exc) {
								listener.onError(exc);
							}

							@Override
							public void onNoConnection() {
								listener.onNoConnection();
							}
						}));
    	} else {
    		logger.d(LOGTAG, instanceOwner + " sending auth logout auth token invalid");
    		listener.onSuccess(null, null);
    	}
    	

    	logger.d(LOGTAG, instanceOwner + " logout complete");
    	
    }

    /**
     * Lets an interceptor ask for the credentials when it runs, instead of receiving them once up
     * front.
     */
    public static interface MantleCredentialsGetter {
    	MantleCredentials getCredentials();
    }
    
    /**
     * An inner class, so it reads the enclosing client's root URL and settings and sends through
     * its sendRequest. The retry applies only when callbacks are set through the override below.
     */
    public class AutoReauthenticatingRequestTemplate<TReq, TResp> extends MantleHTTPRequestTemplate<TReq, TResp> {
    	public AutoReauthenticatingRequestTemplate() {
    		// Copies the root URL at construction; a later updateMantleURL does not change it.
    		this.rootURL(mantleRoot);
    	}
    	
    	
    	@Override
		public MantleHTTPRequestTemplate<TReq, TResp> callbacks(final MantleHTTPCallBacks<TResp> callbacks) {

    		// Installs a wrapper around the caller's callbacks, so errors pass through the retry
    		// check below first.
    		super.callbacks(new MantleHTTPCallBacks<TResp>(){
				@Override
				public void onSuccess(TResp result, Map<String, String> headers) {
					logger.d(LOGTAG, instanceOwner + " auto re-authenticate success");
					callbacks.onSuccess(result, headers);

				}

				@Override
				public void onPendingResult(Map<String, String> headers, int httpStatus) {
					// Logged only; the wrapped callbacks never receive a pending result.
					logger.e(LOGTAG, instanceOwner + " auto re-authenticate onPendingResult called!");
				}

				@Override
				public void onError(MantleException exc) {
					logger.d(LOGTAG, instanceOwner + " auto re-authenticate error");
					// On an authorisation failure the stored token is cleared, the caller's own
					// callbacks are put back on this same template, and the template is sent
					// again. A second failure therefore goes straight to the caller, so there is
					// at most one retry. The template does not re-authenticate again afterwards.
					if (exc.isAuthorisationFailure()) {
						logger.d(LOGTAG, instanceOwner + " auto re-authenticate because of auth failure");
						logger.i(LOGTAG, "onError: Authorization failure, deleting authorisation key.");
						getMantleSettings().clearAuthToken();
						try {
							sendRequest( AutoReauthenticatingRequestTemplate.super.callbacks(callbacks));
						} catch (Exception e) {
							// Build or send exceptions from the retry are reported as a
							// MantleException with the flag false.
							callbacks.onError(new MantleException("Error building unauthenticated request", e, false));
						}
					} else {
						// Errors other than authorisation failures pass straight through without a
						// retry.
						callbacks.onError(exc);
					}
				}

				@Override
				public void onNoConnection() {
					callbacks.onNoConnection();
				}
    		});
    		// Returns this instance, so chained calls keep the auto-reauthenticating template,
    		// though the declared type is the base template.
    		return this;
    	}
    }
}
