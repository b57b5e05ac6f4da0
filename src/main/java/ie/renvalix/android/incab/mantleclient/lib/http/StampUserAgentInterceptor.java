/*
 * Stamps each outgoing Volley request with a User-agent header made from the system HTTP agent, a
 * client version read from the manifest meta-data, and the app's package name, version name and
 * version code. The client version is read once in the constructor. Package info is looked up
 * again on every run. The header is written into the request's own header map, and the request
 * then continues through the pipeline.
 */
package ie.renvalix.android.incab.mantleclient.lib.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;

import ie.renvalix.android.core.logging.LogCatLogger;
import ie.renvalix.android.core.logging.LoggerInterface;
import ie.renvalix.android.core.utils.AsyncPipeline;

import java.util.Locale;

public class StampUserAgentInterceptor implements AsyncPipeline.Task<Request<? extends Object>> {
    private final String LOGTAG = getClass().getCanonicalName();
    /**
     * This holds the manifest meta-data float for the client version. It is 0 when the package
     * lookup fails.
     */
    private final float clientVersion;

    private final Context ctx;
    private final LoggerInterface logger = new LogCatLogger();

    public StampUserAgentInterceptor(Context ctx) {
        this.ctx = ctx;
        Float version = null;
        try {
            // Bundle.getFloat returns 0.0f when the key is absent. When the app declares no
            // meta-data at all, metaData is null, and the resulting exception is rethrown below,
            // so construction fails.
            version = ctx.getPackageManager()
                .getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA)
                .metaData
                .getFloat("ie.renvalix.android.incab.mantleclient.version");
        } catch (PackageManager.NameNotFoundException e) {
            logger.w(LOGTAG, "Mantle client version not found in manifest");
        } catch ( Exception e){
            logger.e(LOGTAG, "StampUserAgentInterceptor error:" + e);
            throw new RuntimeException(e);
        }
        // The version stays null only when NameNotFoundException was caught.
        if (null == version)
            this.clientVersion = 0;
        else
            this.clientVersion = version;
    }

    @Override
    public void run(Request<? extends Object> input,
                    AsyncPipeline.Handler<Request<? extends Object>> handler) {
        logger.i(LOGTAG, "running");
        //get reference to this application
        String applicationName = ctx.getPackageName();

        // If the lookup below fails, both values stay null and show up as the text "null" in the
        // header.
        String applicationVersionName = null;
        Integer applicationVersionCode = null;
        try {
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(applicationName, 0);
            applicationVersionName = packageInfo.versionName;
            applicationVersionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            logger.w(LOGTAG, "Could not get packageInfo for request header User-Agent");
        }

        //default HTTP user agent of the system
        String systemUserAgent = System.getProperty("http.agent");

        try {
            // For example, with agent A, version 1.5, package app.pkg, version name 2.0 and code
            // 7, the header is "A; Mantle Client v1.5; Name: app.pkg; Version: 2.0, 7".
            // Locale.ROOT keeps the formatting independent of the device locale.
            input.getHeaders().put("User-agent",
                String.format(Locale.ROOT, "%s; " +
                        "Mantle Client v%s; " +
                        "Name: %s; " +
                        "Version: %s, %s",
                    systemUserAgent, clientVersion, applicationName,
                    applicationVersionName, applicationVersionCode));
            handler.success(input);
        } catch (AuthFailureError authFailureError) {
            // Volley declares AuthFailureError on getHeaders. Any other failure, such as a header
            // map that rejects the put, reaches the generic catch below.
            handler.fail(input, authFailureError);
        }catch (Exception e) {
            logger.e(LOGTAG, "failure running stampuser agent");
            handler.fail(input,e);
        }
    }
}
