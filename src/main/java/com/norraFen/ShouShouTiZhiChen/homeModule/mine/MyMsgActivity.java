package com.norraFen.ShouShouTiZhiChen.homeModule.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.base.TitleActivity;
import com.norraFen.ShouShouTiZhiChen.netModule.NetManager;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.community.MyMessageCountEntity;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.user.UserEntity;
import com.norraFen.ShouShouTiZhiChen.sharedpreferences.SharedPrefereceUser;
import com.norraFen.ShouShouTiZhiChen.user.my.news.NewsCommentaryActivity;
import com.norraFen.ShouShouTiZhiChen.user.my.news.NewsInformActivity;
import com.norraFen.ShouShouTiZhiChen.user.my.news.NewsPraiseActivity;

import ycnet.sytero.core.ycimpl.data.YCRespData;
import ycnet.sytero.core.ycimpl.response.YCResponseListener;

public class MyMsgActivity extends TitleActivity {

    private TextView commentaryButton, praiseButton, informButton;
    private int commentary = 0, praise = 0, inform = 0;

    @Override
    public int loadLayout() {
        return R.layout.activity_my_news;
    }

    @Override
    public void initView() {
        titleBar.setTitle(R.string.my_news);
        titleBar.setLeftImage(R.mipmap.back_white);
        commentaryButton = $View(R.id.my_news_commentary_button);
        praiseButton = $View(R.id.my_news_praise_button);
        informButton = $View(R.id.my_news_inform_button);
        makeAllNum();
    }

    private void makeAllNum() {
        final UserEntity userEntity = SharedPrefereceUser.read();
        NetManager.getNetManager().queryMyPageMsgCount(userEntity.getUid(), new YCResponseListener<YCRespData<MyMessageCountEntity>>() {
            @Override
            public void onSuccess(final YCRespData<MyMessageCountEntity> data) {
                MyMsgActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        commentary = data.getData().getPinglun();
                        praise = data.getData().getZan();
                        inform = data.getData().getMsg();
                        if (commentary > 0) {
                            commentaryButton.setText("" + commentary);
                            commentaryButton.setBackgroundResource(R.drawable.red_point);
                            commentaryButton.setVisibility(View.VISIBLE);
                        } else {
                            commentaryButton.setVisibility(View.GONE);
                        }
                        if (praise > 0) {
                            praiseButton.setText("" + praise);
                            praiseButton.setBackgroundResource(R.drawable.red_point);
                            praiseButton.setVisibility(View.VISIBLE);
                        } else {
                            praiseButton.setVisibility(View.GONE);
                        }
                        if (inform > 0) {
                            informButton.setText("" + inform);
                            informButton.setBackgroundResource(R.drawable.red_point);
                            informButton.setVisibility(View.VISIBLE);
                        } else {
                            informButton.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    private void changeNoticeStatus(final String type) {
        String uid = SharedPrefereceUser.read().getUid();
        NetManager.getNetManager().changeNoticeStatus(uid, type, new YCResponseListener<YCRespData>() {
            @Override
            public void onSuccess(YCRespData data) {
                MyMsgActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (type.equals("remark")) {
                            commentaryButton.setVisibility(View.GONE);
                        } else if (type.equals("zan")) {
                            praiseButton.setVisibility(View.GONE);
                        } else if (type.equals("msg")) {
                            informButton.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    private void jumpToNewsInform() {
        Intent intent = new Intent(this, NewsInformActivity.class);
        if (inform == 0) {
            intent.putExtra("type", 1);
        } else if (inform > 0) {
            intent.putExtra("type", 0);
        }
        startActivity(intent);
    }

    private void jumpToNewsPraise() {
        Intent intent = new Intent(this, NewsPraiseActivity.class);
        if (praise == 0) {
            intent.putExtra("type", 1);
        } else if (praise > 0) {
            intent.putExtra("type", 0);
        }
        startActivity(intent);
    }

    private void jumpToNewsCommentary() {
        Intent intent = new Intent(this, NewsCommentaryActivity.class);
        if (commentary == 0) {
            intent.putExtra("type", 1);
        } else if (commentary > 0) {
            intent.putExtra("type", 0);
        }
        startActivity(intent);
    }

    @OnClick({R.id.my_news_commentary, R.id.my_news_praise, R.id.my_news_inform})
    void click(View view) {
        switch (view.getId()) {
            case R.id.my_news_commentary:
                changeNoticeStatus("remark");
                jumpToNewsCommentary();
                break;
            case R.id.my_news_praise:
                changeNoticeStatus("zan");
                jumpToNewsPraise();
                break;
            case R.id.my_news_inform:
                changeNoticeStatus("msg");
                jumpToNewsInform();
                break;
        }
    }
}
