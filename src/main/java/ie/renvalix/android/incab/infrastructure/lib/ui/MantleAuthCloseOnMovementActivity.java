/*
 * Base activity that can close itself when the vehicle moves and can require a Mantle login before
 * use. The constructor reads three abstract flags once to choose these behaviours. onCreate loads
 * the logged-in main driver and co-driver, binds to the infrastructure main service and subscribes
 * to driver login and logout broadcasts. A logout that leaves no main driver finishes the
 * activity. With close-on-movement set, movement finishes it unless a co-driver is logged in. With
 * login required, each onResume blocks touches and opens LoginActivityMantle while logged out, and
 * unlocks after a RESULT_OK reply.
 */
package ie.renvalix.android.incab.infrastructure.lib.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Pair;
import android.view.WindowManager;
import android.widget.Toast;

import ie.renvalix.android.core.platformDependantCharacteristics.BTToast;
import ie.renvalix.android.incab.infrastructure.exports.InfrastructureServices;
import ie.renvalix.android.incab.infrastructure.exports.authentication.BroadcastDriverLoggedIn;
import ie.renvalix.android.incab.infrastructure.exports.authentication.BroadcastDriverLoggedOut;
import ie.renvalix.android.incab.infrastructure.exports.authentication.MsgLogoutDriverReq;
import ie.renvalix.android.incab.infrastructure.exports.authentication.MsgLogoutDriverResp;
import ie.renvalix.android.incab.infrastructure.exports.rcom5.BroadcastEngineMovingStatus;
import ie.renvalix.android.incab.infrastructure.lib.R;
import ie.renvalix.android.incab.infrastructure.lib.contentproviderqueries.InfrastructureQueryHelper;
import ie.renvalix.android.incab.infrastructure.lib.corelib.InCabBroadcastsSubscriber;
import ie.renvalix.android.incab.infrastructure.lib.corelib.InCabServiceConnector;
import ie.renvalix.android.incab.infrastructure.lib.data.DriverData;
import ie.renvalix.android.incab.infrastructure.lib.logging.BTLog;
import ie.renvalix.android.incab.infrastructure.lib.logging.BTLogger;
import ie.renvalix.android.incab.mantleclient.lib.settings.MainDriverMantleSettings;
import ie.renvalix.android.incab.mantleclient.lib.settings.MantleSettings;
import ie.renvalix.android.incab.mantleclient.lib.settings.SharedAppSettings;

import java.util.Map;

public abstract class MantleAuthCloseOnMovementActivity extends Activity {

    public static final String INTENT_EXTRA_DRIVER_USERNAME = "INTENT_EXTRA_DRIVER_NAME";
	public static final String INTENT_EXTRA_DRIVER_PASSWORD = "INTENT_EXTRA_DRIVER_PASSWORD";
	public static final String INTENT_EXTRA_DRIVER_ORG = "INTENT_EXTRA_DRIVER_ORG";
	/**
	 * Request code for LoginActivityMantle, matched in onActivityResult.
	 */
	public static final int CODE_RETURN_FROM_LOGIN_ACTIVITY	= 300;
	final public static int WAIT_FOR_TOKEN_TIMEOUT = 2000;

	final String 					LOGTAG = getClass().getCanonicalName();
	InCabServiceConnector 			mAuthenticationSvc;
	InCabBroadcastsSubscriber		mInCabBroadcastsSubscriber;
	/**
	 * True only while onResume has set FLAG_NOT_TOUCHABLE on the window; unlockUnderlyingUiScreen
	 * clears both together.
	 */
	public boolean mUnderlyingActivityLocked = false;

	private boolean CLOSE_ON_MOVEMENT = false;
	private boolean REQUIRE_LOGIN = false;
	private boolean ALLOW_GUEST_LOGIN = false;
	/**
	 * Refreshed by updateLoggedInDrivers; null when no driver of that kind is logged on or the
	 * query failed.
	 */
	private DriverData mMainDriver = null;
	private DriverData mCoDriver = null;

    /**
     * Forwarded as extras to the next login launch and replaced by the credentials the login
     * activity returns.
     */
    private String driverUsername;
    private String driverPassword;
    private String driverOrg;
    private Handler handler;

    HandlerThread handlerThread = null;

	/**
	 * The abstract flag methods run before subclass field initialisers, so they must not depend on
	 * subclass fields.
	 */
	public MantleAuthCloseOnMovementActivity(){
		CLOSE_ON_MOVEMENT	= ActivityClosesOnMovement();
		REQUIRE_LOGIN		= ActivityRequiresLogin();
		ALLOW_GUEST_LOGIN 	= ActivityAllowsGuestLogin();
	}

