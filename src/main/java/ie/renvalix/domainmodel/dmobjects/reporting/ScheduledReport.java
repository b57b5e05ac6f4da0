package ie.renvalix.domainmodel.dmobjects.reporting;

import ie.renvalix.domainmodel.dmobjects.schedule.Schedule;

import java.util.List;

/**
 * Assigns a scope and a schedule to a report.
 */
public interface ScheduledReport {

    public Integer getScheduledReportId();

    /**
     * Identifies the owner of this scheduled report
     */
    public String getOwner();

    /**
     * Whether this report is visible to external users.
     */
    public Boolean getIsClientVisible();

    /**
     * The scope this scheduled report is assigned to
     */
    public <T extends  ScheduledReportScope> T getScheduledReportScope();

    /**
     * The parameters that form the schedule
     */
    public Schedule getSchedule();

    /**
     * A unique text identifier for this scheduled report
     */
    public String getName();

    /**
     * Ad hoc contacts are one string, while contact methods are a list of IDs.
     */
    public String getAdhocContacts();

    public String getUpdatedBy();

    public String getPlatform();

    /**
     * Distinct from getName, which identifies this scheduled report itself.
     */
    public String getReportName();

    public List<Integer> getContactMethodIds();

    /**
     * Held as a plain string rather than a typed zone, so any text can be stored.
     */
    public String getTimeZone();
}
