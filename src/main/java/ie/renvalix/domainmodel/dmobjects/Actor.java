/*
 * Anything that belongs to groups, each exposed as a UUID and a name.
 */
package ie.renvalix.domainmodel.dmobjects;

import java.util.List;

public interface Actor {
	public List<? extends GroupIdName> getGroups();
}
