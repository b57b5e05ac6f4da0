/*
 * Shows a driver login form for the Mantle service, prefilled from the fragment arguments, and
 * sends the entered credentials through the main-driver or co-driver service of the hosting
 * application. onCreateView wires the login button and the keyboard Go action. Each one hides the
 * keyboard, swaps the form for a spinner, arms a timeout and then calls login, which validates the
 * fields and hands off to loginMantle. The shared _handler/_runnable pair is the timeout that
 * brings the form back: onPause and onResume suspend and repost it, and every success or failure
 * path cancels it. Broadcast subscriptions lock or unlock the form as the vehicle moves, and
 * subclasses decide what storeLoginCredentialsInSession does with credentials that were accepted
 * or could not be sent.
 */
package ie.renvalix.android.incab.infrastructure.lib.login;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import ie.renvalix.android.core.platformDependantCharacteristics.BTToast;
import ie.renvalix.android.incab.infrastructure.exports.InfrastructureServices;
import ie.renvalix.android.incab.infrastructure.exports.rcom5.BroadcastEngineMovingStatus;
import ie.renvalix.android.incab.infrastructure.exports.rcom5.BroadcastRCOM5Disconnected;
import ie.renvalix.android.incab.infrastructure.lib.R;
import ie.renvalix.android.incab.infrastructure.lib.corelib.InCabBroadcastSender;
import ie.renvalix.android.incab.infrastructure.lib.corelib.InCabBroadcastsSubscriber;
import ie.renvalix.android.incab.infrastructure.lib.corelib.InCabServiceConnector;
import ie.renvalix.android.incab.infrastructure.lib.logging.BTLog;
import ie.renvalix.android.incab.infrastructure.lib.logging.BTLogger;
import ie.renvalix.android.incab.mantleclient.lib.MantleClientUIApplication;
import ie.renvalix.android.incab.mantleclient.lib.MantleException;
import ie.renvalix.android.incab.mantleclient.lib.authentication.MantleCredentials;
import ie.renvalix.android.incab.mantleclient.lib.authentication.MantleCredentialsHelper;
import ie.renvalix.android.incab.mantleclient.lib.http.MantleHTTPCallBacks;
import ie.renvalix.domainmodel.dmobjects.managables.Driver;

import java.util.Map;

/**
 * Abstract because subclasses must supply storeLoginCredentialsInSession, the only hook through
 * which a login result leaves this fragment.
 */
public abstract class LoginFragmentMantle extends Fragment {
   /**
    * Argument keys read in onCreate; when the main-driver flag is absent it defaults to true, and
    * absent string keys leave the matching field empty.
    */
   public static final String BUNDLE_ARG_KEY_DRIVER_USERNAME = "DriverUsername";
   public static final String BUNDLE_ARG_KEY_DRIVER_PASSWORD = "DriverPassword";
   public static final String BUNDLE_ARG_KEY_DRIVER_ORG = "DriversOrg";
   public static final String BUNDLE_ARG_KEY_IS_MAIN_DRIVER = "DriverIsMain";
   /**
    * Built from the runtime class, so log lines carry the concrete subclass name rather than this
    * base class.
    */
   final String LOGTAG = getClass().getCanonicalName();
   /**
    * Created with the no-argument constructor, so posted timeouts run on the looper of the thread
    * that constructs the fragment.
    */
   private final Handler _handler = new Handler();

   // Private members
   private Runnable _runnable;
   // Warning, active loading timeout might conflict with backend timeouts, it will
   // kill them for sure if they are longer
   private int mLoadingTimeoutSecs = 20;
   /**
    * Computed once at field initialisation: 20 * 1000 = 20000 ms, so changing mLoadingTimeoutSecs
    * later does not change this value, although the seconds value is still passed to the login
    * call.
    */
   private int mLoadingTimeout = mLoadingTimeoutSecs * 1000;
   /**
    * Chooses in loginMantle between the application's main-driver service and its co-driver
    * service.
    */
   boolean mMainDriver;
   private BTLogger _logger = new BTLogger();

