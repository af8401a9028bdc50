package com.norraFen.ShouShouTiZhiChen.homeModule.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norraFen.ShouShouTiZhiChen.R;

import me.panpf.sketch.SketchImageView;

public class FragmentMine_ViewBinding implements Unbinder {
  private FragmentMine target;

  private View view2131231092;

  private View view2131231164;

  private View view2131230891;

  private View view2131231160;

  private View view2131231156;

  private View view2131231161;

  private View view2131231091;

  private View view2131231157;

  @UiThread
  public FragmentMine_ViewBinding(final FragmentMine target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.mine_userheader_siv, "field 'sivUserHeader' and method 'user_imageCliCk'");
    target.sivUserHeader = Utils.castView(view, R.id.mine_userheader_siv, "field 'sivUserHeader'", SketchImageView.class);
    view2131231092 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.user_imageCliCk(clickedView);
      }
    });
    target.tvTieZiCount = Utils.findRequiredViewAsType(source, R.id.tiezi_num, "field 'tvTieZiCount'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.my_ecommend_list, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.page4_setting, "method 'user_imageCliCk'");
    view2131231164 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.user_imageCliCk(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_info, "method 'user_imageCliCk'");
    view2131230891 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.user_imageCliCk(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.page3_post, "method 'user_imageCliCk'");
    view2131231160 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.user_imageCliCk(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.page3_attention, "method 'user_imageCliCk'");
    view2131231156 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.user_imageCliCk(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.page3_student, "method 'user_imageCliCk'");
    view2131231161 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.user_imageCliCk(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_msg, "method 'user_imageCliCk'");
    view2131231091 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.user_imageCliCk(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.page3_collect, "method 'user_imageCliCk'");
    view2131231157 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.user_imageCliCk(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentMine target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sivUserHeader = null;
    target.tvTieZiCount = null;
    target.recyclerView = null;
    target.refreshLayout = null;

    view2131231092.setOnClickListener(null);
    view2131231092 = null;
    view2131231164.setOnClickListener(null);
    view2131231164 = null;
    view2131230891.setOnClickListener(null);
    view2131230891 = null;
    view2131231160.setOnClickListener(null);
    view2131231160 = null;
    view2131231156.setOnClickListener(null);
    view2131231156 = null;
    view2131231161.setOnClickListener(null);
    view2131231161 = null;
    view2131231091.setOnClickListener(null);
    view2131231091 = null;
    view2131231157.setOnClickListener(null);
    view2131231157 = null;
  }
}
