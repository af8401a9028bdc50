// Stand-in for ShareSDK's OnekeyShare: show() hands the collected content to Android's share sheet
// (ACTION_SEND: title, text and links as text; a local image as a FileProvider stream) and then,
// on the main thread, reports onComplete to the callback (which may be set after show).
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Content goes to Android's share sheet, where the user picks the app, rather than through
 * ShareSDK's own panel. The image URL is only added to the text, not fetched as an image as
 * ShareSDK does.
 */
public class OnekeyShare {
    private static final String AUTHORITY = "com.norraFen.Cp.YouJian.fileprovider";
    private String title, text, url, titleUrl, siteUrl, executeUrl, imageUrl, imagePath, platform;
    private PlatformActionListener callback;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setExecuteUrl(String executeUrl) {
        this.executeUrl = executeUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        StringBuilder body = new StringBuilder();
        for (String part : new String[]{title, text, url, titleUrl, siteUrl, executeUrl, imageUrl}) {
            if (part != null && !part.isEmpty() && body.indexOf(part) < 0) body.append(body.length() == 0 ? "" : "\n").append(part);
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, body.toString());
        if (title != null) send.putExtra(Intent.EXTRA_SUBJECT, title);
        if (imagePath != null) {
            try {
                Uri stream = FileProvider.getUriForFile(context, AUTHORITY, new File(imagePath));
                send.setType("image/*").putExtra(Intent.EXTRA_STREAM, stream).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (IllegalArgumentException e) {
                e.printStackTrace(); // the file lies outside the provider's folders: share the text only
            }
        }
        // The chooser is titled with the platform name, while ShareSDK shares straight to a
        // platform set this way. onComplete is posted as soon as the sheet opens, whether or not
        // anything is shared, and onError and onCancel are never called.
        context.startActivity(Intent.createChooser(send, platform).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        final Platform target = ShareSDK.getPlatform(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onComplete(target, Platform.ACTION_SHARE, new HashMap<String, Object>());
            }
        });
    }
}
