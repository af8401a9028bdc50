/*
 * Shows the logged-in user's own posts as a paged list with pull-to-refresh and load-more.
 * makeMyPost(false) serves both the first load and a refresh: it resets to page 0 and replaces the
 * list. makeMyPost(true) moves to the next page and appends to the list. A page of exactly 15
 * items tells the view that more may follow. The adapter subclass hides several row controls. It
 * sends author taps to the user home screen and post taps to the post detail screen.
 */
package com.norraFen.ShouShouTiZhiChen.userModule.tiezi;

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
import com.norraFen.ShouShouTiZhiChen.netModule.NetManager;
import com.norraFen.ShouShouTiZhiChen.sharedpreferences.SharedPrefereceUser;
import com.norraFen.ShouShouTiZhiChen.userModule.community.MyAttentionUserInfoHomeActivity;
import com.sytero.utils.ViewUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.ArrayList;

import ycnet.sytero.core.ycimpl.data.YCRespListData;
import ycnet.sytero.core.ycimpl.response.YCResponseListener;

/**
 * 我的发的手博列表
 */
public class MySendDynamicListActivity extends TitleActivity implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeMenuRecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;

    /**
     * -1 until the first request; a refresh sets it to 0 and each load-more adds one before the
     * request and takes it back when the request fails.
     */
    private int pageIndex = -1;

    ArrayList<Tiezi> postList = new ArrayList<>();
    private DynamicListAdapter adapter;

    @Override
    public int loadLayout() {
        return R.layout.activity_my_post;
    }

    @Override
    public void initView() {
        titleBar.setTitle(R.string.my_post_list);
        titleBar.setLeftImage(R.mipmap.back_white);
        recyclerView = $View(R.id.recyclerView);
        refreshLayout = $View(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        makeMyPost(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.useDefaultLoadMore();// 使用默认的加载更多的View。
        recyclerView.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(this, R.color.page_color), -1, ViewUtil.dip2px(this, 12)));
        // The arguments mean "not empty, has more", so the default load-more footer can fire
        // onLoadMore before any result arrives.
        recyclerView.loadMoreFinish(false, true);
        recyclerView.setLoadMoreListener(new SwipeMenuRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                makeMyPost(true);
            }
        });
        // The post adapter is reused here, with the row controls and click handling changed for
        // the user's own posts.
        adapter = new DynamicListAdapter(postList,this){
            @Override
            public void handDataAndView(Tag tag, Tiezi tiezi, int position) {
                super.handDataAndView(tag, tiezi, position);
                // After this sequence of calls, top_right_delete_btn is shown, and delete_btn, the
                // bottom-right layout, the report button, the top-right layout and only_my_see are
                // hidden.
                tag.top_right_delete_btn.setVisibility(View.GONE);
                tag.bottom_right_layout.setVisibility(View.GONE);
                tag.reportBtn.setVisibility(View.GONE);
                tag.delete_btn.setVisibility(View.VISIBLE);
                tag.right_top_layout.setVisibility(View.GONE);
                tag.top_right_delete_btn.setVisibility(View.VISIBLE);
                tag.only_my_see.setVisibility(View.GONE);
                tag.delete_btn.setVisibility(View.GONE);
            }

            @Override
            public void goToUser(Tiezi tiezi) {
                // An AttentionInfo is built from the post's author fields, so the author can be
                // opened on the same home screen that the follow list uses, under the key "list".
                AttentionInfo author = new AttentionInfo();
                author.setNickname(tiezi.getNickname());
                author.setPhoto(tiezi.getPhoto());
                author.setUid(tiezi.getUid());
                Intent intent = new Intent(context,MyAttentionUserInfoHomeActivity.class);
                intent.putExtra("list", author);
                context.startActivity(intent);
            }

            @Override
            public void onTieziClick(Tiezi tiezi, int position) {
                Intent intent = new Intent(getUI(), TieziInfoActivity.class);
                intent.putExtra("tid", tiezi.getId());
                jumpFor(intent, position);
            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * The page number is changed before the request, so the request below always uses the new
     * value.
     */
    private void makeMyPost(final boolean isLoadMore){
        if (isLoadMore){
            pageIndex ++;
        }else{
            pageIndex = 0;
        }
        NetManager.getNetManager().tieziList(SharedPrefereceUser.read().getUid(),
                pageIndex, new YCResponseListener<YCRespListData<Tiezi>>() {
                @Override
                public void onSuccess(final YCRespListData<Tiezi> data) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(false);
                            // The first argument (empty) is true only when the page came back with
                            // zero items. The second (more) is true only when exactly 15 came
                            // back. So 15 items allow another load, 9 end paging, and 0 mark the
                            // page empty with nothing more.
                            recyclerView.loadMoreFinish(data.getData().size() == 0, data
                                    .getData().size() == 15);
                            // A refresh or first load replaces the rows; load-more appends the new
                            // page after the existing ones.
                            if(!isLoadMore) postList.clear();
                            postList.addAll(data.getData());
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
                            // A failed load-more's page is asked for again, and the view is again
                            // marked as having more, so the user can retry loading.
                            if (isLoadMore) {
                                pageIndex--;
                            }
                            refreshLayout.setRefreshing(false);
                            recyclerView.loadMoreFinish(false, true);
                        }
                    });
                }
            });
    }

    @Override
    public void onRefresh() {
        makeMyPost(false);
    }
}
