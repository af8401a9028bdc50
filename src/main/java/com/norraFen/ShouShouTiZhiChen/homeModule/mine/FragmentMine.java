package com.norraFen.ShouShouTiZhiChen.homeModule.mine;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.base.BaseFragment;
import com.norraFen.ShouShouTiZhiChen.homeModule.community.NewsInfoActivity;
import com.norraFen.ShouShouTiZhiChen.homeModule.community.adapter.SysRecommendAdapter;
import com.norraFen.ShouShouTiZhiChen.homeModule.community.category.TieziInfoActivity;
import com.norraFen.ShouShouTiZhiChen.homeModule.community.dynamic.Tiezi;
import com.norraFen.ShouShouTiZhiChen.netModule.NetManager;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.community.MyCountEntity;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.community.MyMessageCountEntity;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.user.UserEntity;
import com.norraFen.ShouShouTiZhiChen.observers.UserHelper;
import com.norraFen.ShouShouTiZhiChen.settingModule.SettingActivity;
import com.norraFen.ShouShouTiZhiChen.sharedpreferences.SharedPrefereceUser;
import com.norraFen.ShouShouTiZhiChen.user.my.MyCollectActivity;
import com.norraFen.ShouShouTiZhiChen.userModule.UserUtil;
import com.norraFen.ShouShouTiZhiChen.userModule.base.UserInfoActivity;
import com.norraFen.ShouShouTiZhiChen.userModule.student.MyStudentListActivity;
import com.norraFen.ShouShouTiZhiChen.userModule.tiezi.AttentionListActivity;
import com.norraFen.ShouShouTiZhiChen.userModule.tiezi.MySendDynamicListActivity;
import com.sytero.utils.PhoneBar;

import java.util.ArrayList;

import me.panpf.sketch.SketchImageView;

import ixnebex.sytero.functionModule.imagePreview.transfer.TransferConfig;

import ycnet.sytero.core.ycimpl.data.YCRespData;
import ycnet.sytero.core.ycimpl.data.YCRespListData;
import ycnet.sytero.core.ycimpl.response.YCResponseListener;

