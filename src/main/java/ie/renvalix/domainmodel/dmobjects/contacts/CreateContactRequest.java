/*
 * Read-only data for creating a contact: name, time zone, language, default and alternative email
 * and SMS targets with their SMS prefixes, and distance and temperature units.
 */
package ie.renvalix.domainmodel.dmobjects.contacts;

public interface CreateContactRequest {

    public String getName();

    public String getDefaultSMSPrefix();

    public String getDefaultSMS();

    public String getTimeZone();

    public String getLanguage();

    public String getDefaultEmail();

    public String getAlternativeEmail();

    public String getAlternativeSMS();

    public String getAlternativeSMSPrefix();

    public String getDistanceUnits();

    public String getTemperatureUnits();
}
