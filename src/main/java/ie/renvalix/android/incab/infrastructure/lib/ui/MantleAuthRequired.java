/*
 * Marks an activity that needs a Mantle session, reporting whether login was verified and any
 * cached credentials.
 */
package ie.renvalix.android.incab.infrastructure.lib.ui;

import ie.renvalix.android.incab.mantleclient.lib.authentication.MantleCredentials;

public interface MantleAuthRequired {

    public boolean isMantleAuthVerified();

    MantleCredentials getCachedCredentials();
}
