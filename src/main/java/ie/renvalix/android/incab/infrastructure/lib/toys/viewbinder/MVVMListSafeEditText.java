/*
 * EditText that keeps at most one watcher added through addTextChangedListener attached, detaching
 * the previously tracked watcher each time a new one is added.
 */
package ie.renvalix.android.incab.infrastructure.lib.toys.viewbinder;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class MVVMListSafeEditText extends AppCompatEditText {


    public MVVMListSafeEditText(Context context) {
        super(context);
    }

    public MVVMListSafeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MVVMListSafeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private TextWatcher registeredWatcher;

    /**
     * The new watcher is attached first, then the tracked one is detached through the override
     * below, which clears the field before the new watcher is stored.
     */
    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        super.addTextChangedListener(watcher);
        if(registeredWatcher!=null){
            removeTextChangedListener(registeredWatcher);
        }
        registeredWatcher = watcher;

    }

    /**
     * Removing a watcher other than the tracked one leaves the tracked field unchanged.
     */
    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        super.removeTextChangedListener(watcher);
        if(watcher.equals(registeredWatcher)){
            registeredWatcher=null;
        }
    }
}
