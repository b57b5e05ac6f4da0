/*
 * Binds AdviceActivity's four view fields to views in its layout by id, and clears them again on
 * unbind. Each lookup is required, so a view missing from the layout or of another type makes
 * construction throw, with the field named in the message.
 */
package ie.renvalix.android.incab.performance.Ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ie.renvalix.android.incab.performance.R;

public class AdviceActivity_ViewBinding implements Unbinder {
  private AdviceActivity target;

  public AdviceActivity_ViewBinding(AdviceActivity target) {
    // With no view given, the lookup runs over the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AdviceActivity_ViewBinding(AdviceActivity target, View source) {
    this.target = target;

    target.advice_title = Utils.findRequiredViewAsType(source, R.id.advice_full_title, "field 'advice_title'", TextView.class);
    target.general_advice_title = Utils.findRequiredViewAsType(source, R.id.general_advice_title, "field 'general_advice_title'", TextView.class);
    target.general_advice_text = Utils.findRequiredViewAsType(source, R.id.general_advice_text, "field 'general_advice_text'", TextView.class);
    target.detail_advice_List = Utils.findRequiredViewAsType(source, R.id.detailed_advice_list, "field 'detail_advice_List'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AdviceActivity target = this.target;
    // A second unbind fails loudly because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.advice_title = null;
    target.general_advice_title = null;
    target.general_advice_text = null;
    target.detail_advice_List = null;
  }
}
