/*
 * Exposes messaging flags for vehicles, drivers and draft forms, plus how many days of vehicle
 * messages to display.
 */
package ie.renvalix.domainmodel.dmobjects.messaging;

public interface MessagingConfiguration {

    Boolean getVehicleMessagingEnabled();

    Boolean getDriverMessagingEnabled();

    Boolean getDraftFormsAccepted();

    Integer getDaysOfVehicleMessagesToDisplay();

}
