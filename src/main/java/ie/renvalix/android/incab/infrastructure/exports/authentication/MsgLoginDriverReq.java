package ie.renvalix.android.incab.infrastructure.exports.authentication;

import ie.renvalix.android.core.incabservice.InCabReq;

/**
 * Message used to login a driver using a username and password.
 */
public class MsgLoginDriverReq extends InCabReq {
    public String mDriverName;
    public String mPassword;
    /**
     * Boxed Boolean, so mMainDriver is null until the caller sets it.
     */
    public Boolean mMainDriver;
    public String tachoCardId;

    public MsgLoginDriverReq() {
        super(MsgLoginDriverResp.class);
    }
}
