/*
 * Rank movement direction used by leaderboard items and report sets.
 */
package ie.renvalix.domainmodel.dmobjects.performance;

public enum RankProgress {
    up,
    down,
    noChange;

}
