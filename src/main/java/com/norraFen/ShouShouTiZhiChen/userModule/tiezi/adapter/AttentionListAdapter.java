/*
 * Binds each AttentionInfo to a list row showing its avatar, its nickname and a follow toggle
 * whose background, text and text color all switch on isChoice(). Taps on the toggle and on the
 * whole row go to two abstract hooks, so a subclass decides what each tap does. The adapter itself
 * never changes isChoice. ThisTag looks up the row's views once, when it is created, and sets the
 * avatar to draw as a circle.
 */
package com.norraFen.ShouShouTiZhiChen.userModule.tiezi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.domain.AttentionInfo;
import com.norraFen.ShouShouTiZhiChen.userModule.UserUtil;
import com.sytero.modes.adapter.BaseListAdapter;

import java.util.ArrayList;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.shaper.CircleImageShaper;

public abstract class AttentionListAdapter
    extends BaseListAdapter<AttentionInfo, AttentionListAdapter.ThisTag> {

    public AttentionListAdapter(Context argContext, ArrayList<AttentionInfo> argDatas) {
        super(argContext, argDatas);
    }

    @Override
    public int loadItemView() {
        return R.layout.item_list_attention;
    }

    @Override
    public ThisTag instanceTag(View argConverView) {
        return new ThisTag(argConverView);
    }

    @Override
    public void handDataAndView(ThisTag argTag, AttentionInfo argData, int argPosition) {
        // Copied into a final local so that the two anonymous click listeners below can capture
        // it.
        final AttentionInfo attentionInfo = argData;

        UserUtil.userSetImage(argTag.imageView, attentionInfo.getPhoto());
        //关注还是未关注
        argTag.care_layout.setBackgroundResource(attentionInfo.isChoice() ? R.drawable.atten_yes :
                R.drawable.atten_no);
        argTag.care_txt.setText(attentionInfo.isChoice() ? R.string.care_yes : R.string.care_no);
        argTag.care_txt.setTextColor(context.getResources()
          .getColor(attentionInfo.isChoice() ? R.color.atten_yes : R.color.atten_no));
        //设置名称
        argTag.name.setText(attentionInfo.getNickname());
        // Both listeners are replaced on every bind, so a view bound more than once reports the
        // item from its latest bind; any change of the follow state is left to the subclass's
        // onCareOrNot.
        argTag.care_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCareOrNot(attentionInfo);
            }
        });
        //item点击事件
        argTag.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClick(attentionInfo);
            }
        });
    }

    protected abstract void itemClick(AttentionInfo attentionInfo);

    protected abstract void onCareOrNot(AttentionInfo entity);

    public static class ThisTag extends Tag {

        private SketchImageView imageView;
        private TextView name;
        private View care_layout;
        private TextView care_txt;

        public ThisTag(View argView) {
            super(argView);

            imageView = $View(R.id.attention_image);
            name = $View(R.id.attention_name);
            care_layout = $View(R.id.care_layout);
            care_txt = $View(R.id.care_txt);
            // Set once per holder, so every image later loaded into this view is drawn as a
            // circle.
            imageView.getOptions().setShaper(new CircleImageShaper());
        }
    }
}
