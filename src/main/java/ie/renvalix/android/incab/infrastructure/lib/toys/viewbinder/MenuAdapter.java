/*
 * Lets MVVMSync bind a view model to an Android Menu. Setters and getters resolve reflectively on
 * the Menu with empty custom maps, and lookup wraps items found by id in MenuItemAdapter.
 */
package ie.renvalix.android.incab.infrastructure.lib.toys.viewbinder;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import java.util.HashMap;

/**
 * 
 * UIComponentAdapter for android Menu class. 
 */
public class MenuAdapter extends ReflectiveComponentAdapter<Menu, MenuItem> {

    private final Context ctx;

    public MenuAdapter(Menu root, Context context) {
        super(root, new HashMap<String, CustomSetter<Menu>>(), new HashMap<String, CustomGetter<Menu>>());
        this.ctx = context;
    }

    @Override
    public UIComponentAdapter<MenuItem, Void> lookup(int viewID) {
        // A new wrapper is created on each lookup, without caching; a null result makes MVVMSync
        // skip that child binding.
        MenuItem found = component.findItem(viewID);
        if (found == null)
            return null;

        return new MenuItemAdapter(found, ctx);
    }

    @Override
    public Context getContext() {
        return this.ctx;
    }
}
