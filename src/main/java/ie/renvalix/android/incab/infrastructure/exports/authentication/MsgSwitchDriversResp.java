/*
 * Empty response class paired with MsgSwitchDriversReq; carries no data fields.
 */
package ie.renvalix.android.incab.infrastructure.exports.authentication;

import ie.renvalix.android.core.incabservice.InCabResp;

public class MsgSwitchDriversResp extends InCabResp {
}
