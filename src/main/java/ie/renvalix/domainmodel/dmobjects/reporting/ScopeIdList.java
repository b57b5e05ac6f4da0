/*
 * Lists selected integer IDs with a folder-or-item marker, an ID-to-name map, and the kind of
 * entity they refer to.
 */
package ie.renvalix.domainmodel.dmobjects.reporting;

import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlEnumValue;

public interface ScopeIdList {

    public enum ItemType{
        @XmlEnumValue("folder")
        Folder,
        @XmlEnumValue("item")
        Item,
    }

    public List<Integer> getScopeIds();

    public ItemType getItemType();

    public Map<Integer, String> getIdNameMap();

    /**
     * Uses the same entity-kind enum from Scope as ScopeTagList, so ID lists and tag lists share
     * one set of kinds.
     */
    public Scope.ScopeItemType getScopeItemType();
}
