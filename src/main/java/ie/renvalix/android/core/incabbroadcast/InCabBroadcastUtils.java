/*
 * Converts between broadcasts and Android Intents. Outgoing intents use the broadcast name as
 * action and nest a Bundle under "_inner_bundle", holding the object under "parcelable" when it
 * implements Parcelable or under "serializable" otherwise. The readers accept that nested form and
 * also a flat form with the same keys directly in the extras.
 */
package ie.renvalix.android.core.incabbroadcast;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

/**
 * This class contains logic for wrapping a Serializable object in a Bundle object so
 * that it can be sent over normal Android intent infrastructure.
 *
 * It also includes helper methods for unwrapping and casting from this nested Bundle to the
 * desired object.
 */
public class InCabBroadcastUtils {

    private static final String INNER_BUNDLE = "_inner_bundle";

    public static Intent getAndroidIntentForInCabBroadcast(InCabBroadcast _b) {

        if (_b==null)
            throw new RuntimeException("getAndroidIntentForInCabBroadcast failed, b was null");

        Intent i = new Intent();
        i.setAction(_b.getIntentName());
        Bundle data = new Bundle();
        // Parcelable is checked first, so a broadcast that is both Parcelable and Serializable is
        // stored through its Parcelable implementation.
        if (_b instanceof Parcelable) {
            data.putParcelable("parcelable", (Parcelable)_b);
        }
        else {
            data.putSerializable("serializable", _b);
        }
        i.putExtra(INNER_BUNDLE, data);
        return i;
    }

    public static Intent getAndroidIntentForInCabBroadcast(InCabBroadcast _b, String packageName, String className) {

        if (_b==null)
            throw new RuntimeException("getAndroidIntentForInCabBroadcast failed, b was null");

        Intent i = new Intent();
        String action = _b.getIntentName();
        // The explicit component sends the intent only to that package and class, while the action
        // still carries the broadcast name.
        i.setComponent(new ComponentName(packageName, className));
        i.setAction(action);
        Bundle data = new Bundle();
        if (_b instanceof Parcelable) {
            data.putParcelable("parcelable", (Parcelable)_b);
        }
        else {
            data.putSerializable("serializable", _b);
        }
        i.putExtra(INNER_BUNDLE, data);
        return i;
    }


    /**
     * Returns the action only when a recognised payload key is present; an intent with no extras
     * or with unrelated extras gives null.
     */
    public static String getInCabBroadcastTypeFromAndroidIntent(Intent i) {

        String name = null;
        if (i!=null && i.getExtras()!=null) {
            Bundle data = i.getExtras();
            // If this was sent via a Nested Bundle then unwrap
            if (data.containsKey(INNER_BUNDLE)) {
                data = data.getBundle(INNER_BUNDLE);
            }
            if (data.containsKey("serializable")) {
                name = i.getAction();
            }
            else if (data.containsKey("parcelable")) {
                name = i.getAction();
            }
        }
        return name;
    }

    /**
     * The cast to T is unchecked, so a payload of another type fails with ClassCastException where
     * the caller assigns the result, not here.
     */
    public static <T extends InCabBroadcast> T getInCabBroadcastFromAndroidIntent(Intent i) {

        if (i==null)
            throw new RuntimeException("getInCabBroadcastFromAndroidIntent failed, i was null");

        // Missing extras, a missing payload key and a null payload each raise
        // IllegalArgumentException naming the action.
        if (i.getExtras()==null) {
            throw new IllegalArgumentException(String.format("Intent %s has no extras so is not a valid incab broadcast", i.getAction()));
        }

        Bundle data = i.getExtras();
        boolean hasInnerBundle = false;
        // If this was sent via a Nested Bundle then unwrap
        if (data.containsKey(INNER_BUNDLE)) {
            data = data.getBundle(INNER_BUNDLE);
            hasInnerBundle = true;
        }
        T result;
        String resultType = null;
        if (data.containsKey("parcelable")) {
            result = (T)data.getParcelable("parcelable");
            resultType = "parcelable";
        }
        else if (data.containsKey("serializable")) {
            result = (T)data.getSerializable("serializable");
            resultType = "serializable";
        }
        else {
            throw new IllegalArgumentException(String.format("Intent %s has incorrect extras so is not a valid incab broadcast", i.getAction()));
        }
        // The message reports which key matched and whether the nested bundle was used, e.g.
        // "serializable" and "was".
        if (result==null) {
            throw new IllegalArgumentException(String.format("Intent %s was identified as containing '%s' format data and %s part of an inner bundle, but produced a null output. Check the implementation of senders of these broadcasts.",
                    i.getAction(), resultType, hasInnerBundle?"was":"was not"));
        }
        return result;
    }
}
