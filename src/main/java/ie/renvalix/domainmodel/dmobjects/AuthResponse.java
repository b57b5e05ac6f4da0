/*
 * Token and message of an authentication result; SUCCESS and FAILURE are implicitly static final
 * string constants.
 */
package ie.renvalix.domainmodel.dmobjects;

public interface AuthResponse {
	
	public String SUCCESS = "success";
	public String FAILURE = "failure";
	public String getAuth_token();

	public String getMessage();

}
