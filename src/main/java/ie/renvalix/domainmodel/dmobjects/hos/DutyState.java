/*
 * Serializable, mutable duty state definition: ID, description, abbreviation, optional parent ID,
 * and visibility, read-only and deletion flags.
 */
package ie.renvalix.domainmodel.dmobjects.hos;

import java.io.Serializable;

public interface DutyState extends Serializable {

    public int getDutyStateID();

    public void setDutyStateID(int dutyStateID);

    public String getDescription();

    public void setDescription(String description);

    public String getAbbreviation();

    public void setAbbreviation(String abbreviation);

    public Integer getParentID();

    public void setParentID(Integer parentID);

    /**
     * All three flags are set as booleans but read back as Integers.
     */
    public Integer getVisible();

    public void setVisible(boolean visible);

    public Integer getReadOnly();

    public void setReadOnly(boolean readOnly);

    public Integer getIsDeleted();

    public void setIsDeleted(boolean isDeleted);
}
