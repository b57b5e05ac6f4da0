/*
 * Adds an Authorization header to outgoing Volley requests before they are sent, logging in first
 * when the header is missing. Requests that already carry a non-null token, and health-check URLs,
 * pass through unchanged. Otherwise the stored credentials are POSTed to a login path chosen by
 * credential type, and the returned token is written into the original request's header map. The
 * pipeline continues asynchronously from the login callbacks, so run returns before the request is
 * released. Every failure path ends in handler.fail with the original request.
 */
package ie.renvalix.android.incab.mantleclient.lib.http;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import ie.renvalix.android.core.logging.LoggerInterface;
import ie.renvalix.android.core.utils.AsyncPipeline;
import ie.renvalix.android.incab.mantleclient.lib.MantleException;
import ie.renvalix.android.incab.mantleclient.lib.authentication.AuthResponse;
import ie.renvalix.android.incab.mantleclient.lib.authentication.MantleCredentials;
import ie.renvalix.android.incab.mantleclient.lib.authentication.MantleDriverUserCredentials;
import ie.renvalix.android.incab.mantleclient.lib.settings.SerializationConfig;
import ie.renvalix.android.incab.mantleclient.lib.util.LoggingUtils;

import java.util.Map;

public class ReauthenticateInterceptor implements AsyncPipeline.Task<Request<? extends Object>> {
    private final static String LOGTAG = ReauthenticateInterceptor.class.getCanonicalName();

    private final Context ctx;
    private final MantleHTTPClient client;
    private final MantleHTTPClient.MantleCredentialsGetter credentialsGetter;
    private final LoggerInterface logger;
    private final LoggingUtils loggingUtils;

    public ReauthenticateInterceptor(MantleHTTPClient client,
                                     MantleHTTPClient.MantleCredentialsGetter credentialsGetter,
                                     LoggerInterface logger,
                                     Context ctx) {
        this.client = client;
        this.credentialsGetter = credentialsGetter;
        this.logger = logger;
        this.ctx = ctx;
        this.loggingUtils = new LoggingUtils();
    }

    @Override
    public void run(final Request<? extends Object> input,
                    final AsyncPipeline.Handler<Request<? extends Object>> handler) {
        logger.i(LOGTAG, "running");
        try {
            // Both checks are needed because a map can hold the key mapped to null; that case
            // counts as missing and leads to a login. Volley declares that getHeaders can throw
            // AuthFailureError, which the outer catch turns into handler.fail.
            if (input.getHeaders().containsKey("Authorization") && input.getHeaders().get("Authorization") != null) {
                logger.d(LOGTAG, "header has auth... success");
                // The token is passed through obscurePassword before logging, so the raw value is
                // not written to the debug log.
                logger.d(LOGTAG, "Driver authentication token: " + loggingUtils.obscurePassword(input.getHeaders().get("Authorization")));

                handler.success(input);
            } else {
                // This is a substring match, so any URL containing auth/health, wherever it
                // appears, skips authentication.
                if (input.getUrl().contains("auth/health")) {
                    handler.success(input);
                    return;
                }
                // Credentials are fetched again on every request that lacks the header; nothing is
                // cached here, so a null result fails only this request.
                MantleCredentials creds = credentialsGetter.getCredentials();
                if (creds == null) {
                    logger.d(LOGTAG, "credentials not found");
                    handler.fail(input, new Exception("Mantle credentials are null"));
                    return;
                }

                // For example, MantleDriverUserCredentials posts to /auth/driverlogin/, and any
                // other MantleCredentials subtype posts to /auth/login/.
                String authPath = creds instanceof MantleDriverUserCredentials
                        ? "/auth/driverlogin/"
                        : "/auth/login/";

                logger.d(LOGTAG, "sending");
                // The login call is asynchronous: the credentials are serialized as the POST body
                // to client.mantleRoot plus authPath, and the reply is parsed into AuthResponse
                // before one of the callbacks below runs.
                client.sendRequest(new MantleHTTPRequestTemplate<MantleCredentials, AuthResponse>()
                        .rootURL(client.mantleRoot)
                        .pathPattern(authPath)
                        .httpMethod(MantleHTTPRequestTemplate.Method.POST)
                        .body(creds)
                        .responseSerializer(new SerializationConfig.Default().getDefaultSerializer(AuthResponse.class))
                        .interceptors().callbacks(new MantleHTTPCallBacks<AuthResponse>() {
                            @Override
                            public void onSuccess(AuthResponse authResponse, Map<String, String> headers) {
                                logger.d(LOGTAG, "send callbacks success");
                                try {
                                    // The token goes in as the raw header value on the same
                                    // Request object, which is then handed on, so the put only
                                    // works if that header map accepts changes.
                                    input.getHeaders().put("Authorization", authResponse.auth_token);
                                    handler.success(input);
                                } catch (AuthFailureError error) {
                                    handler.fail(input, error);
                                } catch (Exception error) {
                                    logger.e(LOGTAG, "exception applying auth token to request");
                                    handler.fail(input, error);
                                }
                            }

                            @Override
                            public void onPendingResult(Map<String, String> headers, int httpStatus) {
                                logger.e(LOGTAG, "callbacks onPendingResult called!");
                            }

                            @Override
                            public void onError(MantleException e) {
                                logger.e(LOGTAG, "auth response on error:" + e);
                                handler.fail(input, e);
                            }

                            @Override
                            public void onNoConnection() {
                                logger.e(LOGTAG, "auth response onNoConnection");
                                // A bare VolleyError marks the loss of connectivity, because no
                                // response or cause is available here.
                                handler.fail(input, new VolleyError());
                            }
                        }));
            }
        } catch (Exception e) {
            // This catches synchronous failures only, such as header access, credential lookup or
            // building and queuing the login request; errors from the login itself arrive through
            // onError.
            logger.e(LOGTAG, "re- auth sending exception");
            handler.fail(input, e);
        }
    }
}
