/*
 * Binds the comments on a post. Each row has a round avatar, the commenter's name above the date,
 * and the comment text. A comment of type "reply" is prefixed with the reply label and the replied
 * user's nickname in green; any other type shows the plain content. The reply button passes the
 * row's position and comment to onAtPinglun, which a subclass implements.
 */
package com.norraFen.ShouShouTiZhiChen.homeModule.community.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.homeModule.community.dynamic.TieziPinglun;
import com.sytero.modes.adapter.RecycleAdapter;
import com.sytero.utils.ViewUtil;

import java.util.List;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.process.CircleImageProcessor;

public abstract class TieziPingLunAdapter extends RecycleAdapter<TieziPinglun,TieziPingLunAdapter.Tag> {

    public TieziPingLunAdapter(List<TieziPinglun> data, Context context) {
        super(data, context);
    }

    @Override
    public int loadItemView() {
        return R.layout.item_tiezi_ping_lun;
    }

    @Override
    public Tag instanceTag(View convertView) {
        return new Tag(convertView);
    }

    @Override
    public void handDataAndView(Tag t, final TieziPinglun pinglun, final int position) {

        // The name and date are built as HTML so the date sits on its own grey line below the
        // black name; the values go into the markup as they are.
        String nameAndDate = "<font color='black'>" + pinglun.getFrom_name() + "</font>" + "<br/>"
                + "<font color='#888888'>" + pinglun.getAdd_date() + "</font>";
        t.user_name_time.setText(Html.fromHtml(nameAndDate));


        // The comparison ignores case, so "Reply" and "REPLY" also take this branch.
        if (pinglun.getType().equalsIgnoreCase("reply")) {

            // The result reads as the reply label, then the replied nickname in green, then the
            // content in black.
            String content = "<font color='black'>" + context.getString(R.string.reply) + "</font>" + "<font color='#46B35D'>"
                    + pinglun.getNickname() + "</font> " + "<font color='black'>" + pinglun.getContent() + "</font>";
            t.content.setText(Html.fromHtml(content));

        } else {
            // Other types show the content as plain text, with no HTML parsing.
            t.content.setText(pinglun.getContent());
        }

        t.userHeader.displayImage(pinglun.getPhoto());

        // 回复用户
        t.btn_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAtPinglun(position, pinglun);
            }
        });

    }

    /**
     * Receives the position and comment of the row whose reply button was tapped.
     */
    public abstract void onAtPinglun(int position, TieziPinglun pinglun);


    public static class Tag extends RecycleTag {
        private SketchImageView userHeader;
        private TextView user_name_time;
        private ImageView btn_pinglun;
        private TextView content;
        public Tag(View itemView) {
            super(itemView);
            userHeader = (SketchImageView) $View(R.id.user_header);
            // These options are set once per holder, so every avatar bound into it is cropped to a
            // circle, falls back to header_default on error, and is resized to 36dp square.
            userHeader.getOptions().setProcessor(CircleImageProcessor.getInstance());
            userHeader.getOptions().setErrorImage(R.mipmap.header_default);
            userHeader.getOptions().setResize(ViewUtil.dip2px(36), ViewUtil.dip2px(36));

            user_name_time = (TextView) $View(R.id.user_name_time);
            btn_pinglun = (ImageView) $View(R.id.btn_pinglun);
            content = (TextView) $View(R.id.content);

        }
    }
}
