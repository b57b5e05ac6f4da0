/*
 * Four ELD request kinds: DOT via email or web service, driver via email, and a ping email.
 */
package ie.renvalix.domainmodel.dmobjects.hos.eld;

public enum ELDRequestType {
    SEND_TO_DOT_VIA_EMAIL, SEND_TO_DOT_VIA_WEBSERVICE, SEND_TO_DRIVER_VIA_EMAIL, SEND_PING_EMAIL
}
