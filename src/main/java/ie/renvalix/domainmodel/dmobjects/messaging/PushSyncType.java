/*
 * Names the two push sync kinds: MESSAGING and JOBS.
 */
package ie.renvalix.domainmodel.dmobjects.messaging;

public enum PushSyncType {
    MESSAGING, JOBS
}
