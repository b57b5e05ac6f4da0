/*
 * Empty response class that MsgLogoutDriverReq passes to InCabReq; carries no data.
 */
package ie.renvalix.android.incab.infrastructure.exports.authentication;

import ie.renvalix.android.core.incabservice.InCabResp;

public class MsgLogoutDriverResp extends InCabResp {
	
}
