/*
 * Exposes a sequence of strings naming driver cards that were not found.
 */
package ie.renvalix.domainmodel.dmobjects.euworkinghours;

public interface DriverCardsNotFound {

    public Iterable<String> getCardsNotFound();
}
