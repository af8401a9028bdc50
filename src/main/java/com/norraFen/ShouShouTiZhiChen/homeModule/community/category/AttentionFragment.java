/*
 * Shows a paged list of posts from followed users. initView loads the first page unless a load has
 * already succeeded, then sets up swipe-to-refresh and load-more. Both of these call
 * queryAttetionTiezi, which moves pageIndex, sends the request and, on the UI thread, either
 * replaces or appends to tieziArrayList. The adapter subclass hides the bottom and delete
 * controls, opens the author's home page or the post detail, and a post returned from the detail
 * screen replaces the old one. The fragment registers with DynamicHelper so a pushed post triggers
 * a reload, and it unregisters in onDestroy.
 */
package com.norraFen.ShouShouTiZhiChen.homeModule.community.category;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.base.BaseFragment;
import com.norraFen.ShouShouTiZhiChen.domain.AttentionInfo;
import com.norraFen.ShouShouTiZhiChen.homeModule.community.adapter.DynamicListAdapter;
import com.norraFen.ShouShouTiZhiChen.homeModule.community.dynamic.Tiezi;
import com.norraFen.ShouShouTiZhiChen.netModule.NetManager;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.user.UserEntity;
import com.norraFen.ShouShouTiZhiChen.observers.DynamicHelper;
import com.norraFen.ShouShouTiZhiChen.sharedpreferences.SharedPrefereceUser;
import com.norraFen.ShouShouTiZhiChen.userModule.community.MyAttentionUserInfoHomeActivity;
import com.sytero.utils.ViewUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.ArrayList;

import ycnet.sytero.core.ycimpl.data.YCRespListData;
import ycnet.sytero.core.ycimpl.response.YCResponseListener;

public class AttentionFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, DynamicHelper.DynamicListener {
    private SwipeRefreshLayout refreshLayout;
    private SwipeMenuRecyclerView recyclerView;


    /**
     * Read in initView before the first query; its uid is sent with every request.
     */
    private UserEntity userInfo = null;

    /**
     * Starts at -1 before any request; a reload sets it to 0 and each load-more adds one, so a
     * reload followed by two load-mores asks for pages 0, 1 and 2.
     */
    private int pageIndex = -1;
    /**
     * Set on the first successful response, so a later call to initView on this instance does not
     * start another first-page load.
     */
    private boolean hadLoadData = false;
    private ArrayList<Tiezi> tieziArrayList = new ArrayList<>();
    private DynamicListAdapter tieziAdapter = null;

    @Override
    public int loadLayout() {
        return R.layout.fragment_attention;
    }

