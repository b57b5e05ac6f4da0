package ie.renvalix.android.incab.performance.ActivityModules;

import dagger.Component;

import ie.renvalix.android.incab.performance.PerformanceComponent;
import ie.renvalix.android.incab.performance.Ui.AdviceActivity;
import ie.renvalix.android.incab.performance.Ui.PerformanceActivity;

/**
 * Activity level component that depends on the performance component.
 */

@Component(dependencies = {PerformanceComponent.class}, modules = {ActivityModule.class})
public interface ActivityComponent {

   /**
    * injects into a performance activity.
    *
    * @param instance the activity to inject
    */
   void inject(PerformanceActivity instance);

   /**
    * injects into an advice activity.
    *
    * @param instance the activity to inject
    */
   void inject(AdviceActivity instance);

}
