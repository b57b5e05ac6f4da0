/*
 * Contract for an activity that owns a serialisable view model, its layout resource id and the
 * ViewModelSync that writes model values into its views.
 */
package ie.renvalix.android.incab.infrastructure.lib.toys.viewbinder;

public interface AutoBindable<M extends ViewModel> {
    public static final String ARG_VIEWMODEL = "viewModel";
    public static final String ARG_LAYOUT = "_layout";

    int getLayoutResource();
    M getModel();
    void setModel(M model);
    ViewModelSync getSync();
    void setSync(ViewModelSync sync);
}
