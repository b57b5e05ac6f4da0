/*
 * Carries a sync type string and generation numbers for messages, forms and message states.
 */
package ie.renvalix.domainmodel.dmobjects.messaging;

public interface MessageSyncPush {

    String getSyncType();

    Integer getMessageGenerationNumber();

    Integer getFormsGenerationNumber();

    Integer getMessageStateGenerationNumber();

}
