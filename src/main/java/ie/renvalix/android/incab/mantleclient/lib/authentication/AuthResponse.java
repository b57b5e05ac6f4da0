package ie.renvalix.android.incab.mantleclient.lib.authentication;

/**
 * class meant for deserialization with json models
 */
public class AuthResponse {
    /**
     * Field name matches the snake_case JSON key for deserialization.
     */
    public String auth_token;
    public String message;
}
