package ie.renvalix.android.incab.mantleclient.lib.util;

/**
 * Keeps secrets such as auth tokens out of the logs.
 */
public class LoggingUtils {

    /**
     * Masks all but the last 4 characters, so a logged token can be told apart but not reused.
     * Null stays null.
     */
    public String obscurePassword(String password) {
        if (password == null) {
            return null;
        }
        int shown = password.length() > 4 ? 4 : 0;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < password.length() - shown; i++) {
            sb.append('*');
        }
        return sb.append(password.substring(password.length() - shown)).toString();
    }
}
