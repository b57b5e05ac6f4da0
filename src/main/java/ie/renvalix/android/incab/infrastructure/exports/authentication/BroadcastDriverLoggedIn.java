/*
 * Broadcast payload with public mutable fields that mirror MsgLoginDriverResp, except that the ID
 * is spelled mDriverId here; callers fill each field after construction.
 */
package ie.renvalix.android.incab.infrastructure.exports.authentication;

import ie.renvalix.android.core.incabbroadcast.InCabBroadcast;

public class BroadcastDriverLoggedIn extends InCabBroadcast {
    public int				mDriverId;
    public String			mDriverName;
    public boolean			mMainDriver;
    public boolean			mIsSuperUser;
    public boolean			mIsGuestUser;
    public String 			mSyncDBUsn;
    public String 			mSyncDBPwd;
}
