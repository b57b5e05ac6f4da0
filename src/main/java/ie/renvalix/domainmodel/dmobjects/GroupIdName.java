/*
 * Group identity given as a UUID paired with a name.
 */
package ie.renvalix.domainmodel.dmobjects;

import java.util.UUID;

public interface GroupIdName {
	public UUID getUuid();

	public String getName();

}
