package ie.renvalix.android.incab.infrastructure.lib.login;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import ie.renvalix.android.core.incabbroadcast.InCabBroadcastsSubscriber.IntentHandler;
import ie.renvalix.android.core.incabservice.InCabServiceConnector.Reply;
import ie.renvalix.android.core.platformDependantCharacteristics.BTToast;
import ie.renvalix.android.incab.infrastructure.exports.InfrastructureServices;
import ie.renvalix.android.incab.infrastructure.exports.authentication.MsgLoginDriverReq;
import ie.renvalix.android.incab.infrastructure.exports.authentication.MsgLoginDriverResp;
import ie.renvalix.android.incab.infrastructure.exports.rcom5.BroadcastEngineMovingStatus;
import ie.renvalix.android.incab.infrastructure.exports.rcom5.BroadcastRCOM5Disconnected;
import ie.renvalix.android.incab.infrastructure.exports.rcom5.BroadcastTachoCardIdChanged;
import ie.renvalix.android.incab.infrastructure.lib.R;
import ie.renvalix.android.incab.infrastructure.lib.configuration.ConfigurationTools;
import ie.renvalix.android.incab.infrastructure.lib.contentproviderqueries.InfrastructureQueryHelper;
import ie.renvalix.android.incab.infrastructure.lib.corelib.InCabBroadcastsSubscriber;
import ie.renvalix.android.incab.infrastructure.lib.corelib.InCabServiceConnector;
import ie.renvalix.android.incab.infrastructure.lib.eleos.EleosAppManager;
import ie.renvalix.android.incab.infrastructure.lib.logging.BTLog;

