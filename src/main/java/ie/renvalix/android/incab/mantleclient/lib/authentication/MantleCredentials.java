package ie.renvalix.android.incab.mantleclient.lib.authentication;

/**
 * An empty interface used to hide implementation specifics.
 */
public interface MantleCredentials {

}
