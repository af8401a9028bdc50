/*
 * Shows another user's profile page. The header comes from the AttentionInfo passed under the
 * "list" extra, and the counts come from queryMyPageCount. That user's posts are paged into a
 * swipe recyclerview through tieziList. initView wires the views, starts both requests and builds
 * the adapter. makeListView serves the first load, pull-to-refresh and load-more, and these paths
 * share pageIndex and myAttentionList. Each network callback moves to the UI thread before it
 * touches views.
 */
package com.norraFen.ShouShouTiZhiChen.userModule.community;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.base.TitleActivity;
import com.norraFen.ShouShouTiZhiChen.domain.AttentionInfo;
import com.norraFen.ShouShouTiZhiChen.homeModule.community.adapter.DynamicListAdapter;
import com.norraFen.ShouShouTiZhiChen.homeModule.community.category.TieziInfoActivity;
import com.norraFen.ShouShouTiZhiChen.homeModule.community.dynamic.Tiezi;
import com.norraFen.ShouShouTiZhiChen.netModule.NetManager;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.community.MyCountEntity;
import com.norraFen.ShouShouTiZhiChen.sharedpreferences.SharedPrefereceUser;
import com.sytero.utils.ViewUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.ArrayList;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.shaper.CircleImageShaper;

import ycnet.sytero.core.ycimpl.data.YCRespData;
import ycnet.sytero.core.ycimpl.data.YCRespListData;
import ycnet.sytero.core.ycimpl.response.YCResponseListener;

public class MyAttentionUserInfoHomeActivity extends TitleActivity implements SwipeRefreshLayout.OnRefreshListener{



    private TextView userName, userId,studentNum,concernNum,tieziNum;
    private SketchImageView userImage;

    /**
     * Page number of the latest list request. It stays -1 until the first load sets it to 0, and
     * each load-more adds one, giving 0, 1, 2 and so on.
     */
    private int pageIndex = -1;
    private AttentionInfo attentionInfo = null;
    private SwipeMenuRecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private DynamicListAdapter adapter;
    /**
     * Backing list handed to the adapter. A first-page result clears it before adding, a load-more
     * result appends to it, and the adapter is notified after either.
     */
    ArrayList<Tiezi> myAttentionList = new ArrayList<>();


    @Override
    public int loadLayout() {
        return R.layout.activity_my_attention;
    }

