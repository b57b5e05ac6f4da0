package ie.renvalix.android.core.incabservice;

import java.io.Serializable;

/**
 * The answer to an InCabReq; mInCabServiceError is set when the service failed to handle it.
 */
public class InCabResp implements Serializable {
    public Exception mInCabServiceError;
}
