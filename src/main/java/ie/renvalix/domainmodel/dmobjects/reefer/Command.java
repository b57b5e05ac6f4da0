/*
 * Read-only contract pairing a command name with its collection of parameters, each a name and
 * value.
 */
package ie.renvalix.domainmodel.dmobjects.reefer;

import java.util.Collection;

public interface Command {

    public String getName();

    public Collection<? extends Parameter> getParameters();

}
