/*
 * Static helpers that build a OnekeyShare for one given platform and show it with the application
 * context. Each overload fills in different content: a post's text and link, a bitmap saved to a
 * local file, an invite text with the user's masked phone, or a fixed QR image. The overloads that
 * take a listener attach it only when it is non-null.
 */
package com.norraFen.ShouShouTiZhiChen.share;

import android.graphics.Bitmap;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;

import com.norraFen.ShouShouTiZhiChen.MainApplication;
import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.homeModule.community.dynamic.Tiezi;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.user.UserEntity;
import com.sytero.utils.FileUtil;
import com.sytero.utils.Loger;

/**
 * 分享通用工具类。
 */

public class ShareUtil  {

    /**
     * 分享帖子。
     * @param platform 平台。
     * @param tiezi 分享的数据。
     */
    public static void share(String platform, Tiezi tiezi){

        // Link to the post on the share server, keyed by the post id.
        String url = "http://app.shareapp.example/index.php/Home/Index/weixin?tid=" + tiezi.getId();

        OnekeyShare oks = new OnekeyShare();
        oks.setText(tiezi.getContent());
        oks.setUrl(url);
        oks.setPlatform(platform);

        // QQ also gets the same link as its title, site and execute URL.
        if(platform.equals(QQ.NAME)){
            oks.setTitleUrl(url);
            oks.setSiteUrl(url);
            oks.setExecuteUrl(url);
        }


        if(tiezi.getImage() != null && tiezi.getImage().size() > 0){// 第一个图片作为分享图片。

            // Only non-QQ platforms get the first image and a title; a QQ share carries neither
            // here.
            if(!platform.equals(QQ.NAME)) {
                oks.setImageUrl(tiezi.getImage().get(0));
                oks.setTitle(MainApplication.getMainApplication().getString(R.string.share_title));
            }
        }
        oks.show(MainApplication.getMainApplication());

    }

    /**
     * 分享数据
     * @param platform 平台数据
     * @param bitmap 要分享的图片数据。
     */
    public static void share(String platform, Bitmap bitmap, PlatformActionListener  listener){
        Loger.e("debug_share：分享===>");
        OnekeyShare oks = new OnekeyShare();
        oks.setText("ss");
        oks.setPlatform(platform);

        // The bitmap is written to a file and shared by path, then recycled, so callers must not
        // use it after this call.
        String imagePath = FileUtil.saveImage(bitmap);
        oks.setImagePath(imagePath);
        bitmap.recycle();// 回收操作。
        if(listener != null)
            oks.setCallback(listener);
        oks.show(MainApplication.getMainApplication());
    }

    public static void share(String platform, UserEntity userInfo, PlatformActionListener  listener){

        OnekeyShare oks = new OnekeyShare();
        // 手机号做处理。
        String phone = userInfo.getPhone();
        // Keeps the first three characters and everything from index 7, masking indices 3 to 6, so
        // 13812345678 becomes 138****5678. A phone shorter than 7 characters throws
        // StringIndexOutOfBoundsException.
        String phoneFmt = phone.substring(0, 3) + "****" + phone.substring(7);

        oks.setTitle(MainApplication.getMainApplication().getString(R.string.share_title));
        oks.setText(MainApplication.getMainApplication().getString(R.string.format_share_link,
                userInfo.getUid() + "(" + phoneFmt + ")"));

        oks.setUrl("http://app.shareapp.example/index.php/Home/Index/download?name=demo&from=singlemessage");

        oks.setImageUrl("http://app.shareapp.example/Public/image/logo.png");
        oks.setPlatform(platform);
        if(listener != null)
            oks.setCallback(listener);
        oks.show(MainApplication.getMainApplication());
    }

    /**
     * Shares only a fixed remote image, with no text or link.
     */
    public static void shareQR(String platform, PlatformActionListener  listener){
        OnekeyShare oks = new OnekeyShare();

        oks.setImageUrl("http://app.shareapp.example/Public/image/azpic.jpg");
        oks.setPlatform(platform);
        if(listener != null)
            oks.setCallback(listener);
        oks.show(MainApplication.getMainApplication());
    }
}
