/*
 * Read-only view of a tag: its UUID, URI and a map of named attributes.
 */
package ie.renvalix.domainmodel.dmobjects.tagging;

import java.util.HashMap;
import java.util.UUID;

public interface Tagging {
    UUID getTaggingUUID();
    String getTaggingURI();
    HashMap<String,Object> getAttributes();
}
