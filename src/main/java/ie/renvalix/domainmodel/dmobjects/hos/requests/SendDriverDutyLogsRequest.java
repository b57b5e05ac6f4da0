/*
 * Contract for sending driver duty logs for a start to end time window by email or fax, with time
 * zone info and unit type.
 */
package ie.renvalix.domainmodel.dmobjects.hos.requests;

import org.joda.time.DateTime;

public interface SendDriverDutyLogsRequest {
    String getEmailAddress();
    String getEmailBody();
    DateTime getEndTime();
    String getFaxNumber();
    DateTime getStartTime();
    String getTimeZoneInfo();
    String getUnitType();

}
