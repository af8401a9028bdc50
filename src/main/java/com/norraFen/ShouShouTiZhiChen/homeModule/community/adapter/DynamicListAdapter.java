/*
 * Binds each post (Tiezi) to a row of item_tiezi_intro and wires that row's buttons.
 * handDataAndView fills the author, time and location, counters, like and follow state, and shows
 * the pictures either as one large view or as a PicAdapter grid; tapping a picture opens the
 * shared Transferee viewer, and a long press saves the shown bitmap through saveImageByUniversal.
 * The like and follow buttons call the network, then on success flip the post's local flags and
 * call the updateShow hook. The delete buttons store the row position in deleteIndex and open the
 * one SureDialog built in the constructor; its onSure deletes data.get(deleteIndex) on the server
 * and removes that row.
 */
package com.norraFen.ShouShouTiZhiChen.homeModule.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.base.BaseActivity;
import com.norraFen.ShouShouTiZhiChen.dialog.SureDialog;
import com.norraFen.ShouShouTiZhiChen.homeModule.community.dynamic.Tiezi;
import com.norraFen.ShouShouTiZhiChen.netModule.NetManager;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.user.UserEntity;
import com.norraFen.ShouShouTiZhiChen.sharedpreferences.SharedPrefereceUser;
import com.sytero.modes.adapter.RecycleAdapter;
import com.sytero.modes.net.OKHttpUtil;
import com.sytero.net.NetRespListener;
import com.sytero.net.NetResult;
import com.sytero.utils.ViewUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.process.CircleImageProcessor;
import me.panpf.sketch.request.Resize;
import me.panpf.sketch.util.SketchMD5Utils;

import ixnebex.sytero.functionModule.imagePreview.style.index.NumberIndexIndicator;
import ixnebex.sytero.functionModule.imagePreview.style.progress.ProgressPieIndicator;
import ixnebex.sytero.functionModule.imagePreview.transfer.TransferConfig;
import ixnebex.sytero.functionModule.imagePreview.transfer.Transferee;

import ycnet.sytero.core.ycimpl.data.YCRespData;
import ycnet.sytero.core.ycimpl.response.YCResponseListener;

/**
 * Subclasses must supply onTieziClick and goToUser, and may override updateShow to redraw rows
 * after a like or follow change.
 */
public abstract class DynamicListAdapter extends RecycleAdapter<Tiezi,DynamicListAdapter.Tag>{
    public DynamicListAdapter(ArrayList<Tiezi> data, Context context) {
        super(data, context);
        // The user is read once, here; the like, follow and delete-visibility code all take the
        // uid from this copy, while the dialog's onSure reads the user again.
        userInfo = SharedPrefereceUser.read();
        // One viewer instance serves every row; each tap passes it a fresh or reused config
        // through apply before show.
        transferee = Transferee.getDefault(context);
        // This must run after super so that context is already set when the dialog is created.
        initDialog();
    }
    private UserEntity userInfo = null;
    SureDialog sureDialog = null;
    protected Transferee transferee;
    @Override
    public int loadItemView() {
        return R.layout.item_tiezi_intro;
    }

    @Override
    public Tag instanceTag(View convertView) {
        return new Tag(convertView);
    }

