/*
 * Lets MVVMSync bind properties onto a single Android MenuItem by reflection, with no custom
 * setters or getters. It holds the context passed in by MenuAdapter.
 */
package ie.renvalix.android.incab.infrastructure.lib.toys.viewbinder;

import android.content.Context;
import android.view.MenuItem;

import java.util.HashMap;

/**
 *
 * UIComponentAdapter for android MenuItem class
 */
public class MenuItemAdapter extends ReflectiveComponentAdapter<MenuItem, Void> {

    private Context ctx;

    public MenuItemAdapter(MenuItem root, Context ctx) {
        super(root, new HashMap<String, CustomSetter<MenuItem>>(), new HashMap<String, CustomGetter<MenuItem>>());
        this.ctx = ctx;
    }

    @Override
    public Context getContext() {
        return this.ctx;
    }

    @Override
    public UIComponentAdapter<Void, ?> lookup(int viewID) {
        // Returning null makes any ChildView binding under a menu item a no-op in MVVMSync.
        return null; // Menu items have no children
    }
}
