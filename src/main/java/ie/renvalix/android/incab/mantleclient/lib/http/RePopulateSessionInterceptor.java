/*
 * Variant of the session task that always refetches the driver using the stored session's token
 * and ignores the request's own header; when that token is empty the request passes on unchanged.
 */
package ie.renvalix.android.incab.mantleclient.lib.http;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;

import ie.renvalix.android.core.logging.LoggerInterface;
import ie.renvalix.android.core.utils.AsyncPipeline;

public class RePopulateSessionInterceptor extends PopulateSessionInterceptor {

	private static final String LOGTAG = RePopulateSessionInterceptor.class.getCanonicalName();

	public RePopulateSessionInterceptor(MantleHTTPClient client,
			LoggerInterface logger, Context ctx) {
		super(client, logger, ctx);
	}

	@Override
	public void run(final Request<? extends Object> input, final AsyncPipeline.Handler<Request<? extends Object>> handler) {
		logger.i(LOGTAG, "running");
		try {
		    // If no session is stored, this dereference throws and the catch below fails the
		    // request with that exception.
		    String authToken = client.getMantleSettings().getMantleSession().getAuthToken();
			if (!TextUtils.isEmpty(authToken)) {
			    super.getSession(input, handler, authToken);
			}  else{
			    logger.d(LOGTAG, "auth request invalid path success");
			    handler.success(input);
			}
		} catch (Exception e) {
			logger.e(LOGTAG, " exception:" + e);
			handler.fail(input, e);
		}
		
	}

}