    /**
     * Takes effect on the next login launch in onResume.
     */
    public void setCredentials(String driverName, String driverPassword, String organisation) {
        this.driverPassword = driverPassword;
        this.driverUsername = driverName;
        this.driverOrg = organisation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handlerThread = new HandlerThread("BroadcastHandlerThread");
        // As a daemon it does not keep the process alive. onDestroy quits it.
        handlerThread.setDaemon(true);
        handlerThread.start();
        // Runs before the movement check below, which reads mCoDriver.
        updateLoggedInDrivers();
        mAuthenticationSvc = new InCabServiceConnector(this, InfrastructureServices.MainService, InfrastructureServices.InfrastructurePackageName);
        // Unbound in onDestroy; logout sends its request through this connector.
        mAuthenticationSvc.bindService();

        mInCabBroadcastsSubscriber = new InCabBroadcastsSubscriber(this);
        mInCabBroadcastsSubscriber.subscribe(BroadcastDriverLoggedIn.class, new ie.renvalix.android.core.incabbroadcast.InCabBroadcastsSubscriber.IntentHandler<BroadcastDriverLoggedIn>() {
            @Override
            public void handle(BroadcastDriverLoggedIn in) throws Exception {
                updateLoggedInDrivers();
            }
        });
        mInCabBroadcastsSubscriber.subscribe(BroadcastDriverLoggedOut.class, new ie.renvalix.android.core.incabbroadcast.InCabBroadcastsSubscriber.IntentHandler<BroadcastDriverLoggedOut>() {
            @Override
            public void handle(BroadcastDriverLoggedOut in) throws Exception {
                updateLoggedInDrivers();
                // A co-driver alone does not keep the activity open once the main driver has
                // logged out.
                if(mMainDriver == null){
                    finish();
                }
            }
        });
        if (CLOSE_ON_MOVEMENT) {
            // Missing data falls back to "false". parseBoolean is true only for "true" in any
            // case, so any other stored text counts as not moving.
            boolean moving = Boolean.parseBoolean(new InfrastructureQueryHelper().getRCOM5DataValue(getApplicationContext(), InfrastructureQueryHelper.RCOM5DataFields.MovingStatus.name(), "false"));

            // Example: moving with no co-driver finishes at once and no movement subscription is
            // made; moving with a co-driver subscribes instead.
            if (moving && mCoDriver == null) {
                BTLog.d(this, LOGTAG, "Vehicle Moving, finish activity (in onStart)");
                finish();
            }else{
                mInCabBroadcastsSubscriber.subscribe(BroadcastEngineMovingStatus.class, new ie.renvalix.android.core.incabbroadcast.InCabBroadcastsSubscriber.IntentHandler<BroadcastEngineMovingStatus>() {
                    @Override
                    public void handle(BroadcastEngineMovingStatus intent) {
                        // mCoDriver here reflects the latest login and logout broadcasts, not only
                        // its value at creation.
                        if (intent.isVehicleMoving() && mCoDriver == null) {
                            BTLog.d(MantleAuthCloseOnMovementActivity.this, LOGTAG, "Vehicle Moving, finish activity (in Broadcast Subscriber)");
                            finish();
                        }
                    }
                });
            }
        }
    }

	/**
	 * Any query failure is logged and swallowed, giving a Pair of two nulls. first holds the main
	 * driver and second the co-driver, each null when absent from the map.
	 */
	Pair<DriverData, DriverData> getLoggedInDrivers(){
		Map<DriverData.LogonType, DriverData> loggedInDrivers = null;
		try{
		 loggedInDrivers = new InfrastructureQueryHelper().getLoggedOnDrivers(this.getApplicationContext());
		}catch(Exception e){
			// suppress the error, no drivers are reported
			BTLog.v(this, LOGTAG, "These errors I think should be suppressed: ", e);
		}

		DriverData mainDriver = null;
		DriverData coDriver = null;
		if(loggedInDrivers != null){
			mainDriver = loggedInDrivers.get(DriverData.LogonType.MainDriver);
			coDriver = loggedInDrivers.get(DriverData.LogonType.CoDriver);
		}

		return new Pair<>(mainDriver, coDriver);
	}
	
	void updateLoggedInDrivers() {
		Pair<DriverData, DriverData> p = getLoggedInDrivers();
		mMainDriver = p.first;
		mCoDriver = p.second;
	}

