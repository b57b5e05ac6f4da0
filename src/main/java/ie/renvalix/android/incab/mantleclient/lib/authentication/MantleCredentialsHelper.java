package ie.renvalix.android.incab.mantleclient.lib.authentication;

public class MantleCredentialsHelper {

    public MantleCredentialsHelper(){

    }

    public MantleCredentials getMantleCredentials(String username, String password, String org){

        MantleCredentials mantleCredentials;
        // A null or empty org gives plain user credentials. A whitespace-only org counts as
        // non-empty and gives driver credentials.
        if (org == null || org.isEmpty()){
            mantleCredentials = new MantleUserCredentials(username, password);
        }
        else{
            mantleCredentials = new MantleDriverUserCredentials(username, password, org);
        }
        // If organization isn't empty, or is not null then we assume that the user was intended to be a driver
        return mantleCredentials;
    }
}
