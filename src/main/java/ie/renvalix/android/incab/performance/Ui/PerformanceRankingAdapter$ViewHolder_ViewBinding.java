/*
 * Binds a ranking row's arrow marker and name text into a PerformanceRankingAdapter.ViewHolder by
 * id, and nulls both fields on unbind.
 */
package ie.renvalix.android.incab.performance.Ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ie.renvalix.android.incab.performance.R;

public class PerformanceRankingAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PerformanceRankingAdapter.ViewHolder target;

  /**
   * Construction throws, naming the field, if the ranking_item layout lacks either id or the view
   * has another type.
   */
  @UiThread
  public PerformanceRankingAdapter$ViewHolder_ViewBinding(PerformanceRankingAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.driver_ranking_marker = Utils.findRequiredViewAsType(source, R.id.driver_ranking_marker, "field 'driver_ranking_marker'", ImageView.class);
    target.driver_ranking_driver_name = Utils.findRequiredViewAsType(source, R.id.driver_ranking_driver_name, "field 'driver_ranking_driver_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PerformanceRankingAdapter.ViewHolder target = this.target;
    // A second unbind throws because the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.driver_ranking_marker = null;
    target.driver_ranking_driver_name = null;
  }
}
