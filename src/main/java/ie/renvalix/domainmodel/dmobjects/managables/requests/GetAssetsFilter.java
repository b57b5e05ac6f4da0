/*
 * Supplies included tags, IDs, excluded tags and a boxed compound flag that may be null.
 */
package ie.renvalix.domainmodel.dmobjects.managables.requests;

import java.util.Collection;

public interface GetAssetsFilter {

    Collection<String> getTags();

    Collection<Integer> getIDs();

    Collection<String> getExcludedTags();

    Boolean getCompound();

}
