/*
 * Shows a paged news list with the same pattern as the followed-posts list. initView loads the
 * first page unless a load has already succeeded, then sets up swipe-to-refresh and load-more,
 * which both call queryNews. queryNews moves pageIndex, requests that page for the stored user
 * and, on the UI thread, replaces or appends to newsEntityArrayList, which NewsListAdapter
 * displays. A failed request restores the page index and leaves load-more enabled.
 */
package com.norraFen.ShouShouTiZhiChen.homeModule.community.category;

import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.base.BaseFragment;
import com.norraFen.ShouShouTiZhiChen.homeModule.community.adapter.NewsListAdapter;
import com.norraFen.ShouShouTiZhiChen.netModule.NetManager;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.community.NewsEntity;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.user.UserEntity;
import com.norraFen.ShouShouTiZhiChen.sharedpreferences.SharedPrefereceUser;
import com.sytero.utils.ViewUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.ArrayList;

import ycnet.sytero.core.ycimpl.data.YCRespListData;
import ycnet.sytero.core.ycimpl.response.YCResponseListener;

public class NewsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout refreshLayout;
    private SwipeMenuRecyclerView recyclerView;


    /**
     * Read in initView before the first query; its uid goes with every news request.
     */
    private UserEntity userInfo = null;

    /**
     * Starts at -1 before any request; a reload sets it to 0 and each load-more adds one.
     */
    private int pageIndex = -1;
    /**
     * Set on the first successful response, so a later call to initView on this instance does not
     * start another first-page load.
     */
    private boolean hadLoadData= false;
    private ArrayList<NewsEntity> newsEntityArrayList = new ArrayList<>();
    private NewsListAdapter newsListAdapter = null;

    @Override
    public int loadLayout() {
        return R.layout.fragment_recommend;
    }

    @Override
    public void initView() {
        userInfo = SharedPrefereceUser.read();

        if (!hadLoadData)
        queryNews(0,false);

        refreshLayout = (SwipeRefreshLayout) $View(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);

        recyclerView = (SwipeMenuRecyclerView) $View(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));// 布局管理器。
        recyclerView.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(getActivity(), R.color.page_color),-1,ViewUtil.dip2px(getContext(),12)));// // 列表底部分隔线。
        recyclerView.useDefaultLoadMore(); // 使用默认的加载更多的View。
        // Arguments are (data empty, has more): load-more starts enabled before any data arrives.
        recyclerView.loadMoreFinish(false,true);
        // 加载更多。
        recyclerView.setLoadMoreListener(new SwipeMenuRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more appends the next page instead of replacing the list.
                queryNews(0,true);
            }
        });
        newsListAdapter = new NewsListAdapter(newsEntityArrayList,getActivity());
        recyclerView.setAdapter(newsListAdapter);

    }


    /*
   获取各种列表
   */
    private void queryNews(int type, final boolean isLoadMore) {
        // Put back if the request fails, so a retry asks for the same page.
        final int lastPageIndex = pageIndex;
        if (isLoadMore){
            pageIndex++;
        }else {
            pageIndex = 0;
        }

        // The page index is sent as a decimal string, so page 0 goes out as "0".
        NetManager.getNetManager().listNews(userInfo.getUid(),""+pageIndex,new YCResponseListener<YCRespListData<NewsEntity>>() {
            @Override
            public void onSuccess(final YCRespListData<NewsEntity> data) {
                hadLoadData = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                        // An empty page marks the list as empty, and only a page of exactly 15
                        // items keeps load-more on; a page of 7 ends paging.
                        recyclerView.loadMoreFinish(data.getData().size() == 0, data.getData().size() == 15);
                        // A reload clears the old items first; a load-more keeps them and appends.
                        if (!isLoadMore) {
                            newsEntityArrayList.clear();
                        }
                        newsEntityArrayList.addAll(data.getData());
                        newsListAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // Restores the index from before this call, so the failed page is asked for again.
                pageIndex = lastPageIndex;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                        // After an error, load-more stays enabled so the next scroll retries the
                        // same page.
                        recyclerView.loadMoreFinish(false,true);
                    }
                });

            }
        });
    }



    @Override
    public void onRefresh() {
        // The spinner is shown here and cleared in both the success and error callbacks.
        refreshLayout.setRefreshing(true);
        queryNews(0,false);
    }


    /**
     * When the fragment is detached, the runnable is dropped rather than run.
     */
    public void runOnUiThread(Runnable runnable){
        if (getActivity()!=null){
            getActivity().runOnUiThread(runnable);
        }
    }
}
