/*
 * Shows the stored user's praise messages as a paged list with pull-to-refresh and load-more at
 * the end of the list. A pull and a load-more both go through choose to unReadZan, which sets
 * pageIndex, asks NetManager for that page and, on the UI thread, either replaces or extends
 * praiseList. The adapter draws praiseList, so both change together. Tapping a row opens the
 * sender's home page or the post's detail page.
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
import com.norraFen.ShouShouTiZhiChen.net.domain.MsgOfZan;
import com.norraFen.ShouShouTiZhiChen.netModule.NetManager;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.user.UserEntity;
import com.norraFen.ShouShouTiZhiChen.sharedpreferences.SharedPrefereceUser;
import com.norraFen.ShouShouTiZhiChen.userModule.community.MyAttentionUserInfoHomeActivity;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;

import ycnet.sytero.core.ycimpl.data.YCRespListData;
import ycnet.sytero.core.ycimpl.response.YCResponseListener;

/**
 * 个人消息之点赞
 */

public class NewsPraiseActivity extends TitleActivity implements SwipeRefreshLayout.OnRefreshListener {
    protected SwipeMenuRecyclerView recyclerView;
    protected SwipeRefreshLayout refreshLayout;
    private LinearLayout linearLayout;
    /**
     * Read from the "type" extra with 1 as the default and handed to every choose call.
     */
    private int type;
    private ComMsgAdapter<MsgOfZan> adapter;
    /**
     * Starts at -1. A refresh sets it to 0, and each load-more adds one before its request goes
     * out and takes it back when the request fails.
     */
    protected int pageIndex = -1;
    protected UserEntity userInfo = null;
    /**
     * Backing list for the adapter: a refresh clears and refills it, and a load-more appends to
     * it.
     */
    ArrayList<MsgOfZan> praiseList = new ArrayList<>();

    @Override
    public int loadLayout() {
        return R.layout.activity_news_praise;
    }

    @Override
    public void initView() {
        titleBar.setTitle(R.string.my_news_praise);
        titleBar.setLeftImage(R.mipmap.back_white);
        // unReadZan sends this user's uid, so this read has to happen before the first choose call
        // below.
        userInfo = SharedPrefereceUser.read();
        linearLayout = $View(R.id.news_no_layout);
        linearLayout.setVisibility(View.GONE);
        refreshLayout = $View(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = $View(R.id.recyclerView);

        type = getIntent().getIntExtra("type", 1);
        choose(type, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 只需要调用这个方法，加载更多就可以使用了
        recyclerView.useDefaultLoadMore();
        // 是否还有更多数据？根据服务器返回值
        recyclerView.loadMoreFinish(false, true);
        // 设置加载更多监听
        recyclerView.setLoadMoreListener(new SwipeMenuRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // true makes unReadZan step to the next page instead of going back to page 0.
                choose(type, true);
            }
        });
        // The subclass supplies the two tap targets: toUser opens the sender's home page and
        // toDetail opens the post by its tid.
        adapter = new ComMsgAdapter<MsgOfZan>(praiseList, this) {
            @Override
            protected void toUser(MsgOfZan zan, int position) {
                // The sender's name, photo and uid are packed into an AttentionInfo, which is sent
                // as the "list" extra.
                AttentionInfo sender = new AttentionInfo();
                sender.setNickname(zan.getFrom_name());
                sender.setPhoto(zan.getPhoto());
                sender.setUid(zan.getUid());
                Intent intent = new Intent(getUI(), MyAttentionUserInfoHomeActivity.class);
                intent.putExtra("list", sender);
                jumpFor(intent, position);
            }

            @Override
            protected void toDetail(MsgOfZan zan, int position) {
                Intent intent = new Intent(getUI(), TieziInfoActivity.class);
                intent.putExtra("tid", zan.getTid());
                jumpFor(intent, position);
            }
        };
        recyclerView.setAdapter(adapter);
        // If the recycler has lost its adapter when the data changes, the adapter is attached
        // again.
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
     * 获取点赞消息（type 暂未使用）
     */
    private void choose(int type, boolean isLoadMore) {
        unReadZan(isLoadMore);
    }

    /**
     * 获取当前人的未读点赞消息
     */
    private void unReadZan(final boolean isLoadMore) {
        // Example: the first load asks for page 0, two load-mores ask for pages 1 and 2, and a
        // pull resets to page 0.
        if (isLoadMore) {
            pageIndex++;
        } else {
            pageIndex = 0;
        }
        NetManager.getNetManager().unReadZan(userInfo.getUid(), pageIndex, new YCResponseListener<YCRespListData<MsgOfZan>>() {
            @Override
            public void onSuccess(final YCRespListData<MsgOfZan> data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                        // An empty page reports no data, and exactly 15 items reports that more
                        // may follow. A page of 7 items ends load-more, and a page of 15 keeps it
                        // open.
                        recyclerView.loadMoreFinish(data.getData().size() == 0, data.getData().size() == 15);
                        // The list is cleared only when the response arrives, so the old rows stay
                        // visible while a refresh runs.
                        if (!isLoadMore) {
                            praiseList.clear();
                        }
                        praiseList.addAll(data.getData());
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the spinner stops, a failed load-more's page is asked for
                        // again, and load-more is left open, so scrolling to the end tries again.
                        if (isLoadMore) {
                            pageIndex--;
                        }
                        refreshLayout.setRefreshing(false);
                        // Same state as in initView: not empty, with more to load.
                        recyclerView.loadMoreFinish(false, true);
                    }
                });
            }
        });
    }

    private void isNull() {
        linearLayout.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh always starts again from page 0.
        choose(type, false);
    }
}
