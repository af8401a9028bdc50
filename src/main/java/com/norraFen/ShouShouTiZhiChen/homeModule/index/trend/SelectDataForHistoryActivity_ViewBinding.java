/*
 * Binds SelectDataForHistoryActivity's calendarView and btnSure to the views with ids
 * calendar_view and buttom_sure_btn. When given only the activity, it looks them up under the
 * window's decor view. unbind() nulls both fields and drops the target.
 */
package com.norraFen.ShouShouTiZhiChen.homeModule.index.trend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.calendarModule.DayPickerView;

public class SelectDataForHistoryActivity_ViewBinding implements Unbinder {
  private SelectDataForHistoryActivity target;

  @UiThread
  public SelectDataForHistoryActivity_ViewBinding(SelectDataForHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectDataForHistoryActivity_ViewBinding(SelectDataForHistoryActivity target,
      View source) {
    this.target = target;

    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendar_view, "field 'calendarView'", DayPickerView.class);
    target.btnSure = Utils.findRequiredViewAsType(source, R.id.buttom_sure_btn, "field 'btnSure'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectDataForHistoryActivity target = this.target;
    // A second unbind() finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.calendarView = null;
    target.btnSure = null;
  }
}
