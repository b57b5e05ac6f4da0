/*
 * Empty response type paired with MsgFactoryResetReq; it adds no fields.
 */
package ie.renvalix.android.incab.infrastructure.exports;

import ie.renvalix.android.core.incabservice.InCabResp;

public class MsgFactoryResetRequestResp extends InCabResp {
}
