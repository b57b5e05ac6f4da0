package ie.renvalix.android.incab.infrastructure.lib.toys.viewbinder;

/**
 * 
 * Navigator can be viewed in very MVP terms.
 * The specifications for the navigation are managed by the consumer of this implementation, the presenter here.
 * The concrete implementation (the navigator here) can be a native activity / fragment or can be custom interpretation such 
 * as Incab.
 */
public interface Navigator {
    /**
     * 
     * Sets the tag of the active presentation mode.  ie. if the presenter identifies the tag as 'home' then the mobile device will
     * subsequently establish the 'home' fragment. 
     * 
     * @param tag - to identify the active tab or mode.
     */
    void setCurrentTag(String tag);
    /**
     * Sets the presentation title of the active part of the ui.  The title resources will be extracted from the concrete navigator
     * @param resourceID - integer id for the resource as defined in strings.xml, whatever that resource looks like in the UI hierarchy.
     */
    void setTitleResource(int resourceID);
    /**
     * In integrations with android most locations will present the text of resources as defined in the strings.xml file.
     * In Incab, not all locations will / allow this.  Sometimes a string / basic object will be used rather than strings.xml
     * hence there is a need to be able to specify an override title.
     * @param title - title to overrule the concrete implementation that will otherwise use string resources.
     */
    void setCustomTitle(String title);
}
