/*
 * Combines the terse command name and description with the Asset contract keyed by String.
 */
package ie.renvalix.domainmodel.dmobjects.reefer;

import ie.renvalix.domainmodel.dmobjects.Asset;

public interface TaggedCommand
        extends TerseCommandDefinition, Asset<String> {
}
