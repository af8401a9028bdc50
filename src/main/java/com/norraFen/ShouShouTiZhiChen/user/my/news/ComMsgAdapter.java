/*
 * Base RecyclerView adapter for like and comment notification rows. Each row shows the sender's
 * avatar, name and time, an optional image, a message line and the post content, which is prefixed
 * by the current user's nickname. For MsgOfPinLun items the message line is the comment text; for
 * other items it is a fixed "liked me" string. Subclasses decide what the avatar tap (toUser) and
 * the whole-row tap (toDetail) do, and both receive the item and its position.
 */
package com.norraFen.ShouShouTiZhiChen.user.my.news;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.net.domain.MsgOfPinLun;
import com.norraFen.ShouShouTiZhiChen.net.domain.MsgOfZan;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.user.UserEntity;
import com.norraFen.ShouShouTiZhiChen.sharedpreferences.SharedPrefereceUser;
import com.norraFen.ShouShouTiZhiChen.userModule.UserUtil;
import com.sytero.modes.adapter.RecycleAdapter;
import com.sytero.utils.ViewUtil;

import java.util.List;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.shaper.CircleImageShaper;

abstract class ComMsgAdapter<D extends MsgOfZan> extends RecycleAdapter<D, ComMsgAdapter.ThisTag> {
    /**
     * Read once in the constructor and used for every row's nickname. A change to the stored user
     * takes effect only in a new adapter.
     */
    private UserEntity userEntity = null;

    public ComMsgAdapter(List<D> data, Context context) {
        super(data, context);
        userEntity = SharedPrefereceUser.read();
    }

    @Override
    public int loadItemView() {
        return R.layout.item_list_news;
    }

    @Override
    public ThisTag instanceTag(View convertView) {
        return new ThisTag(convertView);
    }

    @Override
    public void handDataAndView(ThisTag thisTag, final D item, final int position) {
        UserUtil.userSetImage(thisTag.user_image, item.getPhoto());
        thisTag.user_name.setText(item.getFrom_name());
        thisTag.add_time.setText(item.getAdd_date());
        // A null or empty image hides the view. The else branch sets it visible again because a
        // recycled row may still be hidden from an earlier item.
        if (TextUtils.isEmpty(item.getImage())) {
            thisTag.content_image.setVisibility(View.GONE);
        } else {
            thisTag.content_image.displayImage(item.getImage());
            thisTag.content_image.setVisibility(View.VISIBLE);
        }
        // Comments show their remark text; every other MsgOfZan shows the fixed string.
        if (item instanceof MsgOfPinLun) {
            thisTag.msg_content.setText(((MsgOfPinLun) item).getRemark());
        } else {
            thisTag.msg_content.setText(R.string.had_zan_me);
        }
        thisTag.show_content.setText(Html.fromHtml(getHtml(userEntity.getNickname(), item.getContent())));
        // Listeners are set on every bind, so they always hold the current item and position and
        // never those of a recycled row.
        thisTag.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toDetail(item, position);
            }
        });
        thisTag.user_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toUser(item, position);
            }
        });
    }

    /**
     * Example: name "Ann" and content "hi" give "<font color='#EF7E01'>Ann</font><font
     * color='#000000'> :hi</font>", which Html.fromHtml renders as an orange name followed by "
     * :hi" in black.
     */
    private String getHtml(String name, String content) {
        String nameHtml = "<font color='#EF7E01'>" + name + "</font>";
        String contentHtml = "<font color='#000000'> :" + content + "</font>";
        return nameHtml + contentHtml;
    }

    protected abstract void toUser(D item, int position);

    protected abstract void toDetail(D item, int position);

    /**
     * Holds the row's views, looked up once when the row view is created.
     */
    public static class ThisTag extends RecycleAdapter.RecycleTag {
        private SketchImageView user_image;
        private TextView user_name;
        private TextView add_time;
        private SketchImageView content_image;
        private TextView show_content;
        private TextView msg_content;
        private LinearLayout itemLayout;

        public ThisTag(View itemView) {
            super(itemView);
            user_image = $View(R.id.user_image);
            // The avatar is drawn as a circle, and content images are resized to a 50dp square
            // before display.
            user_image.getOptions().setShaper(new CircleImageShaper());
            user_name = $View(R.id.user_name);
            add_time = $View(R.id.add_time);
            content_image = $View(R.id.content_image);
            content_image.getOptions().setResize(ViewUtil.dip2px(50.0F), ViewUtil.dip2px(50.0F));
            show_content = $View(R.id.show_content);
            msg_content = $View(R.id.msg_content);
            itemLayout = $View(R.id.itemLayout);
        }
    }
}
