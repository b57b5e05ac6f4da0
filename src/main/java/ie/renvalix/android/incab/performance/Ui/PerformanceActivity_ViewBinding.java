/*
 * Connects a PerformanceActivity to its layout. Each constructor looks up every required view by
 * id in the source view and stores it in the activity field of the same name. It also attaches a
 * debouncing click handler to the advisory text container, which forwards to the activity's
 * AdvisoryTextContainer_Click. The binding keeps the activity in target and the container in
 * view7f070045, so that unbind can later null every field it set and detach the listener. Binding
 * must run on the UI thread after the activity's content is in place, and unbind may run only
 * once.
 */
package ie.renvalix.android.incab.performance.Ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ie.renvalix.android.incab.performance.R;

public class PerformanceActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; a null here marks the binding as already cleared.
   */
  private PerformanceActivity target;

  /**
   * The only view that gets a listener; it is kept here so unbind can detach that listener.
   */
  private View view7f070045;

  /**
   * Binds against the window's decor view, so every id below must exist somewhere in the
   * activity's content; delegates to the two-argument constructor.
   */
  @UiThread
  public PerformanceActivity_ViewBinding(PerformanceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PerformanceActivity_ViewBinding(final PerformanceActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, when the id is absent or the view is not of the stated
    // class. A layout change that drops or retypes one of these views therefore fails here at bind
    // time rather than later as a null dereference.
    target.performance_main_layout = Utils.findRequiredViewAsType(source, R.id.performance_main_layout, "field 'performance_main_layout'", FrameLayout.class);
    target.loadingContainer = Utils.findRequiredViewAsType(source, R.id.loading_only_performance_data_placeholder, "field 'loadingContainer'", LinearLayout.class);
    target.noDataAvailable = Utils.findRequiredViewAsType(source, R.id.no_data_available_placeholder, "field 'noDataAvailable'", LinearLayout.class);
    target.scoreContainer = Utils.findRequiredViewAsType(source, R.id.performance_left_top, "field 'scoreContainer'", LinearLayout.class);
    target.timeContainer = Utils.findRequiredViewAsType(source, R.id.performance_left_middle, "field 'timeContainer'", LinearLayout.class);
    target.rankingContainer = Utils.findRequiredViewAsType(source, R.id.performance_right_container, "field 'rankingContainer'", LinearLayout.class);
    target.buttonContainer = Utils.findRequiredViewAsType(source, R.id.performance_left_bottom_container, "field 'buttonContainer'", LinearLayout.class);
    target.buttonInspection = Utils.findRequiredViewAsType(source, R.id.inspection_button, "field 'buttonInspection'", CategoryRankingButtonView.class);
    target.buttonSafety = Utils.findRequiredViewAsType(source, R.id.safety_button, "field 'buttonSafety'", CategoryRankingButtonView.class);
    target.buttonPerformance = Utils.findRequiredViewAsType(source, R.id.performance_button, "field 'buttonPerformance'", CategoryRankingButtonView.class);
    target.score_image = Utils.findRequiredViewAsType(source, R.id.score_image, "field 'score_image'", ImageView.class);
    target.score_symbol = Utils.findRequiredViewAsType(source, R.id.score_symbol, "field 'score_symbol'", TextView.class);
    target.time_period = Utils.findRequiredViewAsType(source, R.id.time_period, "field 'time_period'", TextView.class);
    target.myCurrentRanking = Utils.findRequiredViewAsType(source, R.id.my_current_ranking, "field 'myCurrentRanking'", TextView.class);
    target.rankedOf = Utils.findRequiredViewAsType(source, R.id.number_of_drivers_ranked, "field 'rankedOf'", TextView.class);
    target.driver_ranking_list = Utils.findRequiredViewAsType(source, R.id.driver_ranking_list, "field 'driver_ranking_list'", RecyclerView.class);
    target.categoryLayout = Utils.findRequiredViewAsType(source, R.id.categoryLayout, "field 'categoryLayout'", LinearLayout.class);
    target.performanceSeparator = Utils.findRequiredViewAsType(source, R.id.performance_separator, "field 'performanceSeparator'", LinearLayout.class);
    target.rankLayout = Utils.findRequiredViewAsType(source, R.id.ranklayout, "field 'rankLayout'", LinearLayout.class);
    target.performanceListTitle = Utils.findRequiredViewAsType(source, R.id.performance_list_title, "field 'performanceListTitle'", TextView.class);
    target.driverRankingListTitle = Utils.findRequiredViewAsType(source, R.id.driver_ranking_list_title, "field 'driverRankingListTitle'", TextView.class);
    target.performanceCategoriesRecyclerView = Utils.findRequiredViewAsType(source, R.id.performance_catergories, "field 'performanceCategoriesRecyclerView'", RecyclerView.class);
    target.advisory_read_more = Utils.findRequiredViewAsType(source, R.id.advisory_read_more, "field 'advisory_read_more'", TextView.class);
    target.advisory_text = Utils.findRequiredViewAsType(source, R.id.advisory_text, "field 'advisory_text'", TextView.class);
    // Looked up as a plain View because no activity field holds it; the method name in the
    // description only shapes the error message if the id is missing.
    view = Utils.findRequiredView(source, R.id.advisory_text_container, "method 'AdvisoryTextContainer_Click'");
    view7f070045 = view;
    // The debouncing listener ignores further clicks until its pending re-enable has run, so a
    // quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Uses the captured constructor argument rather than this.target, so it keeps working
        // while bound; unbind removes the listener so it cannot fire afterward.
        target.AdvisoryTextContainer_Click(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PerformanceActivity target = this.target;
    // A second call throws because target was nulled by the first; callers must unbind exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.performance_main_layout = null;
    target.loadingContainer = null;
    target.noDataAvailable = null;
    target.scoreContainer = null;
    target.timeContainer = null;
    target.rankingContainer = null;
    target.buttonContainer = null;
    target.buttonInspection = null;
    target.buttonSafety = null;
    target.buttonPerformance = null;
    target.score_image = null;
    target.score_symbol = null;
    target.time_period = null;
    target.myCurrentRanking = null;
    target.rankedOf = null;
    target.driver_ranking_list = null;
    target.categoryLayout = null;
    target.performanceSeparator = null;
    target.rankLayout = null;
    target.performanceListTitle = null;
    target.driverRankingListTitle = null;
    target.performanceCategoriesRecyclerView = null;
    target.advisory_read_more = null;
    target.advisory_text = null;

    // Removing the listener drops the anonymous handler, which captured the activity, from the
    // container view.
    view7f070045.setOnClickListener(null);
    view7f070045 = null;
  }
}
