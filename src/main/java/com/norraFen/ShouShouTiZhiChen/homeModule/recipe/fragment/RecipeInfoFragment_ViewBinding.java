/*
 * Wires the tvEmptyInfo field of a RecipeInfoFragment to the notRecipeTv view found under the
 * given root view, and clears that field again in unbind.
 */
package com.norraFen.ShouShouTiZhiChen.homeModule.recipe.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norraFen.ShouShouTiZhiChen.R;

public class RecipeInfoFragment_ViewBinding implements Unbinder {
  private RecipeInfoFragment target;

  @UiThread
  public RecipeInfoFragment_ViewBinding(RecipeInfoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is absent or is not a TextView.
    target.tvEmptyInfo = Utils.findRequiredViewAsType(source, R.id.notRecipeTv, "field 'tvEmptyInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecipeInfoFragment target = this.target;
    // A second call to unbind fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEmptyInfo = null;
  }
}
