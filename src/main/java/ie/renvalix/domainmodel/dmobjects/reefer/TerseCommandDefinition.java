/*
 * Minimal command contract of name and description, which the fuller definition, request and
 * tagged command types extend.
 */
package ie.renvalix.domainmodel.dmobjects.reefer;

public interface TerseCommandDefinition {

    public String getName();

    public String getDescription();

}
