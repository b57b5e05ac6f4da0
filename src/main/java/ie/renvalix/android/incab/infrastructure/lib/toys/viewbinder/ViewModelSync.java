/*
 * Binds a single Android View through MVVMSync by wrapping it in a ViewAdapter.
 */
package ie.renvalix.android.incab.infrastructure.lib.toys.viewbinder;

import android.view.View;

import java.io.Serializable;

public class ViewModelSync extends MVVMSync<View> implements Serializable {

    public ViewModelSync(View view) {
        super(new ViewAdapter(view));
    }
}
