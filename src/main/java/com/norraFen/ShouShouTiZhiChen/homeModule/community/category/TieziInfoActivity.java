/*
 * Shows one community post with its paged comment list, and lets the user like, collect, report,
 * share and reply to it. A post passed in the intent is drawn at once, and the post is then
 * fetched again by its "tid". Once that post arrives, the first page of comments loads. The post,
 * the comment list, the page counter and the reply target are activity fields shared by the click
 * handlers and the network callbacks. Every network callback switches to the UI thread before it
 * touches that state or the views.
 */
package com.norraFen.ShouShouTiZhiChen.homeModule.community.category;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.base.TitleActivity;
import com.norraFen.ShouShouTiZhiChen.domain.AttentionInfo;
import com.norraFen.ShouShouTiZhiChen.homeModule.community.adapter.PicAdapter;
import com.norraFen.ShouShouTiZhiChen.homeModule.community.adapter.TieziPingLunAdapter;
import com.norraFen.ShouShouTiZhiChen.homeModule.community.dynamic.Tiezi;
import com.norraFen.ShouShouTiZhiChen.homeModule.community.dynamic.TieziPinglun;
import com.norraFen.ShouShouTiZhiChen.netModule.NetManager;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.user.UserEntity;
import com.norraFen.ShouShouTiZhiChen.share.ShareUtil;
import com.norraFen.ShouShouTiZhiChen.sharedpreferences.SharedPrefereceUser;
import com.norraFen.ShouShouTiZhiChen.userModule.community.MyAttentionUserInfoHomeActivity;
import com.norraFen.ShouShouTiZhiChen.viewModule.popw.SharePop;
import com.sytero.compatibility.AndroidBug5497Workaround;
import com.sytero.modes.net.OKHttpUtil;
import com.sytero.net.NetRespListener;
import com.sytero.net.NetResult;
import com.sytero.utils.Loger;
import com.sytero.utils.ViewUtil;
import com.squareup.okhttp.Request;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.process.CircleImageProcessor;
import me.panpf.sketch.request.Resize;

import ixnebex.sytero.functionModule.imagePreview.style.index.NumberIndexIndicator;
import ixnebex.sytero.functionModule.imagePreview.style.progress.ProgressPieIndicator;
import ixnebex.sytero.functionModule.imagePreview.transfer.TransferConfig;
import ixnebex.sytero.functionModule.imagePreview.transfer.Transferee;

import ycnet.sytero.core.ycimpl.data.YCRespData;
import ycnet.sytero.core.ycimpl.data.YCRespListData;
import ycnet.sytero.core.ycimpl.response.YCResponseListener;

/**
 * Acts as its own pull-to-refresh listener, which reloads page 0, and as the recycler's load-more
 * listener, which fetches the next page.
 */
public class TieziInfoActivity extends TitleActivity implements SwipeRefreshLayout.OnRefreshListener, SwipeMenuRecyclerView.LoadMoreListener {
    private GridView image_mulite;
    private SketchImageView image_single;
    private ImageView has_zan;
    private SketchImageView userHeader;
    private ImageView right_icon;
    private TextView userName;
    private TextView addTime;
    private TextView content;
    private TextView count_zan;
    private TextView count_pinglun;
    private SwipeMenuRecyclerView recycleView;
    private SwipeRefreshLayout refreshLayout;
    private TieziPingLunAdapter tieziPingLunAdapter;
    /**
     * Zero-based comment page that was last requested; refreshPinlun resets it to 0 or bumps it by
     * one before each request.
     */
    private int pageIndex = 0;

    /**
     * Backing list shared by reference with tieziPingLunAdapter, so it is mutated in place and
     * never reassigned, then the adapter is notified.
     */
    private LinkedList<TieziPinglun> tieziPingluns = new LinkedList<TieziPinglun>();
    private View headerView;
    private EditText ping_lun_content;
    private Tiezi tiezi;
    private UserEntity userInfo = null;
    InputMethodManager imm = null;
    /**
     * Comment being replied to; null means a new comment on the post itself. It is set by the
     * adapter's onAtPinglun and cleared after a successful send.
     */
    private TieziPinglun atPingLun = null;
    /**
     * Post id from the intent extra "tid"; it is the key for both the post query and the comment
     * paging.
     */
    private String tid = "";

    @Override
    public int loadLayout() {
        return R.layout.ui_tiezi_info;
    }

