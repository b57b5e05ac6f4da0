/*
 * Pipeline step that puts vehicle credentials onto an outgoing Volley request before it is passed
 * on. It reads the vehicle id, auth key and org id from InfrastructureQueryHelper's RCOM5 data.
 * When all three are non-empty, it writes them to the VehicleId, Authorization and Org headers and
 * calls handler.success. Otherwise it fails the pipeline with a message that shows the key only in
 * masked form, so the full key does not appear in the message.
 */
package ie.renvalix.android.incab.infrastructure.mantle;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;

import ie.renvalix.android.core.utils.AsyncPipeline;
import ie.renvalix.android.incab.infrastructure.lib.contentproviderqueries.InfrastructureQueryHelper;

import java.util.Map;

public class PopulateVehicleSessionInterceptor implements AsyncPipeline.Task<Request<? extends Object>> {
    private final Context ctx;

    public PopulateVehicleSessionInterceptor(Context ctx) {
        this.ctx = ctx;
    }

    @Override
    public void run(Request<? extends Object> request, AsyncPipeline.Handler<Request<? extends Object>> handler) {

        Map<String,String> rcomCredentials = new InfrastructureQueryHelper().getRCOM5Data(ctx);

        // Get RCOMVehicleID etc
        final String RCOMVehID = rcomCredentials.get(InfrastructureQueryHelper.RCOM5DataFields.RCOMVehicleId.name());
        final String VehicleAuthKey = rcomCredentials.get(InfrastructureQueryHelper.RCOM5DataFields.VehicleAuthKey.name());
        final String OrgId = rcomCredentials.get(InfrastructureQueryHelper.RCOM5DataFields.MantleOrg.name());

        // An empty or missing value for any one of the three fields stops the request here, and no
        // header is written.
        if(TextUtils.isEmpty(RCOMVehID) || TextUtils.isEmpty(VehicleAuthKey) || TextUtils.isEmpty(OrgId)) {
            String msg = String.format("Fields required for vehicle auth are invalid [%s], [%s], [%s]",
                    RCOMVehID, obscurePassword(VehicleAuthKey), OrgId);

            handler.fail(request, new Exception(msg));
            return;
        }

        // Configure the request object
        try {
            request.getHeaders().put("VehicleId", RCOMVehID);
            request.getHeaders().put("Authorization", VehicleAuthKey);
            request.getHeaders().put("Org", OrgId);

            handler.success(request);
        } catch (AuthFailureError e) {
            handler.fail(request, e);
        }
    }

    /**
     * Masks a key for the error message. An 8-character key abcdefgh gives a***, and a
     * 10-character key abcdefghij gives ab***ij, so at most four characters are shown.
     */
    private static String obscurePassword(String pwd) {
        if(TextUtils.isEmpty(pwd)) return "";

        if(pwd.length() <= 8) return pwd.charAt(0) + "***";

        return pwd.substring(0, 2) + "***" + pwd.substring(pwd.length() - 2);
    }
}
