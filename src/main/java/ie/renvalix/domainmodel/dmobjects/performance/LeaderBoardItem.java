/*
 * Serializable contract for one leaderboard row: a description, a boxed rank that may be null, and
 * a RankProgress direction.
 */
package ie.renvalix.domainmodel.dmobjects.performance;

import java.io.Serializable;

public interface LeaderBoardItem extends Serializable {
    String getItemDescription();

    Integer getRank();

    RankProgress getProgress();

    void setItemDescription(String itemDescription);

    void setRank(Integer rank);

    void setProgress(RankProgress progress);

    String toString();
}
