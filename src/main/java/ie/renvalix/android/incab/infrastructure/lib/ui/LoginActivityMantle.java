/*
 * Shows a Mantle login screen and finishes with a result for the activity that started it.
 * onCreate reads optional driver name, password and organisation extras, then asks other apps for
 * an auth token. If the reply shows a live session, it broadcasts that auth was retrieved and
 * finishes with RESULT_OK. Otherwise it adds a LoginFragment pre-filled with those extras. A
 * login-session broadcast heard after onStart also ends with RESULT_OK, and the fragment hands
 * entered credentials back in the result intent under the same extra keys.
 */
package ie.renvalix.android.incab.infrastructure.lib.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import ie.renvalix.android.core.incabbroadcast.InCabBroadcastsSubscriber;
import ie.renvalix.android.incab.infrastructure.lib.R;
import ie.renvalix.android.incab.infrastructure.lib.corelib.InCabBroadcastSender;
import ie.renvalix.android.incab.infrastructure.lib.logging.BTLog;
import ie.renvalix.android.incab.infrastructure.lib.logging.BTLogger;
import ie.renvalix.android.incab.infrastructure.lib.login.LoginFragmentMantle;
import ie.renvalix.android.incab.mantleclient.lib.authentication.BroadcastMantleAuthRetrieved;
import ie.renvalix.android.incab.mantleclient.lib.authentication.BroadcastMantleLoginSession;
import ie.renvalix.android.incab.mantleclient.lib.settings.MainDriverMantleSettings;
import ie.renvalix.android.incab.mantleclient.lib.settings.MantleSettings;
import ie.renvalix.android.incab.mantleclient.lib.settings.SharedAppSettings;

/**
 * Hosts the Mantle login fragment and finishes with RESULT_OK once a Mantle session is available.
 * */
public class LoginActivityMantle extends Activity{

