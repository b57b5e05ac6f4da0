package ie.renvalix.android.incab.infrastructure.exports.authentication;

import ie.renvalix.android.core.incabservice.InCabReq;

/**
 * All fields are final, so pick the constructor matching the flags needed; nothing can change them
 * later.
 */
public class MsgLogoutDriverReq extends InCabReq {

	private static final long serialVersionUID = 1140725733814169624L;

	/**
	 * Indicates if the driver being logged out is the main driver or not.
	 */
	public final boolean mMainDriver;
	
	/**
	 * Indicates if the driver should be logged out without warning about it being the last driver
	 */
	public final boolean mForceLogout;
	
	/**
	 * Indicates whether the driver is already off duty
	 */
	public final boolean mOffDuty;

	/**
	 * Create a MsgLogoutDriverReq message. When using this constructor, the force quit and off duty flags are false.
	 * 
	 * @param mainDriver True if the main driver is logging out, false otherwise.
	 */
	public MsgLogoutDriverReq(boolean mainDriver) {
		// Both forceLogout and offDuty default to false.
		this(mainDriver, false, false);
	}

    /**
     * Create a MsgLogoutDriverReq message. When using this constructor, the force quit flag is false.
     *
     * @param mainDriver True if the main driver is logging out, false otherwise.
     * @param offDuty The driver is off duty
     */
    public MsgLogoutDriverReq(boolean mainDriver, boolean offDuty) {
        // Note the argument order: offDuty goes third, and forceQuit is fixed at false.
        this(mainDriver, false, offDuty);
    }

	/**
	 * Create a MsgLogoutDriverReq message.
	 * 
	 * @param mainDriver True if the main driver is logging out, false otherwise.
	 * @param forceQuit  Indicates if the driver should be logged out without warning about it being the last driver
	 * @param offDuty    The driver is off duty
	 */
	public MsgLogoutDriverReq(boolean mainDriver, boolean forceQuit, boolean offDuty) {
		// The response type passed up is MsgLogoutDriverResp.
		super(MsgLogoutDriverResp.class);
		mMainDriver = mainDriver;
		mForceLogout = forceQuit;
		mOffDuty = offDuty;
	}
}
