/*
 * Lists posts matching the search word from the intent extra "word", paging 15 at a time. initView
 * starts the first search and connects pull-to-refresh and load-more to searchTiezi, whose
 * UI-thread callback fills tieziArrayList (shared with the adapter) and toggles the empty notice.
 * Rows keep the base layout except the top-right delete button. Tapping a post opens
 * TieziInfoActivity, and onActivityResult writes the returned post back by request code. Tapping
 * the author opens that user's page.
 */
package com.norraFen.ShouShouTiZhiChen.homeModule.community;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.base.TitleActivity;
import com.norraFen.ShouShouTiZhiChen.domain.AttentionInfo;
import com.norraFen.ShouShouTiZhiChen.homeModule.community.adapter.DynamicListAdapter;
import com.norraFen.ShouShouTiZhiChen.homeModule.community.category.TieziInfoActivity;
import com.norraFen.ShouShouTiZhiChen.homeModule.community.dynamic.Tiezi;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.user.UserEntity;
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
import java.util.List;

public class SearchResultActivityBAk extends TitleActivity implements SwipeRefreshLayout.OnRefreshListener{

    protected SwipeMenuRecyclerView recyclerView;
    protected SwipeRefreshLayout refreshLayout;
    /**
     * -1 until a search runs: a refresh sets it to 0 and each load-more adds one.
     */
    protected int pageIndex = -1;

    protected UserEntity userInfo = null;
    /**
     * Becomes true on the first response; initView checks it so the opening search is not repeated
     * after data has arrived.
     */
    protected boolean hadLoadData = false;

    /**
     * Shared with tieziAdapter; searchTiezi clears or appends to it, and onActivityResult
     * overwrites single entries.
     */
    protected ArrayList<Tiezi> tieziArrayList = new ArrayList<>();
    protected DynamicListAdapter tieziAdapter = null;
    String keyword=null;
    private TextView noneTv;

    @Override
    public int loadLayout() {
        return R.layout.ui_search_result_list;
    }

    @Override
    public void initView() {
        keyword = getIntent().getStringExtra("word");

        titleBar.setTitle(R.string.search_result_title);
        noneTv=(TextView) $View(R.id.noneTv);
        userInfo = SharedPrefereceUser.read();
        // The callbacks of this search touch refreshLayout and recyclerView, which are only
        // assigned further down, so they rely on running after initView has finished.
        if(!hadLoadData) searchTiezi(false,keyword);

        refreshLayout = (SwipeRefreshLayout) $View(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = (SwipeMenuRecyclerView) $View(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The divider between rows is 12dp tall and uses the page colour.
        recyclerView.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(this, R.color.page_color), -1, ViewUtil.dip2px(this, 12)));
        recyclerView.useDefaultLoadMore();
        // Enables load-more from the start, so scrolling to the end of the first page triggers
        // onLoadMore.
        recyclerView.loadMoreFinish(false, true);
        recyclerView.setLoadMoreListener(new SwipeMenuRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                searchTiezi(true,keyword);
            }
        });

        tieziAdapter = new DynamicListAdapter(tieziArrayList,this){
            @Override
            public void handDataAndView(final Tag t, Tiezi tiezi, int position) {
                super.handDataAndView(t,tiezi,position);
                // Only the top-right delete button is hidden; the rest of the row keeps the base
                // adapter's binding.
                t.top_right_delete_btn.setVisibility(View.GONE);
            }

            @Override
            public void goToUser(Tiezi tiezi) {
                // Builds an AttentionInfo from the post's nickname, photo and uid and sends it as
                // the "list" extra to the user's home page.
                AttentionInfo attentionInfo=new AttentionInfo();
                attentionInfo.setNickname(tiezi.getNickname());
                attentionInfo.setPhoto(tiezi.getPhoto());
                attentionInfo.setUid(tiezi.getUid());
                Intent intent = new Intent(context, MyAttentionUserInfoHomeActivity.class);
                intent.putExtra("list", attentionInfo);
                context.startActivity(intent);
            }

            @Override
            public void onTieziClick(Tiezi tiezi, int position) {
                Intent intent = new Intent(getUI(), TieziInfoActivity.class);
                intent.putExtra("tid", tiezi.getId());
                // The row position goes to jumpFor with the intent; onActivityResult later reads
                // requestCode as the row position to replace.
                jumpFor(intent, position);
            }

            @Override
            public void updateShow() {
                super.updateShow();
                // Runs notifyDataSetChanged on the UI thread no matter which thread called
                // updateShow.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
            }
        };

        recyclerView.setAdapter(tieziAdapter);
        tieziAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // Re-attaches tieziAdapter when a data change finds the list without an adapter.
                if(recyclerView != null && recyclerView.getAdapter() == null) recyclerView.setAdapter(tieziAdapter);
            }
        });
    }

    //按关键字搜索帖子列表
    private void searchTiezi(final boolean isLoadMore,String keyword){
        // A refresh restarts at page 0, and each load-more asks for the next one. For example, the
        // third page is sent as pageIndex 2. A failed request puts the previous index back.
        final int lastPageIndex = pageIndex;
        if(isLoadMore) pageIndex++;
        else pageIndex = 0;
        getNet().searchTieZi(new NetRespListener<NetResult<List<Tiezi>>>() {
            @Override
            public void onFailure(Request request, IOException e) {
                // Keeps load-more enabled after a failure, so a later scroll asks for the same page
                // again.
                runOnUiThread(new Runnable() { @Override public void run() { pageIndex = lastPageIndex; refreshLayout.setRefreshing(false); recyclerView.loadMoreFinish(false, true); } });
            }

            @Override
            public void onResponse(final NetResult<  List<Tiezi>  > result) {


                hadLoadData = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 'none' only when no rows are left: an empty load-more page keeps the rows.
                        if (result.getData().size()==0 && (!isLoadMore || tieziArrayList.isEmpty())){
                            noneTv.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }else {
                            noneTv.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }

                        refreshLayout.setRefreshing(false);
                        // hasMore is true only for a page of exactly 15 rows: 15 leaves load-more
                        // on, 9 stops it, and 0 also marks the page as empty.
                        recyclerView.loadMoreFinish(result.getData().size() == 0, result.getData().size() == 15);
                        // Only a refresh drops the old rows; a load-more page is added to the end.
                        if(!isLoadMore) tieziArrayList.clear();
                        tieziArrayList.addAll(result.getData());
                        tieziAdapter.notifyDataSetChanged();
                    }
                });
            }
        }, new OKHttpUtil.Param("keyword",keyword), new OKHttpUtil.Param("uid", userInfo.getUid() ), new OKHttpUtil.Param("pageIndex", pageIndex + ""), new OKHttpUtil.Param("pageSize", "15"));
    }

    @Override
    public void onRefresh() {
        // Swiping down searches the same keyword again, restarting from page 0.
        searchTiezi(false,keyword);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            Tiezi tiezi = (Tiezi) data.getSerializableExtra("tiezi");
            // Replaces the row at index requestCode with the "tiezi" extra, so the request code
            // must be a valid position in tieziArrayList or set throws.
            tieziArrayList.set(requestCode, tiezi);
            tieziAdapter.notifyDataSetChanged();
        }
    }
}