	/**
	 * getClass() gives the runtime class, so a subclass logs under its own name.
	 */
	final 	String LOGTAG = getClass().getCanonicalName();
	/**
	 * Created in each onStart, replacing the previous one, and cleaned up in onDestroy.
	 */
	InCabBroadcastsSubscriber loginListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_placeholder);

		// Until the token reply arrives, the placeholder shows the application's own icon.
		final ImageView imageView = (ImageView) findViewById(R.id.activity_login_placeholder_image);

		imageView.setImageResource(getApplicationInfo().icon);

		// getActionBar() returns null when the theme has no action bar, hence the check.
		ActionBar ab = getActionBar();
		if(ab != null){
			ab.hide();
		}

		//------------------extract driver credentials from the launch intent
		Intent launchIntent  =  getIntent();
		// Empty strings are the defaults for absent extras; an extra that is present but null
		// still yields null here.
		String driverName		= "";
		String driverPassword	= "";
		String driverOrg		= "";
		// These keys carry the same values as the INTENT_EXTRA_DRIVER_* constants of
		// MantleAuthCloseOnMovementActivity, which fills them before launching this activity.
		if(launchIntent.hasExtra("INTENT_EXTRA_DRIVER_NAME")){
			driverName = launchIntent.getStringExtra("INTENT_EXTRA_DRIVER_NAME");
		}
		if(launchIntent.hasExtra("INTENT_EXTRA_DRIVER_PASSWORD")){
			driverPassword = launchIntent.getStringExtra("INTENT_EXTRA_DRIVER_PASSWORD");
		}
		if(launchIntent.hasExtra("INTENT_EXTRA_DRIVER_ORG")){
			driverOrg = launchIntent.getStringExtra("INTENT_EXTRA_DRIVER_ORG");
		}
		
		// Runs unless the fragment manager restored a login fragment that was already added, as
		// adding it again would stack a second one. A recreation before the reply asks again.
		if (getFragmentManager().findFragmentById(R.id.activity_login_placeholder) == null) {
			//-------------------------------------------------------------------------------------present LOGIN authentication page
			final String LOGIN_DRIVER_NAME 			= driverName;
			// Final copies are needed because driverName and the others are reassigned above, so
			// the anonymous handler can't capture them directly.
			final String LOGIN_DRIVER_PASSWORD		= driverPassword;
			final String LOGIN_DRIVER_ORG			= driverOrg;

			// The handler captures this settings object and reads the session from it once the
			// reply arrives.
			final MantleSettings settings = new MainDriverMantleSettings(this, new BTLogger());
			
			settings.requestAuthTokenFromOtherApps(new SharedAppSettings.SettingRequestHandler(){

				@Override
				public void call(String value) {
					// A reply to an instance destroyed meanwhile is left to its recreation's own request.
					if (isDestroyed()) return;
					// The placeholder icon is cleared on both branches, before finishing or
					// showing the fragment.
					imageView.setImageDrawable(null);
					// A session counts only when it exists and is not marked as logged out in the
					// UI.
					if(settings.getMantleSession() != null && !settings.getMantleSession().isUILoggedOut()){
						BTLog.d(LOGTAG, "requestAuthTokenFromOtherApps: Already logged in, finish loginActivity and BroadcastMantleAuthRetrieved");
						// Other components hear that auth was found; the finish then returns
						// RESULT_OK with no data intent.
						new InCabBroadcastSender(LoginActivityMantle.this).send(new BroadcastMantleAuthRetrieved());
						LoginActivityMantle.this.setResult(RESULT_OK);
						LoginActivityMantle.this.finish();
					}else{
						BTLog.d(LOGTAG, "requestAuthTokenFromOtherApps: No login session: opening login fragment");
						// With no extras at launch, the fragment receives three empty strings.
						LoginFragment loginFragment = LoginFragment.newInstance(LOGIN_DRIVER_NAME, LOGIN_DRIVER_PASSWORD, LOGIN_DRIVER_ORG);
						// The fragment goes into the same container the existing-fragment check
						// looks in, so a recreated activity finds it. It is not put on the back
						// stack.
						getFragmentManager().beginTransaction().add(R.id.activity_login_placeholder, loginFragment).commit();
					}

				}
				
			});
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs again after every onStop, so the old subscriber is released first to avoid
		// handling each broadcast twice.
		if (loginListener != null) loginListener.cleanup();
		loginListener = new ie.renvalix.android.incab.infrastructure.lib.corelib.InCabBroadcastsSubscriber(this);
		// onStop leaves this subscriber in place, so a login broadcast that arrives while the
		// activity is hidden still finishes it.
		loginListener.subscribe(BroadcastMantleLoginSession.class, new InCabBroadcastsSubscriber.IntentHandler<BroadcastMantleLoginSession>() {

			@Override
			public void handle(BroadcastMantleLoginSession in) throws Exception {
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		loginListener.cleanup();
	}

	@Override
	public void onBackPressed() {
		
		// popBackStackImmediate returns false when nothing can be popped. With only the login
		// fragment shown, back therefore ends the activity with RESULT_CANCELED.
		if(! getFragmentManager().popBackStackImmediate()){
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}
	/**
	 * Login fragment whose submitted credentials go back to the caller as the activity result
	 * instead of staying in a session.
	 */
	public static class LoginFragment extends LoginFragmentMantle{

		/**
		 * The framework needs a public no-argument constructor to re-create the fragment after
		 * state restore; arguments travel in the Bundle.
		 */
		public LoginFragment(){}
		

		
		/**
		 * Passes the three values through unchanged, empty strings included, as fragment
		 * arguments.
		 */
		public static LoginFragment newInstance(String driverName, String driverPassword, String driverOrg) {
			LoginFragment f = new LoginFragment();
			Bundle args = new Bundle(3);
			args.putString("DriverUsername", driverName);
			args.putString("DriverPassword", driverPassword);
			args.putString("DriversOrg", driverOrg);
			f.setArguments(args);
			return f;
		}



		/**
		 * Sets only the DriverIsMain flag and leaves the credential arguments unset.
		 */
		public static LoginFragment newInstance(boolean driverIsMain) {
			LoginFragment f = new LoginFragment();
			Bundle args = new Bundle(3);
			args.putBoolean("DriverIsMain", driverIsMain);
			f.setArguments(args);
			return f;
		}
		
		/**
		 * Defaults to the main driver.
		 */
		public static LoginFragment newInstance() {
			return newInstance(true);
		}
		
		@Override
		protected void storeLoginCredentialsInSession(String userName, String password, String org) {
			// A detached fragment has no activity, and then nothing is returned.
			if(getActivity() != null){
				// return the entered credentials to the caller
				Intent resultIntent = getActivity().getIntent();
				resultIntent.putExtra("INTENT_EXTRA_DRIVER_NAME", userName);
				resultIntent.putExtra("INTENT_EXTRA_DRIVER_PASSWORD", password);
				resultIntent.putExtra("INTENT_EXTRA_DRIVER_ORG", org);
				getActivity().setResult(Activity.RESULT_OK, resultIntent);
				getActivity().finish();
			}
		}
		
	}
}
