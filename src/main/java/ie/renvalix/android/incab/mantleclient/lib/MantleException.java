/*
 * Volley error that carries whether authorisation failed and an HTTP status code, and adds both to
 * getMessage. Constructors without a status leave it at 0, and those without the flag leave it
 * false.
 */
package ie.renvalix.android.incab.mantleclient.lib;

import com.android.volley.VolleyError;

public class MantleException extends VolleyError {

    private boolean authorizationFailed = false;
    private int httpStatus;

    public MantleException(String message) {
        super(message);
    }

    public MantleException(String message, boolean auth) {
        super(message);
        this.authorizationFailed = auth;
    }

    public MantleException(String message, boolean auth, int statusCode) {
        super(message);
        this.authorizationFailed = auth;
        this.httpStatus = statusCode;
    }

    public MantleException(String message, Exception innerEx, boolean authFailure) {
        super(message, innerEx);
        this.authorizationFailed = authFailure;
    }

    public boolean isAuthorisationFailure() {
        return authorizationFailed;
    }

    public int getHttpStatus() { return httpStatus; }

    @Override
    public String getMessage() {
        // With status 401, auth true and message denied, this gives MantleException - 401 / true /
        // denied.
        return String.format("MantleException - %s / %s / %s", httpStatus, authorizationFailed, super.getMessage());
    }
}