    @Override
    public void initView() {

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // 解决底部输入框被软键盘遮挡的问题
        AndroidBug5497Workaround.assistActivity($View(android.R.id.content));

        titleBar.setTitle(R.string.tiezi_info_title);
        titleBar.setRightImage(R.mipmap.ico_share);

        // The post body is inflated with no parent and added as the recycler's header, so it
        // scrolls together with the comments below it.
        headerView = LayoutInflater.from(this).inflate(R.layout.include_item_tiezi_intro, null);
        userHeader = ($View(headerView, R.id.user_header));
        userHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened with only a "tid", the post is null until queryTiezi answers.
                if (tiezi == null) return;
                AttentionInfo attentionInfo = new AttentionInfo();
                attentionInfo.setNickname(tiezi.getNickname());
                attentionInfo.setPhoto(tiezi.getPhoto());
                attentionInfo.setUid(tiezi.getUid());
                Intent intent = new Intent(getUI(), MyAttentionUserInfoHomeActivity.class);
                intent.putExtra("list", attentionInfo);
                startActivity(intent);
            }
        });
        userHeader.getOptions().setProcessor(CircleImageProcessor.getInstance());
        userHeader.getOptions().setResize(ViewUtil.dip2px(36), ViewUtil.dip2px(36));
        userHeader.getOptions().setErrorImage(R.mipmap.header_default);

        userName = ($View(headerView, R.id.userName));
        addTime = ($View(headerView, R.id.add_time));
        content = ($View(headerView, R.id.content));
        right_icon = ($View(headerView, R.id.right_icon));
        image_single = ($View(headerView, R.id.image_single));
        image_mulite = ($View(headerView, R.id.image_mulite));

        count_zan = ($View(headerView, R.id.count_zan));
        count_pinglun = ($View(headerView, R.id.count_pinglun));
        has_zan = ($View(headerView, R.id.has_zan));

        recycleView = ($View(R.id.recycleView));
        // Draws a 1dp divider in the page colour between comment rows.
        recycleView.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(this, R.color.page_color), -1, ViewUtil.dip2px(this, 1)));
        recycleView.useDefaultLoadMore();
        recycleView.addHeaderView(headerView);
        // Starts in the state where more pages may follow, so scrolling to the bottom can trigger
        // onLoadMore.
        recycleView.loadMoreFinish(false, true);
        recycleView.setLoadMoreListener(this);

        refreshLayout = ($View(R.id.refreshLayout));
        refreshLayout.setOnRefreshListener(this);

        ping_lun_content = ($View(R.id.ping_lun_content));

        // Must run after every view lookup, because initEvent attaches listeners to views from
        // headerView and initData calls updateShow, which writes into them.
        initEvent();
        initData();
    }


    private void updateShow() {

        // The post stays null when the intent carried only a "tid" and queryTiezi has not answered
        // yet.
        if (tiezi == null) {
            return;
        }

           userHeader.displayImage(tiezi.getPhoto());
           userName.setText(tiezi.getNickname());
           addTime.setText(tiezi.getAdd_time());
           content.setText(tiezi.getContent());
           has_zan.setImageResource(tiezi.getIszan() == 1 ? R.mipmap.ic_zan_ok : R.mipmap.ic_zan);
           count_zan.setText(tiezi.getZan_num());
           count_pinglun.setText(tiezi.getPinglun_num());
           boolean isCollected = tiezi.getIscollect() == 1 ? true : false;
           if (isCollected) {
               right_icon.setImageResource(R.mipmap.ico_collect_ok);
           } else {
               right_icon.setImageResource(R.mipmap.ico_collect);
           }

           // A null list hides both image views, and exactly one image uses the large single view.
           // Any other size, including an empty list, uses the grid.
           final ArrayList<String> images = tiezi.getImage();
           if (images == null) {
               //没有图片
               image_single.setVisibility(View.GONE);
               image_mulite.setVisibility(View.GONE);
           } else if (images.size() == 1) {
               //有一张图片
               image_single.setVisibility(View.VISIBLE);
               image_mulite.setVisibility(View.GONE);
               // Square target at 95% of the width, for example 1080 pixels wide gives a 1026 by
               // 1026 image.
               int width = (int) (dm.widthPixels * 0.95f);
               image_single.getOptions().setResize(new Resize(width, width, Resize.Mode.EXACTLY_SAME));
               
               image_single.displayImage(tiezi.getImage().get(0));
               
               // Opens the preview for this one image, using the same URL for the thumbnail and
               // the source.
               image_single.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {

                       String url = tiezi.getImage().get(0);
                       transferee.apply(
                               TransferConfig.build().
                                       bindImageView(image_single, url, url)).show();

                   }
               });

           } else {
               //有多张图片
               image_single.setVisibility(View.GONE);
               image_mulite.setVisibility(View.VISIBLE);
               // Grid clicks reuse the config built just below, setting which thumbnail to open
               // first; config is assigned before any click can happen.
               image_mulite.setAdapter(new PicAdapter(this, images) {
                   @Override
                   public void onPicClick(int position) {
                       config.setNowThumbnailIndex(position);
                       transferee.apply(config).show();
                   }
               });

               // Preview settings for the whole image list: placeholders for missing and failed
               // images, a pie progress indicator and a number index. A long press saves the
               // image.
               TransferConfig.Builder builder = TransferConfig.build()
                       .setSourceImageList(tiezi.getImage())
                       .setMissPlaceHolder(R.drawable.ic_empty_photo)
                       .setErrorPlaceHolder(R.drawable.ic_empty_photo)
                       .setProgressIndicator(new ProgressPieIndicator())
                       .setIndexIndicator(new NumberIndexIndicator())
                       .setJustLoadHitImage(true).
                               setOnLongClcikListener(new Transferee.OnTransfereeLongClickListener() {
                           @Override
                           public void onLongClick(ImageView imageView, int pos) {
                               saveImageByUniversal(imageView);
                           }
                       });
               // Ties the preview to the grid children whose id is R.id.sketchImage, so the
               // preview can animate from each thumbnail.
               config = builder.bindListView(image_mulite, R.id.sketchImage);

           }
       
    }


    private void initEvent() {

        // The taps below do nothing while the post is still null (opened with only a "tid" and
        // queryTiezi has not answered yet).
        has_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tiezi == null) return;

                // Like toggle request; local state changes only when the server returns error code
                // 0.
                getNet().zanOfTiezi(new NetRespListener<NetResult>() {
                    @Override
                    public void onFailure(com.squareup.okhttp.Request request, IOException e) {

                    }

                    @Override
                    public void onResponse(NetResult result) {
                        if (result.getErrorCode() == 0) {
                            // The count is stored as a string, so it is parsed, shifted and turned
                            // back into text, for example liking at "12" gives "13" and unliking
                            // at "12" gives "11".
                            if (tiezi.getIszan() == 0) {
                                //点赞
                                tiezi.setIszan(1);
                                tiezi.setZan_num((Integer.valueOf(tiezi.getZan_num())+1)+"");
                            } else {
                                //取消点赞
                                tiezi.setIszan(0);
                                tiezi.setZan_num((Integer.valueOf(tiezi.getZan_num())-1)+"");
                            }

                            // The response arrives off the UI thread, so the redraw is posted to
                            // it.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    updateShow();
                                }
                            });

                        }
                    }
                }, new OKHttpUtil.Param("from_uid", userInfo.getUid()),
                        new OKHttpUtil.Param("to_uid", tiezi.getUid()),
                        new OKHttpUtil.Param("tid", tiezi.getId()));
            }
        });

        // Sends the trimmed text as a new comment or as a reply to atPingLun. Blank input only
        // shows a toast.
        $View(R.id.sendBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = ping_lun_content.getText().toString().trim();
                if (tiezi == null) return;
                if (TextUtils.isEmpty(content)) {
                    toast(R.string.pinglun_content_cant_empty);
                } else {

                    //隐藏软键盘
                    imm.hideSoftInputFromWindow(ping_lun_content.getWindowToken(), 0);
                    pingLunOrReply(content);
                }
            }
        });

        right_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tiezi == null) return;

                // The boolean is true while the post is not yet collected (iscollect 0). The
                // response handler then flips the flag locally and redraws the collect icon.
                getNet().ollectTiezi(tiezi.getIscollect() == 0, new NetRespListener<NetResult>() {
                    @Override
                    public void onFailure(Request request, IOException e) {

                    }

                    @Override
                    public void onResponse(NetResult result) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (tiezi.getIscollect() == 0) {
                                    tiezi.setIscollect(1);
                                } else {
                                    tiezi.setIscollect(0);
                                }

                                updateShow();
                            }
                        });

                    }
                }, new OKHttpUtil.Param("tid", tiezi.getId()), new OKHttpUtil.Param("uid", userInfo.getUid()));
            }
        });

        // The report button is hidden in the shared header layout and shown only on this screen.
        View reportBtn = $View(headerView, R.id.reportBtn);
        reportBtn.setVisibility(View.VISIBLE);
        reportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tiezi == null) return;
                // Any response, whatever its content, shows the confirmation toast.
                getNet().reportTiezi(new NetRespListener<NetResult>() {
                    @Override
                    public void onFailure(Request request, IOException e) {

                    }

                    @Override
                    public void onResponse(NetResult result) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                toast("举报成功！！！");
                            }
                        });
                    }
                }, new OKHttpUtil.Param("uid", userInfo.getUid()), new OKHttpUtil.Param("tid", tiezi.getId()),
                        new OKHttpUtil.Param("type", "默认"), new OKHttpUtil.Param("reason", "默认"));
            }
        });

    }


    private void queryTiezi() {
        // Fetches the full post for the current user and tid. The post from the intent is replaced
        // only after this answers, and only then does the first comment page load.
        NetManager.getNetManager().queryTiezi(userInfo.getUid(), tid,
                new YCResponseListener<YCRespData<Tiezi>>() {
                    @Override
                    public void onSuccess(final YCRespData<Tiezi> data) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The post is assigned before refreshPinlun and updateShow run, so
                                // both see the server copy.
                                tiezi = data.getData();
                                refreshPinlun(false);
                                updateShow();
                            }
                        });


                    }
                });
    }


    public void pingLunOrReply(String content) {

        //先做本地更新
        final TieziPinglun tmpPinglun = new TieziPinglun();
        // Local timestamp shown on the optimistic comment until the list is reloaded from the
        // server.
        tmpPinglun.setAdd_date(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        tmpPinglun.setPhoto(userInfo.getPhoto());
        tmpPinglun.setContent(content);
        tmpPinglun.setNickname(tiezi.getNickname());


        // The first two entries are placeholders; both branches below overwrite from_uid and
        // to_uid.
        OKHttpUtil.Param[] params = new OKHttpUtil.Param[]{new OKHttpUtil.Param("from_uid", ""),
                new OKHttpUtil.Param("to_uid", userInfo.getUid()),
                new OKHttpUtil.Param("tid", tiezi.getId()),
                new OKHttpUtil.Param("content", content)};

        // 0 sends a remark on the post to its author, and 1 sends a reply to the author of
        // atPingLun.
        int type = 0;
        if (atPingLun != null) {
            type = 1;
            tmpPinglun.setType("reply");
            tmpPinglun.setFrom_name(userInfo.getNickname());
            tmpPinglun.setFrom_uid(userInfo.getUid());
            tmpPinglun.setTo_uid(atPingLun.getFrom_uid());
            tmpPinglun.setNickname(atPingLun.getFrom_name());
            params[0] = new OKHttpUtil.Param("from_uid", userInfo.getUid());
            params[1] = new OKHttpUtil.Param("to_uid", atPingLun.getFrom_uid());
        } else {
            tmpPinglun.setType("remark");
            params[0] = new OKHttpUtil.Param("from_uid", userInfo.getUid());
            params[1] = new OKHttpUtil.Param("to_uid", tiezi.getUid());
            tmpPinglun.setFrom_name(userInfo.getNickname());
            tmpPinglun.setFrom_uid(userInfo.getUid());
            tmpPinglun.setTo_uid(tiezi.getUid());
        }

        // Nothing is added locally unless the request succeeds, so a failed send leaves the list
        // and count unchanged.
        NetManager.getNetManager().pingLunOrReply(type, params, new YCResponseListener<YCRespData>() {
            @Override
            public void onSuccess(YCRespData data) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clears the input and the reply target, so the next send is a plain
                        // comment again.
                        ping_lun_content.setText("");
                        atPingLun = null;
                        // The new comment is put at the top of the list without a reload.
                        tieziPingluns.addFirst(tmpPinglun);
                        // The comment count is kept as text, for example "4" becomes "5".
                        tiezi.setPinglun_num((Integer.valueOf(tiezi.getPinglun_num())+1)+"");
                        updateShow();
                        tieziPingLunAdapter.notifyDataSetChanged();
                    }
                });


            }
        });
    }

    private void initData() {
        // Either extra may be absent: with only "tiezi" the body shows at once, and with only
        // "tid" it stays blank until queryTiezi answers.
        tiezi = (Tiezi) this.getIntent().getSerializableExtra("tiezi");
        userInfo = SharedPrefereceUser.read();
        tid = this.getIntent().getStringExtra("tid");
        updateShow();
        queryTiezi();

        // Tapping a comment row makes it the reply target. It also shows the author's name in the
        // input hint, focuses the input and asks for the soft keyboard.
        tieziPingLunAdapter = new TieziPingLunAdapter(tieziPingluns, this) {
            @Override
            public void onAtPinglun(int postion, TieziPinglun pinglun) {
                atPingLun = pinglun;
                ping_lun_content.setHint(getString(R.string.reply) + ":" + pinglun.getFrom_name());
                ping_lun_content.setFocusable(true);
                ping_lun_content.setFocusableInTouchMode(true);
                ping_lun_content.requestFocus();
                imm.showSoftInput(ping_lun_content, InputMethodManager.SHOW_IMPLICIT);
            }

        };

        // The adapter is set here, after queryTiezi was started, and before that query's UI-thread
        // callback can call notifyDataSetChanged.
        recycleView.setAdapter(tieziPingLunAdapter);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void refreshPinlun(final boolean isLoadMore) {

        // Load-more asks for page n + 1 and refresh restarts at page 0; the counter moves before
        // the request returns.
        if (isLoadMore) {
            pageIndex++;
        } else {
            pageIndex = 0;
        }


        NetManager.getNetManager().queryPinglunOfTiezi(tid, pageIndex, new YCResponseListener<YCRespListData<TieziPinglun>>() {
            @Override
            public void onSuccess(final YCRespListData<TieziPinglun> data) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null response or list leaves the comments as they were. On a refresh
                        // the spinner then keeps running.
                        if (data == null || data.getData() == null) {
                            return;
                        }

                        Loger.e("debug_size" + data.getData().size());

                        // A refresh ends the spinner, resets load-more to "may have more" and
                        // replaces the list instead of appending to it.
                        if (!isLoadMore) {
                            refreshLayout.setRefreshing(false);
                            recycleView.loadMoreFinish(false, true);
                            tieziPingluns.clear();
                        } else {
                            // A full page of 15 means more may follow, while 9 items, for example,
                            // marks the end and stops further load-more calls.
                            recycleView.loadMoreFinish(false, data.getData().size() == 15 ? true : false);
                        }
                        // Appends in server order, after the clear above on a refresh.
                        tieziPingluns.addAll(data.getData());
                        tieziPingLunAdapter.notifyDataSetChanged();
                    }
                });


            }
        });


    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads only the comments from page 0; the post itself is not fetched
        // again.
        refreshPinlun(false);
    }

    @Override
    public void onLoadMore() {
        Loger.e("debug_load_more--------->");
        // Called by the recycler at the bottom of the list; it asks for the following page.
        refreshPinlun(true);
    }


    @Override
    public void onLeftClick(View view) {
        // Hands the possibly updated post (like, collect and comment counts) back to the caller as
        // the result before closing.
        Intent intent = new Intent().putExtra("tiezi", tiezi);
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    public void onRightClick(View view) {
        if (tiezi == null) return;
        // 分享帖子：0 微信  1 朋友圈  2 qq
        new SharePop(this).showPopPicker(view).enableLocal(false).setShareHandlerCallback(new SharePop.ShareHandlerCallback() {
            @Override
            public void handWithShare(int state) {
                // 0 shares to WeChat and 1 to Moments; any other state value goes to QQ.
                ShareUtil.share(state == 0 ? Wechat.NAME : state == 1 ? WechatMoments.NAME : QQ.NAME, tiezi);
            }
        });
    }


    /**
     * 将长按的图片保存到系统相册
     */
    protected void saveImageByUniversal(ImageView imageView) {
        //      利用BitmapDrawable将drawable拿到，然后直接传进去就可以了
        BitmapDrawable bmpDrawable = ((BitmapDrawable) imageView.getDrawable());
        // Inserts the bitmap into the system image store with the current time in milliseconds as
        // its title and an empty description. This needs the view's drawable to be a
        // BitmapDrawable.
        MediaStore.Images.Media.insertImage(getContentResolver(),
                bmpDrawable.getBitmap(), String.valueOf(System.currentTimeMillis()),
                "");
        Log.e("debug===", "保存成功");
        Toast.makeText(this, "save success", Toast.LENGTH_SHORT).show();
    }


}
