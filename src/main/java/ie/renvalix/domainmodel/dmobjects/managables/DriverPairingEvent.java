/*
 * Event contract exposing the driver involved in a pairing.
 */
package ie.renvalix.domainmodel.dmobjects.managables;

public interface DriverPairingEvent {
    Driver getDriver();
}
