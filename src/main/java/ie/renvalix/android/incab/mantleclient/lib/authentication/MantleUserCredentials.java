/*
 * Username and password pair for login. The constructor throws InvalidParameterException if either
 * is null but accepts empty strings, and the public fields can still be reassigned afterwards.
 */
package ie.renvalix.android.incab.mantleclient.lib.authentication;

import java.security.InvalidParameterException;

public class MantleUserCredentials implements  MantleCredentials{
    public String username;
    public String password;

    public MantleUserCredentials(String username, String password){
        if (username == null || password == null){
            throw new InvalidParameterException("Username and Password must be non-null.");
        }else {
            this.password = password;
            this.username = username;
        }
    }


}
