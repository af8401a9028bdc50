/*
 * Downloads an update package over OkHttp, reports percentage progress, writes the bytes to a file
 * and can then launch the system installer for it. A shared instance holds the current Call so
 * cancel() can stop the transfer. download() clones a client and adds a network interceptor that
 * wraps the response body for progress reporting. downLoadAppFile takes its URL and expected size
 * from an AppVersionEntity, while downLoad gets them from a Messager adapter and picks the file
 * itself. Progress and result callbacks run on OkHttp's background threads, so callers must post
 * UI work themselves.
 */
package com.norraFen.ShouShouTiZhiChen.upgModule;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.norraFen.ShouShouTiZhiChen.netModule.entity.app.AppVersionEntity;
import com.norraFen.ShouShouTiZhiChen.upgModule.core.ProgressResponse;
import com.sytero.modes.net.OKHttpUtil;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

class UpgHelper {

    private static OKHttpUtil okHttpUtil = OKHttpUtil.getInstance();
    /**
     * Singleton created on the first getInstance; the Context given then is the one toInstall uses
     * for every later call.
     */
    private static UpgHelper helper = null;
    private DownloadCallback callback = null;
    /**
     * The most recently enqueued call; each new download overwrites it, so cancel() only reaches
     * the latest one.
     */
    Call call = null;
    private Context context;

    private UpgHelper(Context context) {
        this.context = context;
    }

    public static UpgHelper getInstance(Context context) {
        // Later contexts are ignored once the instance exists.
        if (helper == null)
            helper = new UpgHelper(context);
        return helper;
    }


    public static OkHttpClient download(OkHttpClient client, final ProgressResponse.ProgressResponseListener listener) {
        // Cloning leaves the caller's client without the interceptor; only the returned copy
        // reports progress.
        OkHttpClient clone = client.clone();
        clone.networkInterceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder()
                        .body(new ProgressResponse(originalResponse.body(), listener))
                        .build();
            }
        });
        return clone;
    }

    public void downLoadAppFile(final File appSavePath, final AppVersionEntity appVersionEntity, final DownloadCallback callback) {
        Request request = new Request.Builder().url(appVersionEntity.getDownload_url()).build();
        OkHttpClient client = new OkHttpClient();
        // Timeouts of 1000 minutes keep large downloads on slow links from timing out.
        client.setConnectTimeout(1000, TimeUnit.MINUTES);
        client.setReadTimeout(1000, TimeUnit.MINUTES);
        client.setWriteTimeout(1000, TimeUnit.MINUTES);
        // Reports 0 before the request is enqueued, so the caller can show an empty bar at once.
        callback.onPrgress(0f);
        call = download(client, new ProgressResponse.ProgressResponseListener() {
            @Override
            public void onResponseProgress(long bytesRead, long contentLength, boolean done) {
                // Progress is measured against the entity's declared size, not contentLength; with
                // a size of 4000000 and 1000000 bytes read, this reports 25.0.
                callback.onPrgress(1.0f * bytesRead / Long.valueOf(appVersionEntity.getSize()) * 100);
            }
        }).newCall(request);
        if (call != null)
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    callback.onFailure();
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    FileOutputStream outputStream = new FileOutputStream(appSavePath);
                    byte[] data = new byte[1024 * 4];
                    InputStream in = response.body().byteStream();
                    try {
                        // Copies in 4 KB chunks and flushes after each write; onFinish runs only
                        // after the whole body is written and the stream is closed.
                        for (int len = 0; (len = in.read(data)) != -1; ) {
                            outputStream.write(data, 0, len);
                            outputStream.flush();
                        }
                        outputStream.close();
                        callback.onFinish(appSavePath);
                    } catch (SocketException e) {

                        android.util.Log.e("debug_close", "关闭更新");
                    }
                }
            });
    }

    public void downLoad(final Object bean, final Messager messager, final DownloadCallback callback) {
        // Only this method stores the callback, so cancel() notifies the callback of the latest
        // downLoad, not that of downLoadAppFile.
        this.callback = callback;
        // Names the file by an eight-digit year-month-day stamp, so two downloads on the same day
        // write to the same file.
        String appName = new SimpleDateFormat("yyyyMMdd").format(System.currentTimeMillis());
        final File dir = new File("/storage/emulated/0/FIRWatch/update/");
        if (!dir.exists())
            dir.mkdirs();
        final File newAppFile = new File(dir, appName + ".apk");
        Request request = new Request.Builder().url(messager.returnDownloadUrl(bean)).build();
        final OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(1000, TimeUnit.MINUTES);
        client.setReadTimeout(1000, TimeUnit.MINUTES);
        client.setWriteTimeout(1000, TimeUnit.MINUTES);
        callback.onPrgress(0f);
        call = download(client, new ProgressResponse.ProgressResponseListener() {
            @Override
            public void onResponseProgress(long bytesRead, long contentLength, boolean done) {
                // Divides bytes read by the adapter's file size and multiplies by 100, giving a
                // percentage.
                callback.onPrgress(1.0f * bytesRead / messager.returnFileSize(bean) * 100);
            }
        }).newCall(request);
        if (call != null)
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    callback.onFailure();
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    FileOutputStream outputStream = new FileOutputStream(newAppFile);
                    byte[] data = new byte[1024 * 4];
                    InputStream in = response.body().byteStream();
                    try {
                        for (int len = 0; (len = in.read(data)) != -1; ) {
                            outputStream.write(data, 0, len);
                            outputStream.flush();
                        }
                        outputStream.close();
                        callback.onFinish(newAppFile);
                    } catch (SocketException e) {

                        android.util.Log.e("debug_close", "关闭更新");
                    }
                }
            });
    }

    public void cancel() {
        // Cancels the latest call first, then tells the stored callback, if there is one.
        if (call != null)
            call.cancel();
        if (callback != null)
            callback.onCancel();
    }

    public void toInstall(File newAppFile) {
        Intent launchIntent = new Intent("android.intent.action.VIEW");
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Log.e("toInstall====>", newAppFile.getPath());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(context, "com.norraFen.Cp.YouJian.fileprovider", newAppFile);
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            launchIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            launchIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            context.startActivity(launchIntent);
        } else {
            launchIntent.setDataAndType(Uri.fromFile(newAppFile), "application/vnd.android.package-archive");
            context.startActivity(launchIntent);
        }
    }

    /**
     * onPrgress receives a percentage from 0 upward and onFinish receives the written file;
     * onFailure and onCancel default to doing nothing.
     */
    public static abstract class DownloadCallback {
        public abstract void onPrgress(float pro);
        public abstract void onFinish(File newAppFile);
        public void onFailure(){}
        public void onCancel(){}
    }
}
