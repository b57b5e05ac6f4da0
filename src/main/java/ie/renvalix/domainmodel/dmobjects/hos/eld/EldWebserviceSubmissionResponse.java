/*
 * Contract for a web service submission reply that exposes only a string validation status.
 */
package ie.renvalix.domainmodel.dmobjects.hos.eld;

public interface EldWebserviceSubmissionResponse {
    String getValidationStatus();
}