	/**
	 * Each resource is released once and nulled so a repeat call skips it. An exception from one
	 * release skips the rest and is only logged.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if (mAuthenticationSvc != null) {
				mAuthenticationSvc.unbindService();
				mAuthenticationSvc = null;
			}
			if (mInCabBroadcastsSubscriber != null) {
				mInCabBroadcastsSubscriber.cleanup();
				mInCabBroadcastsSubscriber = null;
			}
			if (handlerThread != null) {
				handlerThread.quit();
				handlerThread = null;
			}
		} catch (Exception e) {
			BTLog.e(this, LOGTAG, "OnStop", e);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// REQUIRE_LOGIN is fixed at construction, so this check never changes during the
		// activity's life.
		if(REQUIRE_LOGIN){

			MantleSettings mantleSettings = new MainDriverMantleSettings(this, new BTLogger());
			mantleSettings.requestAuthTokenFromOtherApps(new SharedAppSettings.SettingRequestHandler() {

                // Runs after the token request to other apps has replied; login state is then read
                // afresh through isLoggedIn.
                @Override
                public void call(String s) {
                    // This runs on every resume, so a return from a cancelled login while still
                    // logged out opens the login activity again.
                    if (!isLoggedIn()) {
                        // block touches on this activity while the login activity is shown
                        getWindow().setFlags(
                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        mUnderlyingActivityLocked = true;
                        Intent intent = new Intent(MantleAuthCloseOnMovementActivity.this, LoginActivityMantle.class);
                        intent.putExtra(INTENT_EXTRA_DRIVER_USERNAME, driverUsername);
                        intent.putExtra(INTENT_EXTRA_DRIVER_PASSWORD, driverPassword);
                        intent.putExtra(INTENT_EXTRA_DRIVER_ORG, driverOrg);
                        // The extras may be null when setCredentials was never called.
                        startActivityForResult(intent, CODE_RETURN_FROM_LOGIN_ACTIVITY);
                    } else {
                        // Does nothing when no lock was set.
                        unlockUnderlyingUiScreen();
                    }
                }
            });

		}
	}

	/**
	 * Builds a new settings object on each call, so it reflects the current stored state.
	 */
	private Boolean isLoggedIn() {
	    return new MainDriverMantleSettings(this, new BTLogger()).isLoggedIn();
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		case CODE_RETURN_FROM_LOGIN_ACTIVITY:
			// Other result codes leave the touch block in place until a later resume finds the
			// driver logged in.
			if(resultCode == RESULT_OK){
				// Read under the keys that LoginActivityMantle.LoginFragment writes into its
				// result intent.
				driverUsername = data.getExtras().getString(INTENT_EXTRA_DRIVER_USERNAME);
				driverPassword = data.getExtras().getString(INTENT_EXTRA_DRIVER_PASSWORD);
				driverOrg = data.getExtras().getString(INTENT_EXTRA_DRIVER_ORG);
				unlockUnderlyingUiScreen();
				// The window is unlocked before the subclass hook runs.
				onLoginAuthenticated(driverUsername, driverPassword, driverOrg);
			}
		}

	}
	private void unlockUnderlyingUiScreen() {
		if(mUnderlyingActivityLocked){
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
			mUnderlyingActivityLocked = false;
		}
	}

	/**
	 * Call only between onCreate and onDestroy, while the connector is set. The activity finishes
	 * after any reply, with an error first logged and toasted. A send failure also finishes, then
	 * rethrows as a RuntimeException.
	 */
	protected void logout() {
		MsgLogoutDriverReq m = new MsgLogoutDriverReq(true);
		try {
			mAuthenticationSvc.sendMsg(m, new ie.renvalix.android.core.incabservice.InCabServiceConnector.Reply<MsgLogoutDriverResp>() {

				@Override
				protected void call(MsgLogoutDriverResp response) {
					if (response.mInCabServiceError != null) {
						BTLog.e(MantleAuthCloseOnMovementActivity.this, "", response.mInCabServiceError.getMessage());
						BTToast.makeText(MantleAuthCloseOnMovementActivity.this, getString(R.string.logout_error), Toast.LENGTH_SHORT).show();
					}
					finish();
				}
			});
		} catch (Exception e) {
			BTLog.e(this, LOGTAG, "logout", e);
			e.printStackTrace();
			finish();
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * No-op hooks for subclasses; the three-string form receives the credentials returned by the
	 * login activity.
	 */
	protected void onLoginAuthenticated(DriverData driver){}
	protected void onLoginAuthenticated(String userName, String password, String Org){}

	/**
	 * Read once by the constructor.
	 */
	public abstract boolean ActivityClosesOnMovement();
	public abstract boolean ActivityRequiresLogin();
	public abstract boolean ActivityAllowsGuestLogin();
}
