/*
 * Routes taps on the three message rows to the activity's click method, which receives the tapped
 * view to tell them apart, and sets no field of the activity. Each row is found under the root
 * view and kept here, so unbind can remove its listener and release it. A missing row makes the
 * constructor throw, and unbind works only once.
 */
package com.norraFen.ShouShouTiZhiChen.homeModule.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norraFen.ShouShouTiZhiChen.R;

/**
 * Sends the three message rows' taps to click.
 */
public class MyMsgActivity_ViewBinding implements Unbinder {
  private MyMsgActivity target;

  private View myNewsCommentaryView;

  private View myNewsPraiseView;

  private View myNewsInformView;

  @UiThread
  public MyMsgActivity_ViewBinding(MyMsgActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyMsgActivity_ViewBinding(final MyMsgActivity target, View source) {
    this.target = target;

    View view;
    // The description string only appears in the exception raised when the row is absent from the
    // layout.
    view = Utils.findRequiredView(source, R.id.my_news_commentary, "method 'click'");
    myNewsCommentaryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_news_praise, "method 'click'");
    myNewsPraiseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_news_inform, "method 'click'");
    myNewsInformView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMsgActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listeners keeps the rows from holding the activity through the listener classes
    // after unbind.
    myNewsCommentaryView.setOnClickListener(null);
    myNewsCommentaryView = null;
    myNewsPraiseView.setOnClickListener(null);
    myNewsPraiseView = null;
    myNewsInformView.setOnClickListener(null);
    myNewsInformView = null;
  }
}
