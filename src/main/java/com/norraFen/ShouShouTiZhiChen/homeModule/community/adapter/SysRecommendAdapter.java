/*
 * Binds recommended posts to rows that show a thumbnail, title, content and date. A tap on the row
 * passes the post and its position to goToTiezi, which a subclass implements. A title or content
 * that contains both '<' and '>' is shown as empty instead of as its raw text. Each field is set
 * on every bind, except the date in one case, so recycled rows mostly drop the previous post's
 * values.
 */
package com.norraFen.ShouShouTiZhiChen.homeModule.community.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.norraFen.ShouShouTiZhiChen.MainApplication;
import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.homeModule.community.dynamic.Tiezi;
import com.sytero.modes.adapter.RecycleAdapter;

import java.util.ArrayList;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.request.Resize;

/**
 * 系统推荐文章铺满适配
 */
public abstract class SysRecommendAdapter extends RecycleAdapter<Tiezi, SysRecommendAdapter.ThisTag> {
    /**
     * The thumbnail edge in pixels, converted from 60dp with the application context once per
     * adapter.
     */
    private int imageWH = QMUIDisplayHelper.dp2px(MainApplication.getMainApplication(), 60);

    /**
     * 构造方法
     *
     * @param datas   数据集合
     * @param context 上下文
     */
    public SysRecommendAdapter(ArrayList<Tiezi> datas, Context context) {
        super(datas, context);
    }

    @Override
    public int loadItemView() {
        return R.layout.item_list_page3;
    }

    @Override
    public ThisTag instanceTag(View convertView) {
        return new ThisTag(convertView);
    }

    @Override
    public void handDataAndView(ThisTag thisTag, final Tiezi tiezi, final int position) {
        // A null item returns early, so the row keeps whatever it showed before.
        if (tiezi == null)
            return;
        /***
         * 图片
         */
        if (!TextUtils.isEmpty(tiezi.getPhoto())) {
            // The photo is decoded to exactly imageWH by imageWH. When the photo is empty, the
            // image view is cleared, so a recycled row shows no earlier post's photo.
            thisTag.image.getOptions().setResize(new Resize(imageWH, imageWH, Resize.Mode.EXACTLY_SAME));
            thisTag.image.displayImage(tiezi.getPhoto());
        } else {
            thisTag.image.setImageDrawable(null);
        }
        /**
         * 标题
         */
        if (!TextUtils.isEmpty(tiezi.getTitle())) {
            // A title that contains both characters anywhere is blanked, so "a<b>c" shows nothing;
            // a title with only one of them, such as "a<b", is shown unchanged.
            if (tiezi.getTitle().contains("<") && tiezi.getTitle().contains(">")) {
                thisTag.titleTv.setText("");
            } else {
                thisTag.titleTv.setText(tiezi.getTitle());
            }
        } else {
            thisTag.titleTv.setText("");
        }
        /**
         * 内容
         */
        if (!TextUtils.isEmpty(tiezi.getContent())) {
            // The same both-characters rule is applied to the content.
            if (tiezi.getContent().contains("<") && tiezi.getContent().contains(">")) {
                thisTag.contentTv.setText("");
            } else {
                thisTag.contentTv.setText(tiezi.getContent());
            }
        } else {
            thisTag.contentTv.setText("");
        }
        /***
         * 时间
         */
        if (!TextUtils.isEmpty(tiezi.getAdd_time())) {
            // Only a value longer than 10 characters is written, cut to its first 10; a
            // 19-character value keeps indexes 0 to 9.
            if (tiezi.getAdd_time().length() > 10)
                thisTag.timeTv.setText(tiezi.getAdd_time().substring(0, 10));
        } else {
            thisTag.timeTv.setText("");
        }
        // The listener is set again on every bind, so it captures this row's current post and
        // position.
        thisTag.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToTiezi(tiezi, position);
            }
        });

    }

    /**
     * 帖子跳转
     *
     * @param tiezi
     * @param position
     */
    protected abstract void goToTiezi(Tiezi tiezi, int position);

    /**
     * Holds the row's views, found once when the row is created and reused on every later bind.
     */
    public static class ThisTag extends RecycleTag {

        private RelativeLayout layout;
        private SketchImageView image;
        private TextView titleTv;       // 标题
        private TextView contentTv;     // 内容
        private TextView timeTv;        // 推荐时间

        /**
         * 构造函数
         *
         * @param view 数据View
         */
        public ThisTag(View view) {
            super(view);
            this.layout = (RelativeLayout) $View(R.id.page3_layout);
            this.image = (SketchImageView) $View(R.id.image);
            this.titleTv = (TextView) $View(R.id.title);
            this.contentTv = (TextView) $View(R.id.content);
            this.timeTv = (TextView) $View(R.id.time);
        }

    }

}
