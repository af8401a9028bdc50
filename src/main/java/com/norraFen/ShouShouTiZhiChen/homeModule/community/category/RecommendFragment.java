/*
 * A feed of posts requested with type 0, shown in a swipe-to-refresh, load-more list. Refresh, a
 * new-post notice from DynamicHelper and the first show of the fragment each reload page 0 and
 * replace the list; load-more fetches the next page and appends it. `hadLoadData` lets `initView`
 * and `setUserVisibleHint` share one first load. Opening a post passes its list position along, so
 * the edited post can replace that entry on return. The listener registered in `initView` is
 * removed in `onDestroy`.
 */
package com.norraFen.ShouShouTiZhiChen.homeModule.community.category;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

public class RecommendFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, DynamicHelper.DynamicListener {
    private SwipeMenuRecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private UserEntity userInfo = null;
    /**
     * Starts at -1 and changes only in `queryAttetionTiezi`: a refresh sets it to 0 and a
     * load-more raises it by one.
     */
    private int pageIndex = -1;
    /**
     * Set by the first successful response and never cleared, so a later show of the fragment does
     * not reload on its own.
     */
    private boolean hadLoadData = false;

    private ArrayList<Tiezi> tieziArrayList = new ArrayList<>();
    private DynamicListAdapter tieziAdapter = null;

    @Override
    public int loadLayout() {
        return R.layout.fragment_recommend;
    }

