/*
 * Mutable bundle of duty state change events, a deletion reference, a rollback reference string,
 * and trailer and shipping details.
 */
package ie.renvalix.domainmodel.dmobjects.hos;

public interface DutyStateAndLoadDetails {

    public DutyStateChange[] getDutyStateEvents();

    public void setDutyStateEvents(DutyStateChange[] dutyStateEvents);

    public Integer getDutyStateDeletionReference();

    public void setDutyStateDeletionReference(Integer dutyStateDeletionReference);

    public String getDbRollbackReference();

    public void setDbRollbackReference(String dbRollbackReference);

    public HoSTrailerShippingDetails getHoSTrailerShippingDetails();

    public void setHoSTrailerShippingDetails(HoSTrailerShippingDetails hoSTrailerShippingDetails);
}
