/*
 * Wraps one named SharedPreferences file with typed getters and setters. A single editor created
 * in the constructor is reused, and each write commits at once, so every put or remove blocks
 * until it is written and later reads see it. Missing keys read as 0 or 0f from the numeric
 * getters and as the caller's default for booleans and strings.
 */
package ie.renvalix.android.core.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class ApplicationStorage {

    private final String TAG = ApplicationStorage.class.getCanonicalName();
    private Context _context;
    private SharedPreferences _pref;
    private SharedPreferences.Editor _editor;
    private StorageChangedListener _listener;

    public ApplicationStorage(Context context, String globalDataPath) {
        this(context,globalDataPath,Context.MODE_PRIVATE);
    }

    public ApplicationStorage(Context context, String globalDataPath, int mode) {
        _context = context;
        // Uses the application context, so the preferences are not bound to the lifetime of the
        // passed context; the two-argument constructor supplies MODE_PRIVATE.
        _pref = context.getApplicationContext().getSharedPreferences(globalDataPath, mode);
        _editor = _pref.edit();
    }

    public boolean contains(String key) {
        return _pref.contains(key);
    }

    public void remove(String key) {
        this._editor.remove(key).commit();
    }

    public void putBoolean(String key, boolean value) {
        this._editor.putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key, boolean dDefault) {
        return this._pref.getBoolean(key, dDefault);
    }

    public void setInteger(String key, int value) {
        this._editor.putInt(key, value).commit();
    }

    public int getInteger(String key) {
        // A stored 0 and a missing key both read as 0; contains tells them apart.
        return this._pref.getInt(key, 0);
    }

    public void putString(String key, String value) {
        this._editor.putString(key, value).commit();
    }

    public String getString(String key, String defaultVal) {
        return this._pref.getString(key, defaultVal);
    }

    public void putFloat(String key, float value) {
        this._editor.putFloat(key, value).commit();
    }

    public float getFloat(String key) {
        // A missing key reads as 0f.
        return this._pref.getFloat(key, 0f);
    }

    public void putLong(String key, long value) {
        this._editor.putLong(key, value).commit();
    }

    public long getLong(String key) {
        // A missing key reads as 0.
        return this._pref.getLong(key, 0);
    }
}
