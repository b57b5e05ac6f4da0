/*
 * Per-element sort and result settings within a scope: column order, element ID, sort column and
 * direction, and a cap on results.
 */
package ie.renvalix.domainmodel.dmobjects.reporting;

import javax.xml.bind.annotation.XmlEnumValue;

public interface ScopeElement {

    public enum SortDirection {
        /**
         * None has no XmlEnumValue, so JAXB writes it by its constant name.
         */
        None,
        @XmlEnumValue("ascending")
        Ascending,
        @XmlEnumValue("descending")
        Descending
    };

    public  String getColumnOrder();

    public  String getElementId();

    /**
     * The column to sort by
     */
    public  String getSortColumn();

    public  SortDirection getSortDirection();

    public  Integer getMaxResults();
}
