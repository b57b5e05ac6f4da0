/*
 * Driver login credentials: the parent's null checks on username and password, plus an
 * organization stored unchecked.
 */
package ie.renvalix.android.incab.mantleclient.lib.authentication;

public class MantleDriverUserCredentials extends MantleUserCredentials {

    public String organization;

    public MantleDriverUserCredentials(String username, String password, String organization) {
        super(username, password);
        this.organization = organization;
    }
}