/**
 * Handles UI for the login screen.
 * 
 * This class gets the user name and password and authenticates it by calling MainSvc.
 */
 public abstract class LoginFragment extends Fragment {
	 private static final int ADVANCED_SETTINGS_LONG_CLICK_DURATION_MS = 5000;
	 private static final int LOGIN_LOADING_TIMEOUT_MS = 20000;
	 private static final String LOGTAG = LoginFragment.class.getName();
	/**
	 * Broadcasts subscriber listening for tacho card id changed, moving status
	 * and RCOM5 disconnected broadcasts.
	 */
	private InCabBroadcastsSubscriber mInCabBroadcastsSubscriber;
	/** UI element editText for password*/
	private EditText editTextPwd;
	/** UI element editText for user name*/
	private EditText editTextUserName;
	 
	 /**
	   * Schedules the long click and login timeout runnables; callbacks are removed when pausing
	   */
	private final Handler handler = new Handler();
	/** True while the loading UI is shown and the login timeout is needed */
	private boolean mLoginLoading;
	/** Auto login confirmation dialog last offered, on view creation or on a card change */
	private AlertDialog mConfirmDriverCardLoginDialog;
	private InCabBroadcastsSubscriber mInCabBroadCastsSubscriber;
	
	/** UI element login button*/
	private Button loginButton;
	private TextView vehicleMovingWarningBanner;
	private InCabServiceConnector mRCOM5Service;

	/**
	 * Boolean fragment argument; when absent the driver is treated as main driver both for login
	 * and for opening the Eleos application.
	 */
	public static final String MAIN_DRIVER_BUNDLE_ARG_KEY = "MainDriver";

	/**
	 * Configuration key of the tacho card auto login setting.
	 */
	private String TACHO_AUTO_LOGIN_ENABLED = "TACHO_AUTO_LOGIN_ENABLED";
	
	public LoginFragment() {
		BTLog.i(LOGTAG, "New LoginFragment");
	}

	private View mRootView;
	private ConfigurationTools cfgTools;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The fragment instance, with its handler and pending runnables, survives configuration
		// changes, while the views are inflated again on every call.
		setRetainInstance(true);

		mRootView = inflater.inflate(R.layout.fragment_login, container, false);

		editTextPwd = (EditText) mRootView.findViewById(R.id.ebPwd);
		editTextUserName = (EditText) mRootView.findViewById(R.id.ebUsn);
		
		vehicleMovingWarningBanner = (TextView)mRootView.findViewById(R.id.tvVehicleMovingWarning);
		loginButton = (Button)mRootView.findViewById(R.id.btLogin);
		vehicleMovingWarningBanner.setVisibility(View.GONE);
		
		cfgTools = new ConfigurationTools(getActivity().getApplicationContext());
		
		/**
		 * Allow login on pressing of enter button of keyboard
		 */
		editTextPwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// IME actions usually arrive with a null event, so either the GO action or a
				// hardware Enter key-down triggers login.
				if ((actionId == EditorInfo.IME_ACTION_GO)
						|| ((event != null)
								&& (event.getAction() == KeyEvent.ACTION_DOWN)
								&& (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
					// Hide soft keyboard
					InputMethodManager imm = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm != null) {
						imm.hideSoftInputFromWindow(editTextPwd.getWindowToken(),
								0);
					}

					// login
					login();
					// Consuming the action stops the editor from applying its own default
					// handling.
					return true;
				}
				return false;
			}
		});

		/**
		 * OnTouch allows us to respond to events on the login button like button down and button up.
		 * The long click launches the restricted access settings activity.
		 * Otherwise handle the click.
		 */
		loginButton.setOnTouchListener(new View.OnTouchListener() {
			// Shared by the runnable and onTouch: set to true once the settings activity has
			// launched, so the release that ends that hold does not also log in.
			boolean[] longFlag = {false};

			Runnable launchRestrictedAccessSettingsRunnable = new Runnable() {
				@Override public void run() {
					Intent intent = new Intent();					
					intent.setComponent(new ComponentName("ie.renvalix.android.incab.incablauncher", "ie.renvalix.android.incab.incablauncher.views.RestrictedAccessSecurityActivity"));
					intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					getActivity().startActivity(intent);
					longFlag[0] = true;
				}
			};

			// Returning true for every event consumes the whole touch stream, so the button's own
			// click and long-click handling never runs; login is only started from ACTION_UP here.
			@Override public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Button down
					handler.postDelayed(launchRestrictedAccessSettingsRunnable, ADVANCED_SETTINGS_LONG_CLICK_DURATION_MS);
					// Each new press starts as a normal click until the hold timer fires.
					longFlag[0] = false;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// Button up
					 // If this is not a long click, then perform button click
					if (!longFlag[0]) {
						login();
					}
					// Drops the pending launch so a short press cannot open settings after the
					// finger is lifted.
					handler.removeCallbacks(launchRestrictedAccessSettingsRunnable);
					longFlag[0] = false;
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					handler.removeCallbacks(launchRestrictedAccessSettingsRunnable);
					longFlag[0] = false;
				}
				
				// Mark this as handled, to prevent a normal click
				return true;
			}
		});

		// get the driver card number and offer a login with it
		try
        {
	        // "-1" is the default for a missing value; the check below treats null, empty and "-1"
	        // all as no card inserted.
	        String tachoCardId = new InfrastructureQueryHelper().getRCOM5DataValue(getActivity().getApplicationContext(), InfrastructureQueryHelper.RCOM5DataFields.TachoCardId.name(), "-1");
	        
	        if (tachoCardId != null && !tachoCardId.isEmpty() && !tachoCardId.equals("-1"))
			{		
	        	// The confirmation dialog is only offered when tacho card auto login is enabled in
	        	// configuration.
	        	if (cfgTools.getBoolean(TACHO_AUTO_LOGIN_ENABLED))
	        	{
					final AlertDialog confirmDriverCardLoginDialog = confirmDriverCardLogin(new DialogButtonListener() {
						@Override
						public void onYesButtonClicked(DialogInterface dialog) {
							// Logs in with the card id read when the view was created, not with
							// any id read later.
							loginWithTachoCard(tachoCardId);
						}
						@Override
						public void onNoButtonClicked(DialogInterface dialog) {
							dialog.cancel();
						}
					});
					
					confirmDriverCardLoginDialog.show();
					mConfirmDriverCardLoginDialog = confirmDriverCardLoginDialog;
					
					// Any later card change dismisses this dialog, so a stale card id cannot be
					// confirmed; the onStart handler may then offer a new dialog for the new card.
					mInCabBroadcastsSubscriber = new InCabBroadcastsSubscriber(getActivity().getApplicationContext());
					mInCabBroadcastsSubscriber.subscribe(
							BroadcastTachoCardIdChanged.class, new IntentHandler<BroadcastTachoCardIdChanged>() {
								@Override
								public void handle(
										BroadcastTachoCardIdChanged intentData) {
									if (confirmDriverCardLoginDialog.isShowing())
									{
										confirmDriverCardLoginDialog.dismiss();
									}
								}
							}
							);
	        	}
			}        	
        }
        catch(Exception e)
        {
        	BTLog.e(LOGTAG, "Error getting tachoCardId", e);
        }

		return mRootView;
	}
		
	/**
	 * Sends an empty user name and password, always as main driver. The loading UI is not shown,
	 * so no timeout is armed; only a failure reply changes the form.
	 */
	public void loginWithTachoCard(String tachoCardId)
	{
		MsgLoginDriverReq loginReq = new MsgLoginDriverReq();
		loginReq.tachoCardId = tachoCardId;
		/**
		 * Username and password sent as blank.
		 */
		loginReq.mDriverName = "";
		loginReq.mPassword= "";
		loginReq.mMainDriver = true; // for convenience
		
        try
        {
        	// mAuthenticationSvc is only assigned in onStart, so this must run after the fragment
        	// has started.
        	mAuthenticationSvc.sendMsg(
	            loginReq, 
	            new Reply<MsgLoginDriverResp>() {
					protected void call(MsgLoginDriverResp reply) {
						if (reply.mInCabServiceError==null) {
							// The timeout is cancelled before the subclass handles the result, so
							// the form is not shown again over whatever loginDone shows.
							handler.removeCallbacks(showLoginHideLoadingBarRunnable);
							mLoginLoading = false;
							loginDone(reply);
						} else {
							// Login failure shows login form and displays an error toast
							showHideLoginElements(true);
							// A failed attempt always clears the password but keeps the user name.
							editTextPwd.setText(null);
							BTToast.makeText(
								mRootView.getContext(),
								reply.mInCabServiceError.getMessage(), 
								Toast.LENGTH_SHORT).show();
						}
					}
	            });
        }
        catch (Exception e) 
        {
        	// A failed send rebinds the authentication service so the next attempt gets a fresh
        	// connection; in login() the form stays hidden until the 20 s timeout restores it.
        	mAuthenticationSvc.unbindService();
        	mAuthenticationSvc.bindService();
    		BTLog.e(LOGTAG, "sendMsg failed", e);
        }
	}
	
	
	 /**
	  * Runnable to show login elements and hide loading progress bar
	  */
	 private Runnable showLoginHideLoadingBarRunnable = new Runnable() {
		 @Override
		 public void run() {
			 showHideLoginElements(true);
		    
		 }
	 };
	 	 
	 /**
	  * Authenticates the user name and password
	  */
	 private void login()
	 {
		 String uName = editTextUserName.getText().toString();
		 String pwd = editTextPwd.getText().toString();

		 // Both fields must be non-empty; otherwise the call does nothing and shows no message.
		 if (!TextUtils.isEmpty(uName) && !TextUtils.isEmpty(pwd))
		 {
			 showHideLoginElements(false);
			
		     MsgLoginDriverReq loginReq = new MsgLoginDriverReq();
		     loginReq.mDriverName= uName;
		     loginReq.mPassword= pwd;
		     loginReq.tachoCardId = "";
		     // A missing argument means main driver.
		     loginReq.mMainDriver = getArguments().getBoolean(MAIN_DRIVER_BUNDLE_ARG_KEY , true);
		     
	         try
	         {

	            mAuthenticationSvc.sendMsg(
		            loginReq, 
		            new Reply<MsgLoginDriverResp>() {
						protected void call(MsgLoginDriverResp reply) {
							if (reply.mInCabServiceError==null) {
								handler.removeCallbacks(showLoginHideLoadingBarRunnable);
								mLoginLoading = false;
								loginDone(reply);
							} else {
								//Login failure shows login form and displays an error toast
								showHideLoginElements(true);
								editTextPwd.setText(null);
								BTToast.makeText(
									mRootView.getContext(),
									reply.mInCabServiceError.getMessage(), 
									Toast.LENGTH_SHORT).show();
							}
						}
		            });
	         }
	         catch (Exception e) 
	         {
	        	mAuthenticationSvc.unbindService();
	        	mAuthenticationSvc.bindService();
	    		BTLog.e(LOGTAG, "sendMsg failed", e);
	         }
		 }
	 }
	 /**
	  * Login done
	  * @param reply
	  */
	 protected abstract void loginDone(MsgLoginDriverResp reply);
	
	private InCabServiceConnector mAuthenticationSvc;
	 
	 @Override
	 public void onStart()
	 {
		super.onStart();
		BTLog.i(LOGTAG, "onStart");
		
		// Query the current moving status whenever the screen becomes visible
		InfrastructureQueryHelper iqh = new InfrastructureQueryHelper();
		// Any value other than "true" (case-insensitive), including the "false" default for a
		// missing value, counts as stationary.
		boolean isVehicleMoving = Boolean.parseBoolean(iqh.getRCOM5DataValue(this.getActivity(), InfrastructureQueryHelper.RCOM5DataFields.MovingStatus.name(), "false"));
		
		if(isVehicleMoving)
		{
			BTLog.d(LOGTAG, "Vehicle Moving, disabling screen (in onStart)");
			disableLoginScreen(true);
		}
		else
		{
			BTLog.d(LOGTAG, "Vehicle Stationery, enabling screen (in onStart)");
			disableLoginScreen(false);
		}

		// Reuses the subscriber created in onCreateView when the auto-login dialog was offered;
		// onStop cleans it up and sets it to null, so each start subscribes afresh.
		if ( mInCabBroadcastsSubscriber == null)
			mInCabBroadcastsSubscriber = new InCabBroadcastsSubscriber(getActivity().getApplicationContext());
		//Receive RCOM5 moving status changed broadcasts via intent broadcast
		mInCabBroadcastsSubscriber.subscribe(
				BroadcastEngineMovingStatus.class, new IntentHandler<BroadcastEngineMovingStatus>() {
				@Override
				public void handle(BroadcastEngineMovingStatus requestResult) {
					if(requestResult.isVehicleMoving()) {
						BTLog.d(LOGTAG, "Vehicle Moving, disabling login screen");
						disableLoginScreen(true);	
					}
					else
					{
						BTLog.d(LOGTAG, "Vehicle NOT Moving, enabling login screen");
						disableLoginScreen(false);	
					}
				}
			});

		/**
		 * Subscribe to driver card number updates
		 */
		mInCabBroadcastsSubscriber.subscribe(
				BroadcastTachoCardIdChanged.class, new IntentHandler<BroadcastTachoCardIdChanged>() {
					@Override
					public void handle(final BroadcastTachoCardIdChanged intentData) {
						// Check if a driver card number is available
						final String tachoCardId = intentData.getTachoCardId();
						if (tachoCardId != null && !tachoCardId.isEmpty()) 
						{
							// get setting if to autologin with tacho card id
							if (cfgTools.getBoolean(TACHO_AUTO_LOGIN_ENABLED))
							{
								BTLog.d(LOGTAG, "Valid driver card number detected. Attempting to log in via tacho card.");
								mConfirmDriverCardLoginDialog = confirmDriverCardLogin(new DialogButtonListener() {
									@Override
									public void onYesButtonClicked(DialogInterface dialog) {
										// Uses the card id carried by this broadcast, as it stands
										// when Yes is clicked.
										loginWithTachoCard(intentData.getTachoCardId());
									}
									@Override
									public void onNoButtonClicked(DialogInterface dialog) {
										dialog.cancel();
									}
								});
								mConfirmDriverCardLoginDialog.show();
							}
						}
					}
				}
				);

		mInCabBroadcastsSubscriber.subscribe(
				BroadcastRCOM5Disconnected.class, new IntentHandler<BroadcastRCOM5Disconnected>() {
							@Override
							public void handle(BroadcastRCOM5Disconnected broadcast) {
								BTLog.d(LOGTAG, "!! BroadcastRCOM5Disconnected");
								// A disconnect always re-enables the login UI, whatever the last
								// moving status was.
								disableLoginScreen(false);
				}
			});

		try
        {
			//Initialise RCOM5 service
			mRCOM5Service = new InCabServiceConnector(getActivity().getApplicationContext(), InfrastructureServices.RCOM5Service, InfrastructureServices.InfrastructurePackageName);
			mRCOM5Service.bindService();

			//Initialise authentication service
			mAuthenticationSvc = new InCabServiceConnector(
                      getActivity().getApplicationContext(), InfrastructureServices.MainService, InfrastructureServices.InfrastructurePackageName);
        	mAuthenticationSvc.bindService();

        	if(getArguments().getBoolean(MAIN_DRIVER_BUNDLE_ARG_KEY  , true)){
        		// Open Eleos application
				EleosAppManager.openEleosApplicationIfInstalledAndConnectionAvailable(getActivity().getApplicationContext());
            }

		} catch (Exception e) {
			BTLog.e(LOGTAG, "onStart", e);
		}
	}
	 
	@Override
	public void onStop() {
		super.onStop();

		// Hide soft keyboard, if it exists
		View focusedView = getActivity().getCurrentFocus();
		if (focusedView != null) {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
			}
		}

		// Both connectors are assigned in onStart, which always runs before onStop.
		mAuthenticationSvc.unbindService();
		// Unbind from Moving Status service
		mRCOM5Service.unbindService();

		//Unsubscribe from broadcasts
		if ( mInCabBroadcastsSubscriber != null )
		{
			mInCabBroadcastsSubscriber.cleanup();
			mInCabBroadcastsSubscriber = null;
		}

		BTLog.i(LOGTAG, "onStop");
	}	
	@Override
	public void onPause() {
		super.onPause();
		// Stops the loading timeout from firing while the fragment is not in the foreground.
		handler.removeCallbacks(showLoginHideLoadingBarRunnable);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mLoginLoading) {
			handler.postDelayed(showLoginHideLoadingBarRunnable, LOGIN_LOADING_TIMEOUT_MS);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mConfirmDriverCardLoginDialog != null && mConfirmDriverCardLoginDialog.isShowing()) {
			mConfirmDriverCardLoginDialog.dismiss();
		}
		mConfirmDriverCardLoginDialog = null;
	}

	
	
	 /**
	  * Shows or hides the login elements and performs the other actions to switch from the loading UI to the login UI and back.
	  * 
	  * @param isLoginShown
	  */
	private void showHideLoginElements(boolean isLoginShown) {
		mLoginLoading = !isLoginShown;
		if (isLoginShown) {
			// The timeout timer is no longer needed, so remove it
			handler.removeCallbacks(showLoginHideLoadingBarRunnable);
		}
	
		// Replies arrive asynchronously and may come after the fragment has left its activity, so
		// every lookup is guarded.
		if (getActivity() != null) {
			View uname = getActivity().findViewById(R.id.ebUsn);
			if (uname != null) {
				uname.setVisibility(isLoginShown ? View.VISIBLE : View.GONE);
			}
	
			if (getActivity().findViewById(R.id.ebPwd) != null) {
				getActivity().findViewById(R.id.ebPwd).setVisibility(isLoginShown ? View.VISIBLE : View.GONE);
			}
	
			if (getActivity().findViewById(R.id.btLogin) != null) {
				getActivity().findViewById(R.id.btLogin).setVisibility(isLoginShown ? View.VISIBLE : View.GONE);
			}
	
			if(getActivity().findViewById(R.id.linLayoutConfirmationProgressSpinner) != null) {
				getActivity().findViewById(R.id.linLayoutConfirmationProgressSpinner).setVisibility(isLoginShown ? View.GONE : View.VISIBLE);
			}
		}
	
		// Every switch to the loading UI arms a 20 s timeout that brings the login form back if no
		// reply arrives; switching back to the form removes it first.
		if (!isLoginShown) {
			// Hide login elements, show loading UI elements, and perform operation timeout timer
			// If operation takes too long, the main views will be shown again
			handler.postDelayed(showLoginHideLoadingBarRunnable, LOGIN_LOADING_TIMEOUT_MS);
		}
	}

	/**
	 * Presents a dialog asking the driver if they can confirm login via tacho card being read
	 * @param dialogButtonListener Reference to an object that implements the DialogButtonListener interface to respond to button clicks
	 * @return AlertDialog	A dialog window for confirming login
	 */
	private AlertDialog confirmDriverCardLogin(final DialogButtonListener dialogButtonListener) {
		// Returns the dialog without showing it; callers call show(). Being cancelable, back or an
		// outside touch closes it without calling either listener.
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.getActivity(), R.style.Marvin_Dialog_Alert);
	    dialogBuilder.setTitle(R.string.convenience_login_title)
	    .setMessage(R.string.convenience_login_message)
	    .setCancelable(true)
	    .setPositiveButton(R.string.convenience_login_accept, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				dialogButtonListener.onYesButtonClicked(dialog);
			}
	    })
	    .setNegativeButton(R.string.convenience_login_reject, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				dialogButtonListener.onNoButtonClicked(dialog);
			}   	
	    });
	    
	    return dialogBuilder.create();
	}

	/** Disables login UI and displays a warning when the vehicle is in motion */
	protected void disableLoginScreen(boolean disable){
		// true disables every input and shows the moving warning; false re-enables them and hides
		// the banner.
		editTextPwd.setEnabled(!disable);
		editTextUserName.setEnabled(!disable);
		loginButton.setEnabled(!disable);
		
		int bannerVisible = View.GONE;
		if(disable) {
			bannerVisible = View.VISIBLE;
			
		} 
		vehicleMovingWarningBanner.setVisibility(bannerVisible);	
	}
}
