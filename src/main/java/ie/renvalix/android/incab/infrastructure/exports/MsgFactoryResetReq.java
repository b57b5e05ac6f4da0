/*
 * Request with no payload, whose base constructor is given MsgFactoryResetRequestResp as its reply
 * type.
 */
package ie.renvalix.android.incab.infrastructure.exports;

import ie.renvalix.android.core.incabservice.InCabReq;

public class MsgFactoryResetReq extends InCabReq {

    public MsgFactoryResetReq() {
        super(MsgFactoryResetRequestResp.class);
    }

}
