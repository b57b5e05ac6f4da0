/*
 * Mutable bundle of duty state change events, their ID-to-generation-number mappings, a deletion
 * reference, a rollback reference, and trailer and shipping details. Apart from the mappings, it
 * has the same members as DutyStateAndLoadDetails.
 */
package ie.renvalix.domainmodel.dmobjects.hos;

public interface DutyStateReconciliation {

    public DutyStateChangeGenMap[] getDutyStateChangeGenMappings();

    public void setDutyStateChangeGenMappings(DutyStateChangeGenMap[] dutyStateChangeGenMappings);

    public DutyStateChange[] getDutyStateEvents();

    public void setDutyStateEvents(DutyStateChange[] dutyStateEvents);

    public Integer getDutyStateDeletionReference();

    public void setDutyStateDeletionReference(Integer dutyStateDeletionReference);

    public String getDbRollbackReference();

    public void setDbRollbackReference(String dbRollbackReference);

    public HoSTrailerShippingDetails getHoSTrailerShippingDetails();

    public void setHoSTrailerShippingDetails(HoSTrailerShippingDetails hoSTrailerShippingDetails);

}
