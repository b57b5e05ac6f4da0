/*
 * Exposes a form's id, schema, version and generation number as boxed integers.
 */
package ie.renvalix.domainmodel.dmobjects.messaging;

public interface FormDefinition {

    Integer getId();

    Integer getSchema();

    Integer getVersion();

    Integer getGenerationNumber();

}
