/*
 * Wiring happens once, in the constructor: each view is looked up in source and stored into
 * IndexFragment's fields, and the clickable ones get a listener that forwards to the fragment. The
 * click views are also kept in this object's own fields, because unbind needs them to remove the
 * listeners after the fragment's fields have been cleared.
 */
package com.norraFen.ShouShouTiZhiChen.homeModule.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norraFen.ShouShouTiZhiChen.R;

import com.qmuiteam.qmui.widget.QMUILoadingView;
import me.panpf.sketch.SketchImageView;

/**
 * Binds the home tab's header and plan views, and sends the six entry taps to onClick and the
 * avatar tap to user_imageCliCk.
 */
public class IndexFragment_ViewBinding implements Unbinder {
  private IndexFragment target;

  /**
   * Kept only so unbind can detach its listener; the same holds for the six fields below.
   */
  private View userHeaderView;

  private View planLayoutBtnView;

  private View itemCutPlanView;

  private View itemHealthView;

  private View itemHistoryView;

  private View itemVisitorView;

  private View trendLayoutView;

  @UiThread
  public IndexFragment_ViewBinding(final IndexFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the layout lacks the id, and the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.user_header, "field 'user_image' and method 'user_imageCliCk'");
    // The same view serves as both the field and the click source; castView fails if it is not a
    // SketchImageView.
    target.user_image = Utils.castView(view, R.id.user_header, "field 'user_image'", SketchImageView.class);
    userHeaderView = view;
    // ButterKnife's debouncing listener ignores further taps until a re-enable posted to the main
    // thread runs, so a quick double tap yields one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.user_imageCliCk(p0);
      }
    });
    target.targetLeftTV = Utils.findRequiredViewAsType(source, R.id.targetLeftTV, "field 'targetLeftTV'", TextView.class);
    target.targetRightTv = Utils.findRequiredViewAsType(source, R.id.targetRightTv, "field 'targetRightTv'", TextView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.load_plan_bar, "field 'loadingView'", QMUILoadingView.class);
    target.tvSetPlan = Utils.findRequiredViewAsType(source, R.id.set_plan_tv, "field 'tvSetPlan'", TextView.class);
    // plan_layout_btn is both stored as viewSetPlan and forwarded to onClick.
    view = Utils.findRequiredView(source, R.id.plan_layout_btn, "field 'viewSetPlan' and method 'onClick'");
    target.viewSetPlan = view;
    planLayoutBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These entries have no field, only a click; each passes the tapped view, so the single
    // onClick can tell them apart.
    view = Utils.findRequiredView(source, R.id.item_cut_plan, "method 'onClick'");
    itemCutPlanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_health, "method 'onClick'");
    itemHealthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_history, "method 'onClick'");
    itemHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_visitor, "method 'onClick'");
    itemVisitorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.trendLayout, "method 'onClick'");
    trendLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's view fields drops its references to this layout's views.
    target.user_image = null;
    target.targetLeftTV = null;
    target.targetRightTv = null;
    target.loadingView = null;
    target.tvSetPlan = null;
    target.viewSetPlan = null;

    // Listeners are removed before the references go, so the views no longer hold anonymous
    // listeners that capture target.
    userHeaderView.setOnClickListener(null);
    userHeaderView = null;
    planLayoutBtnView.setOnClickListener(null);
    planLayoutBtnView = null;
    itemCutPlanView.setOnClickListener(null);
    itemCutPlanView = null;
    itemHealthView.setOnClickListener(null);
    itemHealthView = null;
    itemHistoryView.setOnClickListener(null);
    itemHistoryView = null;
    itemVisitorView.setOnClickListener(null);
    itemVisitorView = null;
    trendLayoutView.setOnClickListener(null);
    trendLayoutView = null;
  }
}
