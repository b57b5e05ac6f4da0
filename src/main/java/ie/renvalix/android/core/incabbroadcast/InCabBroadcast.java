/*
 * Base for broadcasts sent as the object itself, named by its canonical class name plus its
 * constructor arguments. That name is the Intent action, and subscribers rebuild it from the class
 * and the same arguments for their filters. The nested Ordered type receives the receiver of an
 * ordered delivery, through whose result extras handlers and the sender exchange a result.
 */
package ie.renvalix.android.core.incabbroadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

public abstract class InCabBroadcast implements Serializable {

    /**
     * Transient, so it is not serialized; receivers set it after unwrapping the broadcast.
     */
    private transient Context ctx = null;
    public final String name;

    public InCabBroadcast(Object... args) {
        this.name = getIntentName(this.getClass(), args);
    }

    /**
     * For example, class a.b.Foo with arguments 5 and "x" gives "a.b.Foo/5/x"; each argument must
     * be non-null because toString is called on it.
     */
    public static  String getIntentName(Class<? extends InCabBroadcast> clazz, Object... args) {

        StringBuilder sb = new StringBuilder(clazz.getCanonicalName());
        for (Object arg: args) {
            sb.append("/");
            sb.append(arg.toString());
        }
        return sb.toString();
    }

    public String getIntentName() {
        return this.name;
    }

    public abstract static class Ordered<R extends Serializable> extends InCabBroadcast {

        transient BroadcastReceiver rec = null;

        public Ordered(Object... args) {
            super(args);
        }

        void setReceiver(BroadcastReceiver receiver) {
            this.rec = receiver;
        }

        /**
         * Null when no receiver is attached or when neither key is present; getResultExtras(true)
         * creates an empty Bundle if none exists.
         */
        public R getResult() {
            R result = null;
            if (this.rec!=null) {
                Bundle data = this.rec.getResultExtras(true);
                if (data.containsKey("parcelable")) {
                    result = (R)(Serializable)data.getParcelable("parcelable");
                }
                else if (data.containsKey("serializable")) {
                    result = (R)data.getSerializable("serializable");
                }
            }
            return result;
        }

        /**
         * Needs a receiver attached during ordered delivery; it replaces the result extras and
         * keeps the current result code and data.
         */
        public void setResult(R result) {
            Bundle data = new Bundle();
            if (result instanceof Parcelable) {
                data.putParcelable("parcelable", (Parcelable)result);
            }
            else {
                data.putSerializable("serializable", result);
            }
            this.rec.setResult(this.rec.getResultCode(), this.rec.getResultData(), data);
        }

    }

    public Context getContext() {
        return this.ctx;
    }

    @JsonIgnore
    public void setContext(Context ctx) {
        this.ctx = ctx;
    }
}
