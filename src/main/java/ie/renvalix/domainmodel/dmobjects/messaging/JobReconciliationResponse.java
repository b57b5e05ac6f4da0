/*
 * Returns acknowledgement collections for stops, jobs, stop events and job events, plus new items
 * of the same four kinds. Every element is a Reconcilable, so each carries a UUID and a sequence
 * number.
 */
package ie.renvalix.domainmodel.dmobjects.messaging;

import java.util.Collection;

public interface JobReconciliationResponse {

    public Collection<? extends Reconcilable> getStopAcknowledgements();

    public Collection<? extends Reconcilable> getJobAcknowledgements();

    public Collection<? extends Reconcilable> getStopEventAcknowledgements();

    public Collection<? extends Reconcilable> getJobEventAcknowledgements();

    public Collection<? extends Reconcilable> getNewStops();

    public Collection<? extends Reconcilable> getNewJobs();

    public Collection<? extends Reconcilable> getNewStopEvents();

    public Collection<? extends Reconcilable> getNewJobEvents();

}
