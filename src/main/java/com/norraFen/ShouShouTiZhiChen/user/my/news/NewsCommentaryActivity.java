/*
 * Lists comment notifications for the current user, 15 per page, with pull-to-refresh and
 * scroll-to-load-more. initView reads the "type" extra and requests the first page through choose,
 * then sets up the list and a ComMsgAdapter over newsList. userGetCommentary handles both refresh
 * and load-more through pageIndex. On success it runs on the UI thread and replaces or extends
 * newsList. A failure or a non-zero error code stops the spinners and, for a load-more, rolls
 * pageIndex back.
 */
package com.norraFen.ShouShouTiZhiChen.user.my.news;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.base.TitleActivity;
import com.norraFen.ShouShouTiZhiChen.domain.AttentionInfo;
import com.norraFen.ShouShouTiZhiChen.homeModule.community.category.TieziInfoActivity;
import com.norraFen.ShouShouTiZhiChen.net.domain.MsgOfPinLun;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.user.UserEntity;
import com.norraFen.ShouShouTiZhiChen.sharedpreferences.SharedPrefereceUser;
import com.norraFen.ShouShouTiZhiChen.userModule.community.MyAttentionUserInfoHomeActivity;
import com.sytero.modes.net.OKHttpUtil;
import com.sytero.net.NetRespListener;
import com.sytero.net.NetResult;
import com.squareup.okhttp.Request;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.io.IOException;
import java.util.ArrayList;

public class NewsCommentaryActivity extends TitleActivity implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout refreshLayout;
    /**
     * Same rule as the collect list: 0 after a refresh, plus one per load-more that did not fail.
     */
    private int pageIndex = -1;
    private SwipeMenuRecyclerView recyclerView;
    private int type;
    private ComMsgAdapter<MsgOfPinLun> adapter;
    private LinearLayout linearLayout;
    /**
     * Read once in initView; its uid is sent with every page request.
     */
    private UserEntity userInfo = null;
    ArrayList<MsgOfPinLun> newsList = new ArrayList<>();

    @Override
    public int loadLayout() {
        return R.layout.activity_news_commentary;
    }

    @Override
    public void initView() {
        titleBar.setTitle(R.string.my_news_commentary2);
        titleBar.setLeftImage(R.mipmap.back_white);
        userInfo = SharedPrefereceUser.read();

        linearLayout = $View(R.id.news_no_layout);
        // The empty-state layout starts hidden.
        linearLayout.setVisibility(View.GONE);
        refreshLayout = $View(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = $View(R.id.recyclerView);

        // Falls back to 1 when the launching intent carries no "type" extra.
        type = getIntent().getIntExtra("type", 1);
        // The first page-0 request goes out here, before the load-more setup and the adapter below
        // are in place.
        choose(type, false);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.useDefaultLoadMore();
        // Turns load-more on before any data arrives.
        recyclerView.loadMoreFinish(false, true);
        recyclerView.setLoadMoreListener(new SwipeMenuRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                choose(type, true);
            }
        });
        // An avatar tap wraps the message's nickname, photo and uid in an AttentionInfo and opens
        // that user's home page. A row tap opens the post by tid, also passing the uid, and hands
        // on the row position.
        adapter = new ComMsgAdapter<MsgOfPinLun>(newsList, this) {
            @Override
            protected void toUser(MsgOfPinLun pinLun, int position) {
                AttentionInfo sender = new AttentionInfo();
                sender.setNickname(pinLun.getNickname());
                sender.setPhoto(pinLun.getPhoto());
                sender.setUid(pinLun.getUid());
                Intent intent = new Intent(NewsCommentaryActivity.this.getUI(), MyAttentionUserInfoHomeActivity.class);
                intent.putExtra("list", sender);
                NewsCommentaryActivity.this.jumpFor(intent, position);
            }

            @Override
            protected void toDetail(MsgOfPinLun pinLun, int position) {
                Intent intent = new Intent(NewsCommentaryActivity.this.getUI(), TieziInfoActivity.class);
                intent.putExtra("tid", pinLun.getTid());
                intent.putExtra("uid", pinLun.getUid());
                NewsCommentaryActivity.this.jumpFor(intent, position);
            }
        };
        recyclerView.setAdapter(adapter);
        // After any full data change, the adapter is re-attached if the RecyclerView has none at
        // that moment.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (recyclerView != null && recyclerView.getAdapter() == null) {
                    recyclerView.setAdapter(adapter);
                }
            }
        });
    }

    /**
     * Every call goes to userGetCommentary with the same isLoadMore flag.
     */
    private void choose(int type, boolean isLoadMore) {
        userGetCommentary(isLoadMore);
    }

    private void userGetCommentary(final boolean isLoadMore) {
        if (isLoadMore) {
            // Example: after a refresh pageIndex is 0, and two load-mores that succeed make it 2.
            // If the second one fails, it returns to 1 and the next scroll asks for page 2 again.
            pageIndex++;
        } else {
            pageIndex = 0;
        }
        getNet().userGetCommentary(new NetRespListener<NetResult<ArrayList<MsgOfPinLun>>>() {
            @Override
            public void onFailure(Request request, IOException e) {
                NewsCommentaryActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the spinner stops, a failed load-more's page is asked for
                        // again, and more pages stay available, so scrolling again retries.
                        if (isLoadMore) {
                            pageIndex--;
                        }
                        refreshLayout.setRefreshing(false);
                        recyclerView.loadMoreFinish(false, true);
                    }
                });
            }

            @Override
            public void onResponse(final NetResult<ArrayList<MsgOfPinLun>> result) {
                if (result.getErrorCode() == 0) {
                    NewsCommentaryActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(false);
                            // The page counts as empty at 0 items and keeps load-more on only at
                            // exactly 15, matching the pageSize sent below.
                            recyclerView.loadMoreFinish(result.getData().size() == 0, result.getData().size() == 15);
                            // A refresh replaces the list; a load-more appends to it.
                            if (!isLoadMore) {
                                newsList.clear();
                            }
                            newsList.addAll(result.getData());
                            adapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    // Any other code is handled like a failure.
                    onFailure(null, null);
                }
            }
        }, new OKHttpUtil.Param("uid", userInfo.getUid()), new OKHttpUtil.Param("pageIndex", pageIndex + "")
                , new OKHttpUtil.Param("pageSize", "15"));
    }

    @Override
    public void onRefresh() {
        choose(type, false);
    }
}
