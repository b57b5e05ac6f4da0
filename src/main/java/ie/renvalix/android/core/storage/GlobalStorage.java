/*
 * Gives typed access to the shared preferences file named Global, opened with MODE_MULTI_PROCESS.
 * Subclasses use the protected getters and setters, and each write commits at once through the one
 * editor created at construction. setListner adapts a StorageChangedListener to the preference
 * change callback and keeps at most one registration, replacing any earlier one; removeListner
 * drops it.
 */
package ie.renvalix.android.core.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class GlobalStorage {

    protected Context _context;
    private SharedPreferences _pref;
    private SharedPreferences.Editor _editor;
    private SharedPreferences.OnSharedPreferenceChangeListener _prefListener;

    public GlobalStorage(Context context) {
        _context = context;
        _pref = context.getApplicationContext().getSharedPreferences("Global", Context.MODE_MULTI_PROCESS);
        _editor = getEditor();
    }

    public void remove(String key) {
        this._editor.remove(key).commit();
    }

    protected void setBoolean(String key, boolean value) {
        this._editor.putBoolean(key, value).commit();
    }

    protected boolean getBoolean(String key, boolean dDefault) {
        return this._pref.getBoolean(key, dDefault);
    }

    protected void setInteger(String key, int value) {
        this._editor.putInt(key, value).commit();
    }

    /**
     * A missing key reads as 0.
     */
    protected int getInteger(String key) {
        return this._pref.getInt(key, 0);
    }

    protected void setString(String key, String value) {
        this._editor.putString(key, value).commit();
    }

    protected String getString(String key, String defaultval) {
        return this._pref.getString(key, defaultval);
    }

    protected void setFloat(String key, float value) {
        this._editor.putFloat(key, value).commit();
    }

    /**
     * Reads the stored float rather than writing it, returning 0f when the key is missing.
     */
    protected float setFloat(String key) {
        return this._pref.getFloat(key, 0f);
    }

    protected void setLong(String key, long value) {
        this._editor.putLong(key, value).commit();
    }

    protected long getLong(String key) {
        // A missing key reads as 0.
        return this._pref.getLong(key, 0);
    }

    /**
     * Returns a fresh editor on each call; the constructor keeps one for all writes.
     */
    protected SharedPreferences.Editor getEditor() {
        return this._pref.edit();
    }

    public void setListner(StorageChangedListener listener) {
        SharedPreferences.OnSharedPreferenceChangeListener l = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                // Passes on the key that changed.
                listener.onStorageUpdated(key);
            }
        };
        // Unregistering first means a second call replaces the listener instead of adding another.
        removeListner();
        // Keep a strong reference so it can be unregistered later.
        this._prefListener = l;
        this._pref.registerOnSharedPreferenceChangeListener(l);
    }

    public void removeListner() {
        if (this._prefListener != null) {
            // Clearing the field makes a repeated call do nothing.
            this._pref.unregisterOnSharedPreferenceChangeListener(this._prefListener);
            this._prefListener = null;
        }
    }
}