    @Override
    public void initView() {
        userInfo = SharedPrefereceUser.read();
        //如果默认被加载后才第一次执行初始化,就自动的刷新全部帖子
        if (!hadLoadData) {
            queryAttetionTiezi(0, false);
        }

        refreshLayout = (SwipeRefreshLayout) $View(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);


        recyclerView = (SwipeMenuRecyclerView) $View(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(getActivity(), R.color.page_color), -1, ViewUtil.dip2px(getContext(), 12)));
        recyclerView.useDefaultLoadMore();
        // Marks the list as not empty and as having more, so load-more is enabled before the first
        // response arrives.
        recyclerView.loadMoreFinish(false, true);
        recyclerView.setLoadMoreListener(new SwipeMenuRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                queryAttetionTiezi(0, true);
            }
        });

        // Posts are shared by reference, so clearing or adding to `tieziArrayList` changes what
        // the adapter shows once it is notified.
        tieziAdapter = new DynamicListAdapter(tieziArrayList, getActivity()) {
            @Override
            public void handDataAndView(Tag tag, final Tiezi data, int position) {
                super.handDataAndView(tag, data, position);
                tag.top_right_delete_btn.setVisibility(View.GONE);
                // Runs after the line above, so `onHandShow` decides the final visibility of
                // `top_right_delete_btn`.
                onHandShow(tag, data, position);
            }

            @Override
            public void goToUser(Tiezi data) {
                AttentionInfo attentionInfo = new AttentionInfo();
                attentionInfo.setNickname(data.getNickname());
                attentionInfo.setPhoto(data.getPhoto());
                attentionInfo.setUid(data.getUid());
                Intent intent = new Intent(context, MyAttentionUserInfoHomeActivity.class);
                intent.putExtra("list", attentionInfo);
                context.startActivity(intent);
            }

            @Override
            public void onTieziClick(Tiezi data, int position) {
                Intent intent = new Intent(getActivity(), TieziInfoActivity.class);
                intent.putExtra("tiezi", data);
                intent.putExtra("tid", data.getId());
                // The position goes to `jumpFor`, and `onActivityResult` reads `requestCode` back
                // as the index of the post to replace.
                jumpFor(intent, position);
            }

            @Override
            public void updateShow() {
                super.updateShow();
                // Goes through this fragment's `runOnUiThread`, which skips the refresh once the
                // fragment has no activity.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
            }
        };
        tieziAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // Puts the adapter back on the list only if it has been detached; otherwise a
                // change notice does nothing here.
                if (recyclerView != null && recyclerView.getAdapter() == null) {
                    recyclerView.setAdapter(tieziAdapter);
                }
            }
        });
        recyclerView.setAdapter(tieziAdapter);
        DynamicHelper.getInstance().registerlistener(this);
    }

    /**
     * Callers here always pass 0 (recommended posts) as type. A refresh resets pageIndex to 0 and each
     * load-more advances it by one.
     */
    private void queryAttetionTiezi(final int type, final boolean isLoadMore) {
        // Put back if the request fails, so a retry asks for the same page.
        final int lastPageIndex = pageIndex;
        if (isLoadMore) {
            // For example, after pages 0 and 1 have loaded, a load-more asks for page 2.
            pageIndex++;
        } else {
            pageIndex = 0;
        }
        NetManager.getNetManager().queryAttentionTieZi(userInfo.getUid(), type, pageIndex, new YCResponseListener<YCRespListData<Tiezi>>() {
            @Override
            public void onSuccess(final YCRespListData<Tiezi> data) {
                hadLoadData = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                        // A missing body or list counts as an empty page, and load-more is turned
                        // off.
                        if (data != null && data.getData() != null) {
                            // An empty page marks the list empty. Only a full page of exactly 15
                            // keeps load-more on. For example, 12 posts are shown, but no further
                            // page is asked for.
                            recyclerView.loadMoreFinish(data.getData().size() == 0, data.getData().size() == 15);
                            // A refresh replaces the whole list; a load-more keeps it and appends.
                            if (!isLoadMore)
                                tieziArrayList.clear();
                            tieziArrayList.addAll(data.getData());
                            tieziAdapter.notifyDataSetChanged();
                        } else {
                            recyclerView.loadMoreFinish(true, false);
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // Runs on the network callback's thread, before the UI update below is posted.
                pageIndex = lastPageIndex;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        refreshLayout.setRefreshing(false);
                        // After an error load-more stays enabled, so scrolling to the end retries
                        // the same page.
                        recyclerView.loadMoreFinish(false, true);
                    }
                });

            }
        });
    }

    @Override
    public void onRefresh() {
        queryAttetionTiezi(0, false);
    }

    public void runOnUiThread(Runnable r) {
        // Without an activity the runnable is dropped, so late responses do not touch views after
        // the fragment is detached.
        if (getActivity() != null)
            getActivity().runOnUiThread(r);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {//有返回更新
            Tiezi tiezi = (Tiezi) data.getSerializableExtra("tiezi");
            // `requestCode` is the position given to `jumpFor`, so the returned post replaces the
            // one that was opened at that index.
            tieziArrayList.set(requestCode, tiezi);
            tieziAdapter.notifyDataSetChanged();
        }
    }

    protected void onHandShow(DynamicListAdapter.Tag tag, Tiezi data, int position) {
        tag.delete_btn.setVisibility(View.GONE);
        // `getUid` of the post is compared with the stored user's uid, so `userInfo` must be set
        // before rows are bound.
        if (data.getUid().equals(userInfo.getUid())) {
            // An `isopen` value of "0" shows the "only me" badge on the owner's own posts.
            if (data.getIsopen().equals("0")) {
                tag.only_my_see.setVisibility(View.VISIBLE);
            } else {
                tag.only_my_see.setVisibility(View.GONE);
            }
            // The owner gets the top-right delete button in place of `right_top_layout`; other
            // users' posts get the reverse.
            tag.top_right_delete_btn.setVisibility(View.VISIBLE);
            tag.right_top_layout.setVisibility(View.GONE);
        } else {
            tag.only_my_see.setVisibility(View.GONE);
            tag.top_right_delete_btn.setVisibility(View.GONE);
            tag.right_top_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A non-null adapter means `initView` has run and the views exist. Without that check this
        // hint can come before the views are created.
        if (isVisibleToUser && tieziAdapter != null) {
            if (!hadLoadData) {
                queryAttetionTiezi(0, false);
            }
        }
    }

    @Override
    public void onPushDynamic() {
        // Reloads page 0 only while the fragment is attached to an activity.
        if (getActivity() != null)
            queryAttetionTiezi(0, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消帖子监听，注册在 initView
        DynamicHelper.getInstance().unRegisterlistener(this);
    }
}
