/*
 * Base fragment that inflates a layout id, holds a serialisable view model and keeps each
 * view/model pair as a Binding. initialize stores the model and layout in the fragment arguments,
 * and onCreate restores them from saved state. onCreateView inflates the layout and binds its root
 * view to the model. Model observers are attached only between onStart and onStop, which the
 * started flag tracks. onDestroyView empties the binding list so a recreated view starts fresh,
 * and onResume sends the model's title and tag to its navigator.
 */
package ie.renvalix.android.incab.infrastructure.lib.toys.viewbinder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ie.renvalix.android.incab.infrastructure.lib.ui.NestableFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public abstract class BindableFragment<C,
        N extends Navigator,
        M extends BindableFragmentViewModel.SerializableModel<C, N>>
        extends NestableFragment {


    private static final String ARG_VIEWMODEL = "viewModel";
    private static final String ARG_LAYOUT = "_layout";

    public M model;
    private int layoutResource;

    /**
     * Set true at the end of onStart and false in onStop; addBinding reads it to decide whether to
     * attach the observer at once.
     */
    private boolean started = false;

    private final List<Binding> bindings = new ArrayList<>();

    protected abstract C getClient();

    protected abstract N getNavigator();

    /**
     * Writes the model and layout id into the arguments bundle as well as the fields; onCreate
     * only reads them back from saved state, so on a first creation these fields are what the
     * fragment uses.
     */
    protected void initialize(M model, int layout) {
        this.model = model;
        this.layoutResource = layout;

        Bundle b = new Bundle();
        b.putSerializable(ARG_VIEWMODEL, model);
        b.putInt(ARG_LAYOUT, this.layoutResource);
        this.setArguments(b);
    }

    /**
     * Client and navigator are transient in the view model, so they are injected on every binding,
     * which also restores them after deserialisation. setClient runs any work the model queued
     * while waiting for a client, and this happens before the first forced view sync.
     */
    public <T> void addBinding(MVVMSync sync, BindableFragmentViewModel.SerializableModel<C, N> model) {
        model.setClient(getClient());
        model.setNavigator(getNavigator());

        Binding binding = new Binding(sync, model);
        bindings.add(binding);

        sync.SetViewFromViewModel(model, true);

        // Before onStart, attaching the observer is left to onStart; after it, the observer is
        // attached here so a late binding still receives updates.
        if (started) {
            binding.bind();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A null bundle means a first creation, so model and layoutResource keep the values set by
        // initialize.
        if (bundle != null) {
            model = (M) bundle.getSerializable(ARG_VIEWMODEL);
            layoutResource = bundle.getInt(ARG_LAYOUT);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(ARG_VIEWMODEL, model);
        outState.putInt(ARG_LAYOUT, layoutResource);
    }

    private class Binding {
        BindableFragmentViewModel.SerializableModel<C, N> model;
        MVVMSync sync;

        public Binding(MVVMSync sync, BindableFragmentViewModel.SerializableModel<C, N> model) {
            this.model = model;
            this.sync = sync;
        }

        public void bind() {
            model.addObserver(new Observer() {
                @Override
                public void update(Observable observable, Object o) {
                    // Only notifications without an argument re-sync the view; exceptions are
                    // printed and swallowed, so a failing view does not propagate into the
                    // notifying code.
                    if (o == null) {
                        try {
                            sync.SetViewFromViewModel(model, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // A non-null title string takes precedence over the title resource id. The navigator used
        // here was injected by addBinding during onCreateView, which runs before onResume.
        if (this.model.getDefaultTitleString() != null) {
            this.model.getNavigator().setCustomTitle(this.model.getDefaultTitleString());
        } else {
            this.model.getNavigator().setTitleResource(this.model.getDefaultTitleResource());
        }

        this.model.getNavigator().setCurrentTag(this.model.getTag());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View v = inflater.inflate(layoutResource, container, false);

        this.addBinding(new ViewModelSync(v), this.model);

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Each view is refreshed before its observer is attached, which picks up any model changes
        // made while the fragment was stopped.
        for (Binding binding : bindings) {
            binding.sync.SetViewFromViewModel(binding.model, false);
            binding.bind();
        }

        started = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bindings refer to the destroyed view, so they are dropped; the next onCreateView
        // adds a fresh one.
        bindings.clear();
    }

    @Override
    public void onStop() {
        super.onStop();

        // deleteObservers clears every observer on each bound model, not only the one bind()
        // added, so views receive no updates while the fragment is stopped.
        for (Binding binding : bindings) {
            binding.model.deleteObservers();
        }

        started = false;
    }
}
