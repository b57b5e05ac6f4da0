/*
 * Declares an empty public class with no fields or methods.
 */
package ie.renvalix.android.incab.infrastructure.lib.dbsync;

public class SyncDBLocal {
}
