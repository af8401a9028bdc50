/*
 * Shows system notices in a ListView. The "type" extra (default 1) picks the mode: 0 makes a
 * single request with the user's uid and fills informInfos, while any other value shows the
 * empty-state layout and hides the list. There is no paging or refresh.
 */
package com.norraFen.ShouShouTiZhiChen.user.my.news;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.base.TitleActivity;
import com.norraFen.ShouShouTiZhiChen.domain.NewsInformInfo;
import com.norraFen.ShouShouTiZhiChen.sharedpreferences.SharedPrefereceUser;
import com.sytero.modes.net.OKHttpUtil;
import com.sytero.net.NetRespListener;
import com.sytero.net.NetResult;
import com.sytero.utils.Loger;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.ArrayList;

public class NewsInformActivity extends TitleActivity {
    private ListView listView;
    private LinearLayout layout;
    private NewsInformAdapter adapter;
    private int type;
    /**
     * Shared with the adapter and refilled in place by makeMsgList.
     */
    ArrayList<NewsInformInfo> informInfos = new ArrayList<>();

    @Override
    public int loadLayout() {
        return R.layout.activity_news_inform;
    }

    @Override
    public void initView() {
        titleBar.setTitle(R.string.my_news_inform);
        titleBar.setLeftImage(R.mipmap.back_white);

        layout = $View(R.id.news_no_layout);
        listView = $View(R.id.msg_list);
        // A missing extra gives 1, which leads to the empty state.
        type = getIntent().getIntExtra("type", 1);
        choose(type);
        adapter = new NewsInformAdapter(this, informInfos) {
            @Override
            protected void upDataApp() {
            }
        };
        listView.setAdapter(adapter);
    }

    /**
     * Cases 1 and default do the same thing, so every type except 0 shows the empty state.
     */
    private void choose(int type) {
        switch (type) {
            case 0:
                makeMsgList();
                break;
            case 1:
                isNull();
                break;
            default:
                isNull();
                break;
        }
    }

    private void makeMsgList() {
        getNet().msgList(new NetRespListener<NetResult<ArrayList<NewsInformInfo>>>() {
            @Override
            public void onFailure(Request request, IOException e) {
                // A failed request is only logged, and the list stays as it was.
                Loger.e("查询用户信息失败");
            }

            @Override
            public void onResponse(final NetResult<ArrayList<NewsInformInfo>> result) {
                // Only errorCode 0 changes the list; any other code is ignored and nothing is
                // shown to the user.
                if (result.getErrorCode() == 0) {
                    NewsInformActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Clears the list first, so each response replaces earlier data
                            // instead of adding to it.
                            informInfos.clear();
                            informInfos.addAll(result.getData());
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }, new OKHttpUtil.Param("uid", SharedPrefereceUser.read().getUid()));
    }

    /**
     * Shows the empty-state layout and hides the list; this is public and can be called from
     * outside.
     */
    public void isNull() {
        layout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }
}
