/*
 * Empty marker interface bounding the types DeviceDependentFactory may produce.
 */
package ie.renvalix.android.core.platformDependantCharacteristics;

public interface DeviceDependantCharacteristics {
}
