/*
 * Response to MsgLoginDriverReq holding the driver's ID, name, main, super and guest flags and the
 * mSyncDBUsn and mSyncDBPwd strings, all public and mutable.
 */
package ie.renvalix.android.incab.infrastructure.exports.authentication;

import ie.renvalix.android.core.incabservice.InCabResp;

public class MsgLoginDriverResp extends InCabResp {
    public int				mDriverID;
    public String			mDriverName;
    public boolean			mMainDriver;
    public boolean			mIsSuperUser;
    public boolean			mIsGuestUser;
    public String   		mSyncDBUsn;
    public String   		mSyncDBPwd;
}
