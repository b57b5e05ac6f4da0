package ie.renvalix.domainmodel.dmobjects.alerting;

import ie.renvalix.domainmodel.dmobjects.schedule.Schedule;

import java.util.List;

import org.joda.time.DateTime;

/**
 * Alert definitions allow the user to create schedules for specified vehicles/drivers to define acceptable operation of fridge
 * 
 */
public interface AlertDefinition {

	Integer getAlertDefinitionId();
	String getAlertDefinitionName();	
	String getCreatedBy(); 	
	DateTime getCreatedOn(); 
	/**
	 * A boxed Boolean, so a null value must be handled before unboxing.
	 */
	public  Boolean getEnabled();	
	public Integer getRecurrenceInterval();
	/**
	 * Schedules use a wildcard list, so callers can read but not add; vehicles and drivers use
	 * exact element types.
	 */
	public List<? extends Schedule> getSchedules();
	public List<AlertVehicle> getVehicles();
	List<AlertDriver> getDrivers();
	List<Integer> getContactMethodIds();
	
	public String getTimeZone();
	
	
	/**
	 * 
	 * @return Alert object which is either a single alert rule or an array of alerts rules, together with the relationship which can be 'and' or 'or'
	 */
	Object getAlertCondition();

}
