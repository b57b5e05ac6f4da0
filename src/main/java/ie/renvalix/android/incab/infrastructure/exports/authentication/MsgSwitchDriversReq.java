/*
 * Request with no fields; its constructor pairs it with MsgSwitchDriversResp through the InCabReq
 * constructor.
 */
package ie.renvalix.android.incab.infrastructure.exports.authentication;

import ie.renvalix.android.core.incabservice.InCabReq;

public class MsgSwitchDriversReq extends InCabReq {
	public MsgSwitchDriversReq() {
        super(MsgSwitchDriversResp.class);
    }
}