public class FragmentMine extends BaseFragment implements UserHelper.UserListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.tiezi_num)
    TextView tvTieZiCount;
    @BindView(R.id.my_ecommend_list)
    RecyclerView recyclerView;
    @BindView(R.id.mine_userheader_siv)
    SketchImageView sivUserHeader;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    private SysRecommendAdapter adapter;
    ArrayList<Tiezi> list = new ArrayList<>();
    private UserEntity userInfo = null;
    private TextView studentNum, concernNum, tieziNum, redPoint, UserName, UserId;//我的界面数字
    private static final int MSG_REFRESH = 0x01;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH:
                    refreshMyCount();
                    break;
            }
        }
    };
    private NotifyCountListener notifyCountListener = null;

    @Override
    public int loadLayout() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initView() {
        userInfo = SharedPrefereceUser.read();
        studentNum = $View(R.id.student);
        concernNum = $View(R.id.concern);
        tieziNum = $View(R.id.tiezi_num);
        redPoint = $View(R.id.new_point);
        UserName = $View(R.id.user_name);
        UserId = $View(R.id.user_ID);
        adapter = new SysRecommendAdapter(list, getActivity()) {
            @Override
            protected void goToTiezi(Tiezi tiezi, int position) {
                if (tiezi.getType().equals("2")) {
                    Intent intent = new Intent(context, NewsInfoActivity.class);
                    intent.putExtra("url", tiezi.getHtml_url());
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), TieziInfoActivity.class);
                    intent.putExtra("tiezi", tiezi);
                    intent.putExtra("tid", tiezi.getId());
                    jumpFor(intent, position);
                }
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
        showLoadingDialog("");
        userInfo = SharedPrefereceUser.read();
        UserHelper.getInstance().registerListener(this);
        refreshUI();
        refreshLayout.setOnRefreshListener(this);
    }

    private void refreshUserInfo(UserEntity userInfo) {
        if (userInfo != null) {
            UserUtil.userSetImage(sivUserHeader, userInfo.getPhoto());
            UserName.setText(userInfo.getNickname());
            UserId.setText("ID:" + userInfo.getUid());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PhoneBar.FlymeSetStatusBarLightMode(getActivity().getWindow(), false);
        handler.sendEmptyMessageDelayed(MSG_REFRESH, 2000);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        UserHelper.getInstance().unRegisterListener(this);
    }

    private void refreshUI() {
        refreshUserInfo(userInfo);
        refreshMyCount();
    }

    @OnClick({R.id.edit_info, R.id.page3_post, R.id.page3_attention, R.id.page3_student, R.id.mine_msg, R.id.page3_collect, R.id.mine_userheader_siv, R.id.page4_setting})
    void user_imageCliCk(View view) {
        switch (view.getId()) {
            case R.id.edit_info://编辑个人信息
                startActivity(new Intent(getActivity(), UserInfoActivity.class));
                break;
            case R.id.page3_post://我发表的帖子
                startActivity(new Intent(getActivity(), MySendDynamicListActivity.class));
                break;
            case R.id.page3_attention://我的关注
                startActivity(new Intent(getActivity(), AttentionListActivity.class));
                break;
            case R.id.page3_student://我的徒弟
                startActivity(new Intent(getActivity(), MyStudentListActivity.class));
                break;
            case R.id.mine_msg://我的消息
                jumpFor(MyMsgActivity.class, 333);
                break;
            case R.id.page3_collect://我的收藏
                startActivity(new Intent(getActivity(), MyCollectActivity.class));
                break;
            case R.id.mine_userheader_siv:
                transferee.apply(TransferConfig.build().bindImageView(sivUserHeader, userInfo.getPhoto(), userInfo.getPhoto())).show();
                break;
            case R.id.page4_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int commentary = 0, praise = 0, inform = 0;
        switch (resultCode) {
            case 444://commentary count to subtract from the red point
                commentary = data.getIntExtra("commentary", 0);
                break;
            case 555://praise count to subtract from the red point
                praise = data.getIntExtra("praise", 0);
                break;
            case 666:
                inform = data.getIntExtra("inform", 0);
                break;
        }
        if (!TextUtils.isEmpty(redPoint.getText().toString().trim())) {
            int allNum = Integer.parseInt(redPoint.getText().toString().trim());
            if (allNum > 0) {
                allNum = allNum - commentary - praise - inform;
                redPoint.setText("" + allNum);
            }
        }
    }

    public void refreshMyCount() {
        if (getActivity() == null || tvTieZiCount == null) {
            return;
        }

        UserEntity userEntity = SharedPrefereceUser.read();
        if (userEntity != null && !TextUtils.isEmpty(userEntity.getUid())) {
            NetManager.getNetManager().queryMyPageCount(userEntity.getUid(), new YCResponseListener<YCRespData<MyCountEntity>>() {
                @Override
                public void onSuccess(final YCRespData<MyCountEntity> data) {
                    // The answer may come after the fragment has left its activity.
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            refreshLayout.setRefreshing(false);
                            studentNum.setText(data.getData().getStudent());
                            concernNum.setText(data.getData().getConcern());
                            tieziNum.setText(data.getData().getTiezi_num());
                        }
                    });
                }
            });
            NetManager.getNetManager().queryMyPageMsgCount(userEntity.getUid(), new YCResponseListener<YCRespData<MyMessageCountEntity>>() {
                @Override
                public void onSuccess(final YCRespData<MyMessageCountEntity> data) {
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            refreshLayout.setRefreshing(false);
                            int allNum = data.getData().getPinglun() + data.getData().getZan() + data.getData().getMsg();
                            if (allNum > 0) {
                                redPoint.setVisibility(View.VISIBLE);
                                redPoint.setText("" + allNum);
                                if (notifyCountListener != null) {
                                    notifyCountListener.onNotRedCount(allNum);
                                }
                            } else {
                                redPoint.setVisibility(View.GONE);
                                if (notifyCountListener != null) {
                                    notifyCountListener.onNotRedCount(0);
                                }
                            }
                        }
                    });
                }
            });
            NetManager.getNetManager().getSysRecommend(userEntity.getUid(), new YCResponseListener<YCRespListData<Tiezi>>() {
                @Override
                public void onSuccess(final YCRespListData<Tiezi> data) {
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(false);
                            list.clear();
                            list.addAll(data.getData());
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onUpdate(final UserEntity userEntity) {
        if (getActivity() == null || sivUserHeader == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshUserInfo(userEntity);
            }
        });
    }

    public void setNotifyCountListener(NotifyCountListener notifyCountListener) {
        this.notifyCountListener = notifyCountListener;
    }

    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        handler.sendEmptyMessage(MSG_REFRESH);
    }

    public interface NotifyCountListener {
        void onNotRedCount(int count);
    }
}