    @Override
    public void initView() {
        userInfo = SharedPrefereceUser.read();

        if (!hadLoadData)
            queryAttetionTiezi(1, false);

        refreshLayout = (SwipeRefreshLayout) $View(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);

        recyclerView = (SwipeMenuRecyclerView) $View(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));// 布局管理器。
        recyclerView.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(getActivity(), R.color.page_color), -1, ViewUtil.dip2px(getContext(), 12)));// // 列表底部分隔线。
        recyclerView.useDefaultLoadMore(); // 使用默认的加载更多的View。
        // Arguments are (data empty, has more): false and true keep load-more enabled before the
        // first response.
        recyclerView.loadMoreFinish(false, true);
        // 加载更多。
        recyclerView.setLoadMoreListener(new SwipeMenuRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more always asks for type 1 and appends, the same type the first load and
                // refresh use.
                queryAttetionTiezi(1, true);
            }
        });


        tieziAdapter = new DynamicListAdapter(tieziArrayList, getActivity()) {


            @Override
            public void handDataAndView(DynamicListAdapter.Tag t, final Tiezi tiezi, final int position) {
                super.handDataAndView(t, tiezi, position);

                // This list hides each post's bottom bar and its delete button.
                t.bottom_layout.setVisibility(View.GONE);
                t.top_right_delete_btn.setVisibility(View.GONE);

            }

            @Override
            public void goToUser(Tiezi tiezi) {
                // The author's nickname, photo and uid are copied from the post into an
                // AttentionInfo for the user home screen.
                AttentionInfo attentionInfo = new AttentionInfo();
                attentionInfo.setNickname(tiezi.getNickname());
                attentionInfo.setPhoto(tiezi.getPhoto());
                attentionInfo.setUid(tiezi.getUid());
                Intent i = new Intent(context, MyAttentionUserInfoHomeActivity.class);
                i.putExtra("list", attentionInfo);
                context.startActivity(i);
            }

            @Override
            public void onTieziClick(Tiezi tiezi, int position) {
                Intent i = new Intent(AttentionFragment.this.getActivity(), TieziInfoActivity.class);
                i.putExtra("tiezi", tiezi);
                i.putExtra("tid", tiezi.getId());
                // The list position is passed along as the request code that onActivityResult
                // reads.
                AttentionFragment.this.jumpFor(i, position);

            }


            /**
             * 执行更新显示
             */
            @Override
            public void updateShow() {
                super.updateShow();
                // notifyDataSetChanged goes through the fragment's runOnUiThread, so it is skipped
                // when the fragment has no activity.
                AttentionFragment.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });

            }
        };
        recyclerView.setAdapter(tieziAdapter);
        // 注册帖子监听
        DynamicHelper.getInstance().registerlistener(this);

    }


    /*
   获取各种列表
   */
    private void queryAttetionTiezi(int type, final boolean isLoadMore) {
        // Put back if the request fails, so a retry asks for the same page.
        final int lastPageIndex = pageIndex;
        if (isLoadMore) {
            pageIndex++;
        } else {
            pageIndex = 0;
        }
        // The current pageIndex is sent, and both callbacks touch views only through
        // runOnUiThread.
        NetManager.getNetManager().queryAttentionTieZi(userInfo.getUid(), type, pageIndex, new YCResponseListener<YCRespListData<Tiezi>>() {
            @Override
            public void onSuccess(final YCRespListData<Tiezi> data) {
                hadLoadData = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                        if (data!=null&&data.getData()!=null){
                            // An empty page marks the list as empty, and only a page of exactly 15
                            // items keeps load-more on: 15 items means more, 7 means no more, 0
                            // means empty.
                            recyclerView.loadMoreFinish(data.getData().size() == 0, data.getData().size() == 15);
                            // A reload clears the old items before adding the page; a load-more
                            // adds the page after them.
                            if (!isLoadMore) {
                                tieziArrayList.clear();
                            }
                            tieziArrayList.addAll(data.getData());
                            tieziAdapter.notifyDataSetChanged();
                        }else{
                            // A response without data ends load-more as empty.
                            recyclerView.loadMoreFinish(true, false);
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // Puts back the index from before this call, so a reload that fails leaves the
                // previous page number in place.
                pageIndex = lastPageIndex;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                        // After an error, load-more stays enabled so scrolling asks for the same page
                        // again.
                        recyclerView.loadMoreFinish(false, true);
                    }
                });

            }
        });
    }


    @Override
    public void onRefresh() {
        queryAttetionTiezi(1, false);
    }


    /**
     * When the fragment is detached, the runnable is dropped rather than run.
     */
    public void runOnUiThread(Runnable runnable) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is the list position, and the returned post
        // replaces the item at that index.
        if (resultCode == Activity.RESULT_OK) {
            Tiezi tiezi = (Tiezi) data.getSerializableExtra("tiezi");
            // The post returned by the detail screen replaces the item at that index in place.
            tieziArrayList.set(requestCode, tiezi);
            tieziAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPushDynamic() {
        if (getActivity() !=null){
            queryAttetionTiezi(1, false);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消帖子监听，注册在 initView
        DynamicHelper.getInstance().unRegisterlistener(this);
    }
}