    @Override
    public void initView() {

        titleBar.setParentBg(getResources().getColor(R.color.trans));

        userName = $View(R.id.user_name);
        userId = $View(R.id.user_ID);
        userImage = $View(R.id.user_image);
        userImage.getOptions().setShaper(new CircleImageShaper());//设置图片为圆形

        studentNum = $View(R.id.student);
        concernNum = $View(R.id.concern);
        tieziNum = $View(R.id.tiezi_num);

        //获取adapter传过来的信息
        if(getIntent() != null){
            // The caller must put an AttentionInfo under "list"; its uid drives both makeNum and
            // makeListView below.
            attentionInfo = (AttentionInfo)getIntent().getSerializableExtra("list");
            // A null photo falls back to the bundled default avatar resource.
            if(attentionInfo.getPhoto() != null){
                userImage.displayImage(attentionInfo.getPhoto());
            }else{
                userImage.displayResourceImage(R.mipmap.user_image);
            }

            userName.setText(attentionInfo.getNickname());
            userId.setText("ID:"+attentionInfo.getUid());

        }
        recyclerView = $View(R.id.recyclerView);
        refreshLayout = $View(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);

        //设置分割线
        recyclerView.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(this, R.color.page_color), -1, ViewUtil.dip2px(this, 12f)));

        makeNum();//获取统计数字

        makeListView(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(this)); // 布局管理器。

        recyclerView.useDefaultLoadMore(); // 使用默认的加载更多的View。
        recyclerView.loadMoreFinish(false, true);  //第一个参数表示数据是否为空，第二个表示是否还有更多
        recyclerView.setLoadMoreListener(new SwipeMenuRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                makeListView(true);
            }
        }); // 加载更多的监听。

        // Read once here and captured by the adapter below to decide which posts get a delete
        // button.
        String loginUserId = SharedPrefereceUser.read().getUid();
        adapter = new DynamicListAdapter(myAttentionList, this){

            @Override
            public void handDataAndView(Tag tag, Tiezi tiezi, int position) {
                super.handDataAndView(tag, tiezi, position);
                // On this screen every post row hides its bottom and top-right areas. Only the
                // delete button may appear, and only on posts whose uid equals the logged-in uid.
                tag.bottom_layout.setVisibility(View.GONE);
                tag.right_top_layout.setVisibility(View.GONE);
                //如果是自己的帖子显示出来删除按钮
                if(tiezi.getUid().equals(loginUserId)){
                    tag.top_right_delete_btn.setVisibility(View.VISIBLE);
                }else {
                    tag.top_right_delete_btn.setVisibility(View.GONE);
                }
            }

            /**
             * 跳转到发帖人的主页
             */
            @Override
            public void goToUser(Tiezi item) {
                //头像点击事件-跳转到发贴人的信息页面
                AttentionInfo author = new AttentionInfo();//这儿做数据的转化
                // Copies only nickname, photo and uid, which covers every field initView reads
                // from the "list" extra. It then opens a new instance of this same activity for
                // the post's author.
                author.setNickname(item.getNickname());
                author.setPhoto(item.getPhoto());
                author.setUid(item.getUid());
                Intent intent = new Intent(context, MyAttentionUserInfoHomeActivity.class);
                intent.putExtra("list", author);
                context.startActivity(intent);
            }

            @Override
            public void onTieziClick(Tiezi item, int position) {
                // Opens the post detail screen with the post id under "tid", and passes the row
                // position on to jumpFor with the intent.
                Intent intent = new Intent(getUI(), TieziInfoActivity.class);
                intent.putExtra("tid",item.getId());//帖子的id
                jumpFor(intent,position);
            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * Requests one page of the viewed user's posts. With isLoadMore false it resets to page 0 and
     * replaces the list when the result arrives; with true it advances pageIndex and appends.
     */
    private void makeListView(boolean isLoadMore) {

        if(isLoadMore){
            pageIndex++;
        }else {
            pageIndex=0;
        }
        NetManager.getNetManager().tieziList(attentionInfo.getUid(), pageIndex, new YCResponseListener<YCRespListData<Tiezi>>() {
            @Override
            public void onSuccess(final YCRespListData<Tiezi> data) {
                MyAttentionUserInfoHomeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                        // Only a batch of exactly 15 items reports more to load, and an empty
                        // batch is also flagged empty. For example, 15 items gives (false, true),
                        // 4 gives (false, false) and 0 gives (true, false).
                        recyclerView.loadMoreFinish(data.getData().size() == 0,data.getData().size()==15);
                        if(!isLoadMore){
                            myAttentionList.clear();
                        }
                        myAttentionList.addAll(data.getData());
                        adapter.notifyDataSetChanged();

                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                MyAttentionUserInfoHomeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        refreshLayout.setRefreshing(false);
                        // On failure the spinner stops and the footer goes back to not empty with
                        // more to load, so scrolling to the end can request again.
                        recyclerView.loadMoreFinish(false,true);

                    }
                });
            }
        });
    }
    /**
     * 访问用户页面的时候获得统计数字
     */
    private void makeNum() {
        // Fetches the viewed user's student, concern and post counts by uid and writes them into
        // the header on the UI thread.
        NetManager.getNetManager().queryMyPageCount(attentionInfo.getUid(), new YCResponseListener<YCRespData<MyCountEntity>>() {
            @Override
            public void onSuccess(final YCRespData<MyCountEntity> data) {
                MyAttentionUserInfoHomeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        //数据处理
                        studentNum.setText(data.getData().getStudent());//学生
                        concernNum.setText(data.getData().getConcern());//关注
                        tieziNum.setText(data.getData().getTiezi_num());//帖子

                    }
                });
            }
        });

    }

    @Override
    public void onRefresh() {
        makeListView(false);

    }
}
