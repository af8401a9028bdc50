/*
 * Shows the current user's collected posts as a list that pages 15 at a time, with pull-to-refresh
 * and scroll-to-load-more. initView sets up the views and an adapter built on collectList, then
 * requests page 0. makeListView serves both paths: a refresh resets pageIndex to 0 and a load-more
 * advances it, then it sends uid, pageIndex and pageSize. On success it runs on the UI thread and
 * either replaces or extends collectList. A failure or a non-zero error code only stops the
 * spinners and, for a load-more, steps pageIndex back.
 */
package com.norraFen.ShouShouTiZhiChen.user.my;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.base.TitleActivity;
import com.norraFen.ShouShouTiZhiChen.domain.AttentionInfo;
import com.norraFen.ShouShouTiZhiChen.homeModule.community.adapter.DynamicListAdapter;
import com.norraFen.ShouShouTiZhiChen.homeModule.community.category.TieziInfoActivity;
import com.norraFen.ShouShouTiZhiChen.homeModule.community.dynamic.Tiezi;
import com.norraFen.ShouShouTiZhiChen.sharedpreferences.SharedPrefereceUser;
import com.norraFen.ShouShouTiZhiChen.userModule.community.MyAttentionUserInfoHomeActivity;
import com.sytero.modes.net.OKHttpUtil;
import com.sytero.net.NetRespListener;
import com.sytero.net.NetResult;
import com.sytero.utils.ViewUtil;
import com.squareup.okhttp.Request;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.io.IOException;
import java.util.ArrayList;

public class MyCollectActivity extends TitleActivity implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeMenuRecyclerView recyclerView;
    private DynamicListAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * The first request sets this to 0, and each load-more adds one and takes it back when it
     * fails. It is the zero-based page of the latest request that did not fail.
     */
    private int pageIndex = -1;
    /**
     * The adapter is given this same instance; makeListView only clears and appends to it, then
     * calls notifyDataSetChanged.
     */
    ArrayList<Tiezi> collectList = new ArrayList<>();

    @Override
    public int loadLayout() {
        return R.layout.activity_my_collect;
    }

    @Override
    public void initView() {
        titleBar.setLeftImage(R.mipmap.back_white);
        titleBar.setTitle(R.string.my_collect_list);
        recyclerView = $View(R.id.recyclerView);
        refreshLayout = $View(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(this, R.color.page_color), -1, ViewUtil.dip2px(this, 12.0F)));
        recyclerView.useDefaultLoadMore();
        // Reports "not empty, more available" before any data arrives, so load-more is active from
        // the start.
        recyclerView.loadMoreFinish(false, true);
        recyclerView.setLoadMoreListener(new SwipeMenuRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                makeListView(true);
            }
        });
        // Rows reuse the shared post layout but hide the bottom bar, the delete button and the
        // top-right area, which leaves the top-right space reserved. A post tap opens its detail
        // by tid, and an author tap opens that user's home page.
        adapter = new DynamicListAdapter(collectList, this) {
            @Override
            public void handDataAndView(Tag tag, Tiezi tiezi, int position) {
                super.handDataAndView(tag, tiezi, position);
                tag.bottom_layout.setVisibility(View.GONE);
                tag.top_right_delete_btn.setVisibility(View.GONE);
                tag.right_top_layout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTieziClick(Tiezi tiezi, int position) {
                Intent intent = new Intent(MyCollectActivity.this.getUI(), TieziInfoActivity.class);
                intent.putExtra("tid", tiezi.getId());
                // Passes the tapped row's position along with the detail intent.
                MyCollectActivity.this.jumpFor(intent, position);
            }

            @Override
            public void goToUser(Tiezi tiezi) {
                // Builds an AttentionInfo from the post's author fields, which is the form the
                // user home screen takes under the "list" extra.
                AttentionInfo author = new AttentionInfo();
                author.setNickname(tiezi.getNickname());
                author.setPhoto(tiezi.getPhoto());
                author.setUid(tiezi.getUid());
                Intent intent = new Intent(MyCollectActivity.this.getUI(), MyAttentionUserInfoHomeActivity.class);
                intent.putExtra("list", author);
                MyCollectActivity.this.jump(intent);
            }
        };
        recyclerView.setAdapter(adapter);
        // Issued only after the adapter is attached, so the success handler always has an adapter
        // to notify.
        makeListView(false);
    }

    private void makeListView(final boolean isLoadMores) {
        if (isLoadMores) {
            // Worked example: pageIndex starts at -1 and the first load sets it to 0. A load-more
            // raises it to 1; if that fails it drops back to 0, so the next scroll asks for page 1
            // again.
            pageIndex++;
        } else {
            pageIndex = 0;
        }
        getNet().myCollect(new NetRespListener<NetResult<ArrayList<Tiezi>>>() {
            @Override
            public void onFailure(Request request, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the spinner stops, a failed load-more's page is asked for
                        // again, and the list still reports more pages, so scrolling again retries.
                        if (isLoadMores) {
                            pageIndex--;
                        }
                        refreshLayout.setRefreshing(false);
                        recyclerView.loadMoreFinish(false, true);
                    }
                });
            }

            @Override
            public void onResponse(final NetResult<ArrayList<Tiezi>> result) {
                // Only errorCode 0 touches the list. Any other code leaves the data as it was and
                // is handled like a failure.
                if (result.getErrorCode() == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(false);
                            // The first argument marks the page as empty. The second keeps
                            // load-more on only for a full page: 15 items gives true, while 7 or 0
                            // gives false and stops further loads. It must match the pageSize sent
                            // below.
                            recyclerView.loadMoreFinish(result.getData().size() == 0, result.getData().size() == 15);
                            if (!isLoadMores) {
                                // A refresh drops the old rows so page 0 replaces them; a
                                // load-more keeps them and appends.
                                collectList.clear();
                            }
                            collectList.addAll(result.getData());
                            adapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    // The arguments are null, but the failure handler reads only isLoadMores, so
                    // the page rollback and spinner reset still happen.
                    onFailure(null, null);
                }
            }
        }, new OKHttpUtil.Param("uid", SharedPrefereceUser.read().getUid())
                , new OKHttpUtil.Param("pageIndex", pageIndex + "")
                , new OKHttpUtil.Param("pageSize", "15")
        );
    }

    @Override
    public void onRefresh() {
        makeListView(false);
    }
}
