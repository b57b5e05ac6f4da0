/*
 * Binds an advice row's two text views into a PerformanceAdviceAdapter.ViewHolder by id and clears
 * them again on unbind, throwing if unbind is repeated.
 */
package ie.renvalix.android.incab.performance.Ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ie.renvalix.android.incab.performance.R;

public class PerformanceAdviceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PerformanceAdviceAdapter.ViewHolder target;

  /**
   * Both lookups throw, naming the field, if the row layout lacks the id or the view is not a
   * TextView.
   */
  @UiThread
  public PerformanceAdviceAdapter$ViewHolder_ViewBinding(PerformanceAdviceAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.detailedAdviceProfile = Utils.findRequiredViewAsType(source, R.id.detailed_advice_profile, "field 'detailedAdviceProfile'", TextView.class);
    target.detailedAdviceText = Utils.findRequiredViewAsType(source, R.id.detailed_advice_text, "field 'detailedAdviceText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PerformanceAdviceAdapter.ViewHolder target = this.target;
    // Guards against a second unbind, since the first sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detailedAdviceProfile = null;
    target.detailedAdviceText = null;
  }
}
