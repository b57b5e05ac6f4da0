package ie.renvalix.android.incab.infrastructure.lib.ui;

import android.app.Activity;
import android.content.Intent;

import ie.renvalix.android.incab.mantleclient.lib.authentication.MantleCredentials;

public abstract class MantleAuthActivity extends Activity implements MantleAuthRequired {

    /**
     * Stays false until the login activity returns RESULT_OK. The lifecycle callbacks only check
     * the Mantle session once this is true.
     */
    private boolean isMantleAuthVerified;

    @Override
    public boolean isMantleAuthVerified() {
        return isMantleAuthVerified;
    }

    /**
     * Handles the outcome of the login activity started by {@link MantleAuthenticationActivityLifecycleCallbacks}.
     * On success the {@link MantleAuthActivity#isMantleAuthVerified} flag is set, otherwise this activity finishes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, including RESULT_CANCELED from back, finishes this activity. Results
        // for other request codes are ignored.
        if(requestCode == MantleAuthenticationActivityLifecycleCallbacks.REQUEST_CODE_MANTLE_AUTH_LOGIN){
            if(resultCode == RESULT_OK){
                isMantleAuthVerified = true;
            }else{
                finish();
            }
        }
    }

    @Override
    public MantleCredentials getCachedCredentials() {
        return null;
    }
}
