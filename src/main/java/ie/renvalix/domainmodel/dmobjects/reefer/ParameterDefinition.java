/*
 * Describes a parameter's name, description and value type, plus strings naming an option source
 * and its label and value fields.
 */
package ie.renvalix.domainmodel.dmobjects.reefer;

public interface ParameterDefinition {

    public String getName();

    public String getDescription();

    public Type getType();

    public String getOptionSource();

    public String getOptionLabelField();

    public String getOptionValueField();

    public enum Type {
        INTEGER,
        FLOAT,
        BOOLEAN,
        STRING,
    }

}
