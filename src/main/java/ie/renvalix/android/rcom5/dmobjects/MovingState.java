package ie.renvalix.android.rcom5.dmobjects;

/**
 * Determine the field we will use to determine moving status.
 * 
 * 
 */
public interface MovingState {

	/**
	 * A primitive boolean, so moving status is always true or false, never null.
	 */
	public boolean isMoving();
}
