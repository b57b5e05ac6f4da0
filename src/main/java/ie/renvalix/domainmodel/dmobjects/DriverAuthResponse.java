/*
 * Immutable AuthResponse whose token and message are fixed at construction.
 */
package ie.renvalix.domainmodel.dmobjects;

public class DriverAuthResponse implements AuthResponse {

	/**
	 * Null arguments are kept as they are, so either getter may then return null.
	 */
	public DriverAuthResponse(final String auth_token, final String messasge){
		this.messasge = messasge;
		this.auth_token = auth_token;
	}

	private final String messasge;

	private final  String auth_token;


	public String getAuth_token() {
		return auth_token;
	}

	public String getMessage() {
		return messasge;
	}


}
