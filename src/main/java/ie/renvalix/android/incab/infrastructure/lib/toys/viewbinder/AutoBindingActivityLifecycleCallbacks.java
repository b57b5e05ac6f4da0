/*
 * Connects any activity that implements AutoBindable to its view model across the activity
 * lifecycle; all other activities are ignored. On creation the model is restored from saved state,
 * and on save the model and layout id are written back into the bundle. On start the ViewModelSync
 * is created if missing, the views are filled from the model, and a new observer is subscribed to
 * the model. On stop every observer of the model is removed, so while the activity is visible
 * exactly one observer added here is attached.
 */
package ie.renvalix.android.incab.infrastructure.lib.toys.viewbinder;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import ie.renvalix.android.incab.infrastructure.lib.logging.BTLog;

import java.io.Serializable;
import java.util.Observable;
import java.util.Observer;

public class AutoBindingActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    final String LOGTAG = this.getClass().getCanonicalName();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if(activity instanceof AutoBindable && savedInstanceState != null){
            //restore view model
            Serializable rawModel = savedInstanceState.getSerializable(AutoBindable.ARG_VIEWMODEL);
            // Only a ViewModel instance replaces the activity's model; an entry of another type,
            // or no entry at all, leaves the current model in place and just logs a warning.
            if(rawModel instanceof ViewModel) {
                ((AutoBindable) activity).setModel((ViewModel) rawModel);
            }else if(rawModel != null){
                BTLog.w(activity,
                        LOGTAG,
                        String.format("Failed to load instance state, Expected viewmodel of type %s, got %s",
                                ViewModel.class.getCanonicalName(),
                                rawModel.getClass().getCanonicalName()));
            }else{
                BTLog.w(activity,
                        LOGTAG,
                        "Failed to load instance state, viewmodel was not part of state");
            }

        }
    }

    @Override
    public void onActivityStarted(final Activity activity) {
        if(activity instanceof AutoBindable) {
            // getModel() must return non-null by the time the activity starts, because both the
            // sync and the observer use it. The sync is built once around the view whose id equals
            // getLayoutResource() and is reused on later starts. The first write passes true, and
            // observer-driven writes pass false.
            final AutoBindable bindable = (AutoBindable) activity;

            //load view model
            if (bindable.getSync() == null)
                bindable.setSync(new ViewModelSync(activity.findViewById(bindable.getLayoutResource())));

            //sync view
            bindable.getSync().SetViewFromViewModel(bindable.getModel(), true);

            //watch viewmodel for changes
            bindable.getModel().addObserver(new Observer() {
                @Override
                public void update(Observable observable, Object o) {
                    // Only notifyObservers() with no argument, which delivers null, triggers a
                    // re-sync; notifications that carry an argument are ignored. Sync failures are
                    // logged instead of being thrown back to the code that called notify.
                    if(o == null) {
                        try {
                            bindable.getSync().SetViewFromViewModel(bindable.getModel(), false);
                        }catch (Exception ex){
                            BTLog.e(LOGTAG, "Error occured syncing viewmodel",ex);
                        }
                    }

                }
            });
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // deleteObservers drops every observer on the model, including any registered elsewhere,
        // so the observers added in onActivityStarted do not pile up over repeated start/stop
        // cycles.
        if(activity instanceof AutoBindable){
            //Clear all view model observers
            ((AutoBindable)activity).getModel().deleteObservers();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // The model is stored under the key onActivityCreated reads, so it must be Serializable to
        // survive recreation; the layout id is written but never read back by this class.
        if(activity instanceof AutoBindable && outState !=null){
            AutoBindable bindable = (AutoBindable)activity;
            //save view model
            outState.putSerializable(AutoBindable.ARG_VIEWMODEL,bindable.getModel());
            //save layout
            outState.putInt(AutoBindable.ARG_LAYOUT,bindable.getLayoutResource());
        }

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
