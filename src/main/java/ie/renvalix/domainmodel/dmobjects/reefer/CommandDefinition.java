/*
 * Extends the terse name-and-description contract with definitions of the command's parameters
 * rather than their values.
 */
package ie.renvalix.domainmodel.dmobjects.reefer;

import java.util.Collection;

public interface CommandDefinition
        extends TerseCommandDefinition {

    public Collection<? extends ParameterDefinition> getParameters();

}
