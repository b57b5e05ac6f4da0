/*
 * Pairs a duty state change ID with a generation number; the setter takes an Integer, while the
 * getter returns an int.
 */
package ie.renvalix.domainmodel.dmobjects.hos;

public interface DutyStateChangeGenMap {

    public String getDutyStateChangeID();

    public void setDutyStateChangeID(String dutyStateChangeID);

    public int getGenerationNumber();

    public void setGenerationNumber(Integer generationNumber);
}
