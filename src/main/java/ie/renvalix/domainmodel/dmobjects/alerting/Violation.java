package ie.renvalix.domainmodel.dmobjects.alerting;

import org.joda.time.DateTime;

/**
 * Represent a Temperature excursion violation as computed by a rule.
 */
public interface Violation {

	Integer getAlertDefinitionId();
	String getDefinitionName();
	String getAlertType();
	String getId();
	DateTime getTimestamp();
	Status getStatus();
	Integer getVehicleId();
	
	/**
	 * Only two states exist; adding one affects every switch over Status.
	 */
	public static enum Status{RED, GREEN};
}