    @Override
    public void handDataAndView(final Tag tag, final Tiezi tiezi, final int position) {
        tag.userHeader.displayImage(tiezi.getPhoto());
        tag.userHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToUser(tiezi);
            }
        });
        tag.userName.setText(tiezi.getNickname());
        // The time and location are joined with a space, e.g. "10:30" and "Park" give "10:30
        // Park"; an empty location leaves just the time.
        String dateAndLocation = tiezi.getAdd_time();
        if(!TextUtils.isEmpty(tiezi.getLocation())){
            dateAndLocation+=" "+tiezi.getLocation();
        }

        tag.addTime.setText(dateAndLocation);
        tag.content.setText(tiezi.getContent());
        tag.count_zan.setText(tiezi.getZan_num());
        tag.count_pinglun.setText(tiezi.getPinglun_num());
        tag.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTieziClick(tiezi,position);
            }
        });
        // Only the value 1 counts as liked or followed; any other value gets the unliked or
        // unfollowed icon, text, colour and background.
        tag.has_zan.setImageResource(tiezi.getIszan() == 1 ? R.mipmap.ic_zan_ok : R.mipmap.ic_zan);
        tag.right_iamge.setImageResource(tiezi.getIsconcern() == 1 ? R.mipmap.ico_collect_ok : R.mipmap.ico_collect);
        tag.right_text.setText(tiezi.getIsconcern() == 1 ?R.string.care_yes : R.string.care_no);
        tag.right_text.setTextColor(context.getResources().getColor(tiezi.getIsconcern() == 1 ? R.color.atten_yes : R.color.atten_no));
        tag.right_top_layout.setBackgroundResource(tiezi.getIsconcern() == 1?R.drawable.atten_yes:R.drawable.atten_no);
        tag.count_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTieziClick(tiezi,position);
            }
        });
        // getImage returns an ArrayList, which is what PicAdapter takes.
        ArrayList<String> images = tiezi.getImage();
        // A null or empty list hides both picture views and clears the grid adapter.
        if(images != null && images.size() != 0)
        {
            if(images.size() == 1)
            {
                tag.image_single.setVisibility(View.VISIBLE);
                tag.image_mulite.setVisibility(View.GONE);
                // The adapter is cleared because a Tag may have shown a multi-picture post before,
                // and its old grid adapter would otherwise stay attached.
                tag.image_mulite.setAdapter(null);
                // The single picture is a square at 95% of the screen width, e.g. 1080 px gives
                // 1026 x 1026.
                int width = (int) (dm.widthPixels * 0.95f);
                tag.image_single.getOptions().setResize(new Resize(width, width, Resize.Mode.EXACTLY_SAME));
                tag.image_single.displayImage(tiezi.getImage().get(0));
                tag.image_single.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = tiezi.getImage().get(0);
                        /**
                         * minimal set
                         */
                        transferee.apply(TransferConfig.build()
                                .setOnLongClcikListener(new Transferee.OnTransfereeLongClickListener() {
                                    @Override
                                    public void onLongClick(ImageView imageView, int pos) {
                                        // The save reads the bitmap from the row's thumbnail view
                                        // rather than from the viewer's image view.
                                        saveImageByUniversal(tag.image_single, tiezi.getImage().get(0));
                                    }
                                })
                                .bindImageView(tag.image_single, url, url))
                                .show();
                    }
                });
            }else{
                // The whole URL list is the viewer's source, so a swipe in the viewer moves
                // through the same pictures in the same order as the grid.
                TransferConfig.Builder builder = TransferConfig.build()
                        .setSourceImageList(tiezi.getImage())
                        .setMissPlaceHolder(R.drawable.ic_empty_photo)
                        .setErrorPlaceHolder(R.drawable.ic_empty_photo)
                        .setProgressIndicator(new ProgressPieIndicator())
                        .setIndexIndicator(new NumberIndexIndicator())
                        .setJustLoadHitImage(true)
                        .setOnLongClcikListener(new Transferee.OnTransfereeLongClickListener() {
                            @Override
                            public void onLongClick(ImageView imageView, int pos) {
                                // pos is the index in the viewer, so it picks the matching URL
                                // from the same list.
                                saveImageByUniversal(imageView, tiezi.getImage().get(pos));
                            }
                        });

                // The config is bound to the grid and finds each cell's thumbnail by
                // R.id.sketchImage, the id that PicAdapter's Tag uses for its image.
                final TransferConfig config = builder.bindListView(tag.image_mulite, R.id.sketchImage);
                tag.image_single.setVisibility(View.GONE);
                tag.image_mulite.setVisibility(View.VISIBLE);
                tag.image_mulite.setAdapter(new PicAdapter(context,images) {
                    @Override
                    public void onPicClick(int position) {
                        // The index is set before show so the viewer opens on the tapped picture
                        // rather than on the last one that was shown.
                        config.setNowThumbnailIndex(position);
                        transferee.apply(config).show();
                    }
                });
            }

        }
        else{
            tag.image_single.setVisibility(View.GONE);
            tag.image_mulite.setVisibility(View.GONE);
            tag.image_mulite.setAdapter(null);
        }

        tag.has_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity)context).getNet().zanOfTiezi(new NetRespListener<NetResult>() {
                    @Override
                    public void onResponse(NetResult result) {
                        // An error code of 0 is success; the count is stored as a string and moved
                        // by one, e.g. "5" becomes "6" on like and "4" on unlike.
                        if(result.getErrorCode() == 0){
                            if(tiezi.getIszan() == 0){
                                tiezi.setIszan(1);
                                tiezi.setZan_num((Integer.valueOf(tiezi.getZan_num())+1)+"");
                            }else{
                                tiezi.setIszan(0);
                                tiezi.setZan_num((Integer.valueOf(tiezi.getZan_num())-1)+"");
                            }
                            // The row's views are not reset here; the new state shows only when
                            // updateShow (empty by default) or a later rebind redraws it.
                            updateShow();
                        }
                    }
                },new OKHttpUtil.Param("from_uid",userInfo.getUid())
                        ,new OKHttpUtil.Param("to_uid",tiezi.getUid())
                        ,new OKHttpUtil.Param("tid",tiezi.getId()));
            }
        });
        tag.right_top_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first argument is true when the author is not yet followed, which asks to
                // follow; otherwise it asks to unfollow.
                NetManager.getNetManager().careOrNot(tiezi.getIsconcern() == 0,userInfo.getUid(), tiezi.getUid(), new YCResponseListener<YCRespData>() {
                    @Override
                    public void onSuccess(YCRespData data) {
                        ((BaseActivity)context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(tiezi.getIsconcern()==0){
                                    tiezi.setIsconcern(1);
                                }else{
                                    tiezi.setIsconcern(0);
                                }
                                updateShow();
                            }
                        });
                    }
                });
            }
        });
        // Only the viewer's own posts show delete_btn; the uid comes from the userInfo read in the
        // constructor.
        if(tiezi.getUid().equals(userInfo.getUid())){
            tag.delete_btn.setVisibility(View.VISIBLE);
        }else{
            tag.delete_btn.setVisibility(View.GONE);
        }
        tag.delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the position is stored; onSure looks up the post with it when the user
                // confirms.
                deleteIndex = position;
                sureDialog.showTipss(R.string.sure_delete_tizi);
            }
        });
        tag.top_right_delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteIndex = position;
                sureDialog.showTipss(R.string.sure_delete_tizi);
            }
        });
    }
    /**
     * This is called when the row body or the comment count is tapped.
     */
    public abstract void onTieziClick(Tiezi tiezi,int position);
    public abstract void goToUser(Tiezi tiezi);
    /**
     * This is a no-op by default and is called after each successful like or follow change.
     */
    public void updateShow(){
    }
    /**
     * Looks up each row's views once per item view and sets the avatar's fixed options, so
     * handDataAndView only has to fill them in.
     */
    public static class Tag extends RecycleAdapter.RecycleTag{
        public SketchImageView userHeader;
        public TextView userName;
        public TextView addTime;
        public TextView content;
        public TextView count_zan;
        public TextView count_pinglun;
        public ImageView right_iamge;
        public TextView right_text;
        public View right_top_layout;
        public View bottom_layout;
        public View delete_btn;
        public View reportBtn;
        public View bottom_right_layout;
        public View top_right_delete_btn;
        public ImageView has_zan;
        /**
         * This initializer runs after super(itemView) and before the constructor body, so $View
         * can already search the item view.
         */
        public View top_header_name_layout = $View(R.id.top_header_name_layout);
        public SketchImageView image_single;
        public GridView image_mulite;
        public TextView only_my_see;
        public Tag(View itemView) {
            super(itemView);
            userHeader = (SketchImageView) $View(R.id.user_header);
            // The avatar is clipped to a circle, falls back to header_default on error, and is
            // resized to 36 dp square.
            userHeader.getOptions().setProcessor(CircleImageProcessor.getInstance());
            image_single = (SketchImageView) $View(R.id.image_single);
            image_mulite = (GridView) $View(R.id.image_mulite);
            userHeader.getOptions().setErrorImage(R.mipmap.header_default);
            userHeader.getOptions().setResize(ViewUtil.dip2px(36), ViewUtil.dip2px(36));
            userName = (TextView) $View(R.id.userName);
            addTime = (TextView) $View(R.id.add_time);
            content = (TextView) $View(R.id.content);
            count_zan = (TextView) $View(R.id.count_zan);
            has_zan = (ImageView) $View(R.id.has_zan);
            count_pinglun = (TextView) $View(R.id.count_pinglun);
            right_iamge = (ImageView) $View(R.id.right_icon);
            right_text = (TextView) $View(R.id.right_txt);
            right_top_layout = $View(R.id.right_top_layout);
            bottom_layout = $View(R.id.bottom_layout);
            delete_btn = $View(R.id.delete_btn);
            reportBtn = $View(R.id.reportBtn);
            bottom_right_layout = $View(R.id.bottom_right_layout);
            top_right_delete_btn = $View(R.id.top_right_delete_btn);
            only_my_see = (TextView) $View(R.id.only_my_see);

        }
    }
    /**
     * The null check means the dialog is built only once; the constructor is the only caller.
     */
    private void initDialog(){
        if(sureDialog==null){
            sureDialog = new SureDialog(context) {
                @Override
                protected void onSure() {
                    // The user is read again at confirm time; with no user or an empty uid, the
                    // confirmation quietly does nothing.
                    UserEntity userEntity = SharedPrefereceUser.read();
                    if(userEntity == null || TextUtils.isEmpty(userEntity.getUid())){
                        return;
                    }
                    NetManager.getNetManager().deleteTiezi(userEntity.getUid(), data.get(deleteIndex).getId(), new YCResponseListener<YCRespData>() {
                        @Override
                        public void onSuccess(YCRespData respData) {
                            ((BaseActivity)context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The row is removed by the index captured when delete was
                                    // tapped, and the whole list is then redrawn.
                                    data.remove(deleteIndex);
                                    DynamicListAdapter.this.notifyDataSetChanged();
                                }
                            });
                        }

                        @Override
                        public void onError(int code, String msg) {
                            super.onError(code, msg);
                            // Code 4 shows the had_shoucang toast; any other error gets only the
                            // parent listener's handling.
                            if(code == 4){
                                ((BaseActivity)context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(context, R.string.had_shoucang, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    });
                }
            };
        }
    }
    private int deleteIndex;

    /**
     * Saves the view's current bitmap as a quality-100 JPEG in a ShouShou folder on external
     * storage, then adds it to MediaStore and asks the media scanner to index it. The file name is
     * the MD5 of the URL, so saving the same URL again writes to the same file. Any exception is
     * printed and dropped, and the success toast is not shown.
     */
    protected void saveImageByUniversal(ImageView imageView, String url) {
        String name = SketchMD5Utils.md5(url);
        File appDir = new File(Environment.getExternalStorageDirectory(), "ShouShou");
        if (!appDir.exists()) {
            // mkdir creates only this last folder, not any missing parent folders.
            appDir.mkdir();
        }
        String fileName = name + ".jpg";
        File file = new File(appDir, fileName);

        Drawable drawable = imageView.getDrawable();
        BitmapDrawable bd = (BitmapDrawable) drawable;
        Bitmap bm = bd.getBitmap();
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), name, "");
            Toast.makeText(context, context.getString(R.string.save_success) + file.getPath(), Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
