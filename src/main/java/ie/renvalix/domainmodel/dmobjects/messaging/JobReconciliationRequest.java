/*
 * Groups new stops, stop events, jobs and job events, each as a collection of Reconcilable items
 * carrying a UUID and a sequence number.
 */
package ie.renvalix.domainmodel.dmobjects.messaging;

import java.util.Collection;

public interface JobReconciliationRequest{

    Collection<? extends Reconcilable> getNewStops();

    Collection<? extends Reconcilable> getNewStopEvents();

    Collection<? extends Reconcilable> getNewJobs();

    Collection<? extends Reconcilable> getNewJobEvents();

}
