package ie.renvalix.android.incab.infrastructure.lib.toys.viewbinder;

/*
 * Selects a resource for collection types.   This defines the resource for:
 * 1: list type view
 * 2: drop down list for list type view
 * 
 * List type view in android terms is a view that connects to an adapter.
 */
public interface ResourceSelector<M> {
    /**
     * Number of distinct item layouts the adapter uses.
     */
    int getSelectionCount();
    
    /**
     * Which of those layouts the item uses.
     */
    int getSelectionIndex(M value);

    /**
     * Layout resource for an item row.
     */
    int select(M value);

    /**
     * Layout resource for an item in the dropdown list.
     */
    int selectDropdown(M value);
}
