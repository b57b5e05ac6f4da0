/*
 * Contract for an ELD request: its request type and whether it is a test export.
 */
package ie.renvalix.domainmodel.dmobjects.hos.eld;

public interface ELDRequest {
    ELDRequestType getRequestType();
    boolean isTestExport();
}
