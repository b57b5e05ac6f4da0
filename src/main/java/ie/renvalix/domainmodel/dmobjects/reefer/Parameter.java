/*
 * Read-only contract for one command parameter's name and value, both as strings.
 */
package ie.renvalix.domainmodel.dmobjects.reefer;

public interface Parameter {

    public String getName();

    public String getValue();

}
