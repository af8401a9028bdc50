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

  private View mineUserheaderSivView;

  private View page4SettingView;

  private View editInfoView;

  private View page3PostView;

  private View page3AttentionView;

  private View page3StudentView;

  private View mineMsgView;

  private View page3CollectView;

  @UiThread
  public FragmentMine_ViewBinding(final FragmentMine target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.mine_userheader_siv, "field 'sivUserHeader' and method 'user_imageCliCk'");
    target.sivUserHeader = Utils.castView(view, R.id.mine_userheader_siv, "field 'sivUserHeader'", SketchImageView.class);
    mineUserheaderSivView = view;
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
    page4SettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.user_imageCliCk(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_info, "method 'user_imageCliCk'");
    editInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.user_imageCliCk(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.page3_post, "method 'user_imageCliCk'");
    page3PostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.user_imageCliCk(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.page3_attention, "method 'user_imageCliCk'");
    page3AttentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.user_imageCliCk(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.page3_student, "method 'user_imageCliCk'");
    page3StudentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.user_imageCliCk(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_msg, "method 'user_imageCliCk'");
    mineMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.user_imageCliCk(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.page3_collect, "method 'user_imageCliCk'");
    page3CollectView = view;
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

    mineUserheaderSivView.setOnClickListener(null);
    mineUserheaderSivView = null;
    page4SettingView.setOnClickListener(null);
    page4SettingView = null;
    editInfoView.setOnClickListener(null);
    editInfoView = null;
    page3PostView.setOnClickListener(null);
    page3PostView = null;
    page3AttentionView.setOnClickListener(null);
    page3AttentionView = null;
    page3StudentView.setOnClickListener(null);
    page3StudentView = null;
    mineMsgView.setOnClickListener(null);
    mineMsgView = null;
    page3CollectView.setOnClickListener(null);
    page3CollectView = null;
  }
}
