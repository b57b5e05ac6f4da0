/*
 * One inspected part's result: pass flag, urgency, comment and fix details, tied to inspection and
 * part ids.
 */
package ie.renvalix.domainmodel.dmobjects.inspections;

import org.joda.time.DateTime;

public interface InspectionItem {
   String getComment();

   Boolean getFixed();

   String getFixedBy();

   String getFixedComment();

   DateTime getFixedOnTimestamp();

   String getInspectionID();

   Boolean getPassed();

   Integer getUrgency();

   Integer getVehicleInspectionPartID();
}
