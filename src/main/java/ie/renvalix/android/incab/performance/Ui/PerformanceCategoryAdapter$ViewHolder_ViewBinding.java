/*
 * Binds a category row's container, grade image, score text and name text into a
 * PerformanceCategoryAdapter.ViewHolder by id, and nulls them on unbind. Construction throws if
 * the category_item layout lacks any of the four ids or one has the wrong type.
 */
package ie.renvalix.android.incab.performance.Ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ie.renvalix.android.incab.performance.R;

public class PerformanceCategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PerformanceCategoryAdapter.ViewHolder target;

  /**
   * The field name perfomance_name_text must match the holder's field and the layout id exactly as
   * spelled.
   */
  @UiThread
  public PerformanceCategoryAdapter$ViewHolder_ViewBinding(PerformanceCategoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.linearLayoutContainer, "field 'container'", LinearLayout.class);
    target.performance_ranking_image = Utils.findRequiredViewAsType(source, R.id.performance_ranking_image, "field 'performance_ranking_image'", ImageView.class);
    target.performance_ranking = Utils.findRequiredViewAsType(source, R.id.performance_ranking, "field 'performance_ranking'", TextView.class);
    target.perfomance_name_text = Utils.findRequiredViewAsType(source, R.id.perfomance_name_text, "field 'perfomance_name_text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PerformanceCategoryAdapter.ViewHolder target = this.target;
    // A repeated unbind throws because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the holder's fields are cleared; the views themselves are left untouched.
    target.container = null;
    target.performance_ranking_image = null;
    target.performance_ranking = null;
    target.perfomance_name_text = null;
  }
}
