/*
 * Request with no fields; its constructor passes MsgInvalidateLocalLoginCacheResp.class to
 * InCabReq, pairing the two.
 */
package ie.renvalix.android.incab.infrastructure.exports.authentication;

import ie.renvalix.android.core.incabservice.InCabReq;

public class MsgInvalidateLocalLoginCacheReq extends InCabReq {
    public MsgInvalidateLocalLoginCacheReq() {
        super(MsgInvalidateLocalLoginCacheResp.class);
    }
}
