/*
 * ListView adapter for notice rows, each showing a date, the notice content and a download
 * control. A tap on the download control calls the abstract upDataApp, which the subclass
 * supplies, and carries no row or item data.
 */
package com.norraFen.ShouShouTiZhiChen.user.my.news;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.domain.NewsInformInfo;
import com.sytero.modes.adapter.BaseListAdapter;

import java.util.ArrayList;

public abstract class NewsInformAdapter extends BaseListAdapter<NewsInformInfo, NewsInformAdapter.ThisTag> {
    public NewsInformAdapter(Context context, ArrayList<NewsInformInfo> datas) {
        super(context, datas);
    }

    @Override
    public int loadItemView() {
        return R.layout.item_list_inform;
    }

    @Override
    public ThisTag instanceTag(View convertView) {
        return new ThisTag(convertView);
    }

    @Override
    public void handDataAndView(ThisTag thisTag, NewsInformInfo newsInformInfo, int position) {
        // A null entry skips binding. A recycled row then keeps the text and listener it last
        // showed.
        if (newsInformInfo != null) {
            thisTag.timeTv.setText(newsInformInfo.getAdd_date());
            thisTag.contentTv.setText(newsInformInfo.getContent());
            // The listener is set again on every bind, but it calls upDataApp the same way
            // whichever row is tapped.
            thisTag.downLoadTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    upDataApp();
                }
            });
        }
    }

    /**
     * Holds the row's three text views, looked up once per row view.
     */
    public static class ThisTag extends Tag {
        private TextView timeTv;
        private TextView contentTv;
        private TextView downLoadTv;

        public ThisTag(View view) {
            super(view);
            timeTv = $View(R.id.inform_time);
            contentTv = $View(R.id.inform_content);
            downLoadTv = $View(R.id.download_app);
        }
    }

    protected abstract void upDataApp();
}
