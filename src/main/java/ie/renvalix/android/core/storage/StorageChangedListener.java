/*
 * Callback that receives the key of a preference GlobalStorage saw change.
 */
package ie.renvalix.android.core.storage;

public  interface StorageChangedListener {
        void onStorageUpdated(String key );
}
