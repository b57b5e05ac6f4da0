/*
 * Limits for personal conveyance: maximum duration while stationary, maximum distance and maximum
 * duration, plus a location description and a comment.
 */
package ie.renvalix.android.rcom5.dmobjects;

public interface PersonalConveyanceConfiguration {
	public int getMaxDurationAllowedInPCWhenStationary();	
	public double getMaxDistanceAllowedInPC();
	public int getMaxDurationAllowedInPC();	
	public String getLocationDescription();
	public String getComment();	
}
