/*
 * Binds news entries to rows of item_list_comunity_news: a title that is hidden when empty, the
 * first image at full width, and the date. Tapping a row starts NewsInfoActivity with the entry's
 * HTML URL in the "url" extra.
 */
package com.norraFen.ShouShouTiZhiChen.homeModule.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.homeModule.community.NewsInfoActivity;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.community.NewsEntity;
import com.sytero.modes.adapter.RecycleAdapter;
import com.sytero.utils.ViewUtil;

import java.util.List;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.request.Resize;

public class NewsListAdapter extends RecycleAdapter<NewsEntity, NewsListAdapter.Tag> {

    public NewsListAdapter(List<NewsEntity> data, Context context) {
        super(data, context);
    }

    @Override
    public int loadItemView() {
        return R.layout.item_list_comunity_news;
    }

    @Override
    public Tag instanceTag(View convertView) {
        return new Tag(convertView);
    }

    @Override
    public void handDataAndView(Tag t, final NewsEntity newsEntity, int position) {
        // Both branches set the visibility, so a reused row that hid its title for one entry shows
        // it again for the next.
        if (TextUtils.isEmpty(newsEntity.getTitle()))
            t.item_title.setVisibility(View.GONE);
        else {
            t.item_title.setText(newsEntity.getTitle());
            t.item_title.setVisibility(View.VISIBLE);
        }

        // A null or empty image list hides the picture; otherwise only the first image is shown.
        if (newsEntity.getImage() == null || newsEntity.getImage().size() <= 0) {
            t.item_image.setVisibility(View.GONE);
        } else {
            t.item_image.setVisibility(View.VISIBLE);
            // The image spans the screen width at a fixed 180 dp height, e.g. 1080 px wide by 180
            // dp converted to pixels.
            t.item_image.getOptions().setResize(new Resize(dm.widthPixels, ViewUtil.dip2px(180), Resize.Mode.EXACTLY_SAME));
            t.item_image.displayImage(newsEntity.getImage().get(0));
        }
        t.item_date.setText(newsEntity.getAdd_time());
        t.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewsInfoActivity.class);
                intent.putExtra("url", newsEntity.getHtml_url());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Holds the three row views, looked up once per item view.
     */
    public static class Tag extends RecycleAdapter.RecycleTag {
        public TextView item_title;
        public SketchImageView item_image;
        public TextView item_date;

        public Tag(View itemView) {
            super(itemView);
            item_title = (TextView) $View(R.id.item_title);
            item_image = (SketchImageView) $View(R.id.item_image);
            item_date = (TextView) $View(R.id.item_date);
        }
    }
}
