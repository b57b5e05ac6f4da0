package ie.renvalix.domainmodel.dmobjects.performance;

import java.io.Serializable;

/**
 * A single item of advice, including title and advice text.
 */
public interface AdvisorItem extends Serializable {

    String getAdviceDetailedText();

    void setAdviceDetailedText(String adviceDetailedText);

    String getAdviceText();

    void setAdviceText(String adviceText);

    String getTitle();

    void setTitle(String title);

    /**
     * Redeclaring toString does not force implementations to override it, since Object's version
     * satisfies it.
     */
    String toString();

}
