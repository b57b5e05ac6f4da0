package ie.renvalix.android.core.incabservice;

import java.io.Serializable;

/**
 * A request sent to an InCabServiceImpl through an InCabServiceConnector. The service answers
 * with an instance of the response class given here.
 */
public abstract class InCabReq implements Serializable {

    private final Class<? extends InCabResp> mRespClass;

    protected InCabReq(Class<? extends InCabResp> respClass) {
        this.mRespClass = respClass;
    }

    public Class<? extends InCabResp> getRespClass() {
        return mRespClass;
    }
}