   // Driver Credentials
   String driverUsername;
   /**
    * Hold the argument values until login overwrites them with the trimmed text of the edit
    * fields.
    */
   String driverPassword;
   String driverOrg;

   // Infrastructure Services
   InCabServiceConnector mAuthenticationSvc;
   /**
    * Created and bound in onStart, unbound in onStop.
    */
   InCabServiceConnector mRCOM5Service;

   /**
    * Set in onAttach; the show and hide helpers fall back to getActivity when it is still null.
    */
   private Activity mActivity;
   View mRootView;
   EditText editTextPwd;
   EditText editTextUserName;
   EditText editTextOrg;
   Button loginButton;
   TextView vehicleMovingWarningBanner;
   InCabBroadcastSender mInCabBroadcastSender;
   InCabBroadcastsSubscriber mInCabBroadcastsSubscriber;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The fragment must be given an arguments bundle before creation, because args is used
      // without a null check.
      Bundle args = this.getArguments();
      // Defaulting to main driver
      mMainDriver = args.getBoolean(BUNDLE_ARG_KEY_IS_MAIN_DRIVER, true);
      driverUsername = args.getString(BUNDLE_ARG_KEY_DRIVER_USERNAME);
      driverPassword = args.getString(BUNDLE_ARG_KEY_DRIVER_PASSWORD);
      driverOrg = args.getString(BUNDLE_ARG_KEY_DRIVER_ORG);
   }

   @Override
   public void onStart() {
      super.onStart();
      BTLog.i(getActivity(), LOGTAG, "onStart");
      try {
         // The first connector is built with the application context and the second with the root
         // view's context, so onStart relies on onCreateView having already set mRootView. One
         // catch covers both: if the first binding throws, the second is never attempted.
         mRCOM5Service = new InCabServiceConnector(getActivity().getApplicationContext(), InfrastructureServices.RCOM5Service,
               InfrastructureServices.InfrastructurePackageName);
         mRCOM5Service.bindService();
         mAuthenticationSvc = new InCabServiceConnector(mRootView.getContext(), InfrastructureServices.MainService,
               InfrastructureServices.InfrastructurePackageName);
         mAuthenticationSvc.bindService();
      } catch (Exception ex) {
         BTLog.e(getActivity(), LOGTAG, "onStart", ex);
      }
   }

   @Override
   public void onStop() {
      super.onStop();
      // Releases both connectors made in onStart, in reverse order of binding.
      mAuthenticationSvc.unbindService();
      mRCOM5Service.unbindService();
      BTLog.i(getActivity(), LOGTAG, "onStop");
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // The subscriber is created only in onCreateView, so it is released together with the view.
      if (mInCabBroadcastsSubscriber != null) {
         mInCabBroadcastsSubscriber.cleanup();
         mInCabBroadcastsSubscriber = null;
      }
   }

   @Override
   public void onPause() {
      super.onPause();
      // The pending timeout is cancelled but _runnable is kept, so onResume can post it again; the
      // repost waits the full mLoadingTimeout, not the time that was left.
      _handler.removeCallbacks(_runnable);
   }

   @Override
   public void onResume() {
      super.onResume();
      // A login still waiting for its reply gets its timeout back.
      if (_runnable != null) {
         _handler.postDelayed(_runnable, mLoadingTimeout);
      }
   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      mActivity = activity;
   }

   /**
    * Cancels the timeout and clears _runnable first, so a later onResume does not repost it.
    * Callers are the timeout itself, failed validation and onError. The view changes run through
    * runOnUiThread, so any thread can call this method. Views are found through the activity
    * rather than mRootView, and each lookup is null-checked so layouts without a given view are
    * tolerated.
    */
   void showLoginElementsHideLoadingBar() {
      _handler.removeCallbacks(_runnable);
      _runnable = null;
      if (mActivity == null) {
         mActivity = getActivity();
      }
      if (mActivity != null) {
         // This is ok as we are on the objects correct activity thread
         mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
               if (mActivity.findViewById(R.id.linLayoutConfirmationProgressSpinner) != null) {
                  mActivity.findViewById(R.id.linLayoutConfirmationProgressSpinner).setVisibility(View.GONE);
               }
               if (mActivity.findViewById(R.id.ebUsn) != null) {
                  mActivity.findViewById(R.id.ebUsn).setVisibility(View.VISIBLE);
               }
               if (mActivity.findViewById(R.id.ebPwd) != null) {
                  mActivity.findViewById(R.id.ebPwd).setVisibility(View.VISIBLE);
               }
               if (mActivity.findViewById(R.id.ebOrg) != null) {
                  mActivity.findViewById(R.id.ebOrg).setVisibility(View.VISIBLE);
               }
               if (mActivity.findViewById(R.id.btLogin) != null) {
                  mActivity.findViewById(R.id.btLogin).setVisibility(View.VISIBLE);
               }
            } // called on the correct UI thread context
         });
      }
   }

   /**
    * Touches views directly, so it must be called on the UI thread, as the click and editor
    * listeners do. It then arms a timeout that restores the form: for example, if no callback
    * cancels it, the form reappears 20000 ms after the tap.
    */
   void hideLoginElementsShowLoadingBar() {
      if (mActivity == null) {
         mActivity = getActivity();
      }
      if (mActivity != null) {
         if (mActivity.findViewById(R.id.ebUsn) != null) {
            mActivity.findViewById(R.id.ebUsn).setVisibility(View.GONE);
         }
         if (mActivity.findViewById(R.id.ebPwd) != null) {
            mActivity.findViewById(R.id.ebPwd).setVisibility(View.GONE);
         }
         if (mActivity.findViewById(R.id.ebOrg) != null) {
            mActivity.findViewById(R.id.ebOrg).setVisibility(View.GONE);
         }
         if (mActivity.findViewById(R.id.btLogin) != null) {
            mActivity.findViewById(R.id.btLogin).setVisibility(View.GONE);
         }
         if (mActivity.findViewById(R.id.linLayoutConfirmationProgressSpinner) != null) {
            mActivity.findViewById(R.id.linLayoutConfirmationProgressSpinner).setVisibility(View.VISIBLE);
         }
      }
      // This replaces the reference in _runnable, so later removeCallbacks calls target only this
      // latest timeout.
      _runnable = new Runnable() {
         @Override
         public void run() {
            showLoginElementsHideLoadingBar();
         }
      };
      _handler.postDelayed(_runnable, mLoadingTimeout);//Timeout
   }


   /**
    * true disables the three fields and the button and shows the vehicle-moving banner; false
    * reverses every one of these. The views are assigned in onCreateView, so this must not run
    * before the view exists.
    */
   protected void disableLoginScreen(boolean disable) {
      if (disable) {
         this.editTextPwd.setEnabled(false);
         this.editTextUserName.setEnabled(false);
         this.editTextOrg.setEnabled(false);
         this.loginButton.setEnabled(false);
         this.vehicleMovingWarningBanner.setVisibility(View.VISIBLE);
      } else {
         this.editTextPwd.setEnabled(true);
         this.editTextUserName.setEnabled(true);
         this.editTextOrg.setEnabled(true);
         this.loginButton.setEnabled(true);
         this.vehicleMovingWarningBanner.setVisibility(View.GONE);
      }
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

      this.setRetainInstance(true); //IMPORTANT This prevent the Fragment being recreated on Orientation change
      this.mRootView = inflater.inflate(R.layout.fragment_login_mantle, container, false);

      // Made on every view creation; onDestroyView cleans up the subscriber, which also drops the
      // two subscriptions made below.
      mInCabBroadcastsSubscriber = new InCabBroadcastsSubscriber(getActivity());
      mInCabBroadcastSender = new InCabBroadcastSender(getActivity());

      editTextPwd = (EditText) mRootView.findViewById(R.id.ebPwd);
      editTextUserName = (EditText) mRootView.findViewById(R.id.ebUsn);
      editTextOrg = (EditText) mRootView.findViewById(R.id.ebOrg);

      // Prefills the form from the values read in onCreate.
      this.editTextUserName.setText(driverUsername);
      this.editTextPwd.setText(driverPassword);
      this.editTextOrg.setText(driverOrg);

      vehicleMovingWarningBanner = (TextView) mRootView.findViewById(R.id.tvVehicleMovingWarning);
      vehicleMovingWarningBanner.setVisibility(View.GONE);

      // Only IME_ACTION_GO starts a login and returns true to consume the action; any other action
      // returns false, so the default editor handling still applies.
      editTextOrg.setOnEditorActionListener(new TextView.OnEditorActionListener() {
         public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_GO) {
               InputMethodManager imm = (InputMethodManager) LoginFragmentMantle.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
               imm.hideSoftInputFromWindow(editTextOrg.getWindowToken(), 0);
               hideLoginElementsShowLoadingBar();
               login();//Login
               handled = true;
            }
            return handled;
         }
      });

      loginButton = (Button) mRootView.findViewById(R.id.btLogin);
      // Same order as the Go action: the spinner and timeout are set up before login, so a
      // validation failure inside login can restore the form at once and cancel the timeout.
      loginButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            InputMethodManager imm = (InputMethodManager) LoginFragmentMantle.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(loginButton.getWindowToken(), 0);
            hideLoginElementsShowLoadingBar();
            login();//Login
         }
      });

      // On screen start the vehicle is taken as stationary; the moving status broadcast updates it
      Boolean vehicleMoving = Boolean.FALSE;
      if (vehicleMoving) {
         BTLog.d(getActivity(), LOGTAG, "Vehicle Moving, disabling screen (in onStart)");
         disableLoginScreen(true);
      } else {
         BTLog.d(getActivity(), LOGTAG, "Vehicle Stationery, enabling screen (in onStart)");
         disableLoginScreen(false);
      }

      // Each moving-status broadcast locks or unlocks the form directly, replacing the stationary
      // state assumed above.
      mInCabBroadcastsSubscriber.subscribe(BroadcastEngineMovingStatus.class,
            new ie.renvalix.android.core.incabbroadcast.InCabBroadcastsSubscriber.IntentHandler<BroadcastEngineMovingStatus>() {
         @Override
         public void handle(BroadcastEngineMovingStatus intent) {
            if (intent.isVehicleMoving()) {
               BTLog.d(getActivity(), LOGTAG, "Vehicle Moving, disabling mantle login screen");
               disableLoginScreen(true);
            } else {
               BTLog.d(getActivity(), LOGTAG, "Vehicle Moving, enabling mantle login screen");
               disableLoginScreen(false);
            }
         }
      });
      // A disconnect always unlocks the form, which lifts any lock left by an earlier moving
      // status.
      mInCabBroadcastsSubscriber.subscribe(BroadcastRCOM5Disconnected.class,
            new ie.renvalix.android.core.incabbroadcast.InCabBroadcastsSubscriber.IntentHandler<BroadcastRCOM5Disconnected>() {

         @Override
         public void handle(BroadcastRCOM5Disconnected broadcast) throws Exception {
            BTLog.d(getActivity(), LOGTAG, "!! BroadcastRCOM5Disconnected");
            LoginFragmentMantle.this.disableLoginScreen(false);
         }
      });
      return mRootView;

   }

   /**
    * Trims the three fields and stores them back into the credential fields. It checks username
    * first, then password, and stops at the first empty one with a toast and a restored form. For
    * example, a username of "  " trims to "" of length 0 and shows loginEnterUserID. The
    * organisation may be empty.
    */
   private void login() {
      driverUsername = editTextUserName.getText().toString().trim();
      driverPassword = editTextPwd.getText().toString().trim();
      driverOrg = editTextOrg.getText().toString().trim();

      if (driverUsername.length() < 1) {
         BTToast.makeText(mActivity, mActivity.getString(R.string.loginEnterUserID), Toast.LENGTH_SHORT).show();
         showLoginElementsHideLoadingBar();
         return;
      }
      if (driverPassword.length() < 1) {
         BTToast.makeText(mActivity, mActivity.getString(R.string.loginEnterPassword), Toast.LENGTH_SHORT).show();
         showLoginElementsHideLoadingBar();
         return;
      }
      loginMantle(driverUsername, driverPassword, driverOrg);
   }

   /**
    * Runs the login only when the application is a MantleClientUIApplication; otherwise nothing is
    * sent and the spinner stays until the timeout restores the form. mMainDriver picks the
    * service, and mLoadingTimeoutSecs (20) goes to it as the last argument. Any exception thrown
    * while starting the call is rethrown unchecked.
    */
   protected void loginMantle(final String driverUsername, final String driverPassword, final String driverOrg) {
      MantleCredentialsHelper mantleCredentialsHelper = new MantleCredentialsHelper();
      MantleCredentials mantleCredentials = mantleCredentialsHelper.getMantleCredentials(driverUsername, driverPassword, driverOrg);
      if (getActivity().getApplication() instanceof MantleClientUIApplication) {
         try {
            MantleClientUIApplication app = (MantleClientUIApplication) getActivity().getApplication();
            (mMainDriver ? app.getMainDriverService() : app.getCoDriverService()).login(mantleCredentials, new MantleHTTPCallBacks<Driver>() {

               @Override
               public void onSuccess(Driver result, Map<String, String> resHeaders) {
                  BTLog.i(LoginFragmentMantle.this.mActivity, LOGTAG, "Login Mantle Success");
                  _handler.removeCallbacks(_runnable);
                  _runnable = null;
                  storeLoginCredentialsInSession(driverUsername, driverPassword, driverOrg);
               }

               @Override
               public void onPendingResult(Map<String, String> resHeaders, int httpStatus) {
                  // Not expected for this login
                  BTLog.w(LOGTAG, "onPendingResult called!");
               }

               @Override
               public void onError(MantleException e) {
                  // Restores the form, which also cancels the timeout, then shows a
                  // credentials-rejected message for authorisation failures and a generic login
                  // error for anything else.
                  BTLog.i(LoginFragmentMantle.this.mActivity, LOGTAG, "Login Mantle Failed");
                  showLoginElementsHideLoadingBar();
                  if (e.isAuthorisationFailure()) {
                     BTToast.makeText(mRootView.getContext(), mActivity.getString(R.string.cannot_login_with_given_credentials), Toast.LENGTH_SHORT)
                           .show();
                  } else {
                     BTToast.makeText(mRootView.getContext(), mActivity.getString(R.string.login_error), Toast.LENGTH_SHORT).show();
                  }

               }

               @Override
               public void onNoConnection() {
                  // Cancels the timeout and warns the user, but still hands the credentials to the
                  // subclass, as the log text says, so they can be used for a later attempt; the
                  // form stays hidden.
                  BTLog.w(mActivity, LOGTAG, "Login Connection failed." +
                        "  There may be no data connection to backend.  Storing credentials in memory to try again later on a request");
                  _handler.removeCallbacks(_runnable);
                  _runnable = null;
                  BTToast
                        .makeText(mRootView.getContext(), mActivity.getString(R.string.cannot_connect_to_login_service), Toast.LENGTH_SHORT).show();
                  storeLoginCredentialsInSession(driverUsername, driverPassword, driverOrg);
               }

            }, mLoadingTimeoutSecs);
         } catch (Exception e) {
            throw new RuntimeException(e);
         }
      }
   }

   /**
    * Receives the trimmed credentials from loginMantle on success and on no connection, never
    * after validation failure or onError.
    */
   protected abstract void storeLoginCredentialsInSession(String driverUsername, String driverPassword, String driverOrg);
}
