/*
 * Plain id, name and description contract; unlike the other interfaces here, it is not
 * Serializable.
 */
package ie.renvalix.domainmodel.dmobjects.performance;

public interface PerformanceObjectOne {
    Integer getId();

    void setId(Integer id);

    String getName();

    void setName(String name);

    String getDescription();

    void setDescription(String description);

    String toString();
}
