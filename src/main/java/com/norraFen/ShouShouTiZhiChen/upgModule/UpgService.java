/*
 * Bound service that checks for a newer app version and, once the user confirms, downloads and
 * installs it with a progress dialog. A client binds, gets the service through the binder and
 * calls checkUpg with an Activity. checkUpg stores the Activity, fetches the UpgHelper, builds the
 * progress dialog and requests the latest version from the server. The callback receives the
 * version entity only when AppUtil reports that an upgrade is possible, and null otherwise.
 * showDownloadAppDialog relies on the fields that checkUpg sets, so it must be called after it.
 */
package com.norraFen.ShouShouTiZhiChen.upgModule;

import android.app.Activity;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

import com.norraFen.ShouShouTiZhiChen.MainApplication;
import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.netModule.NetManager;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.app.AppVersionEntity;
import com.norraFen.ShouShouTiZhiChen.util.AppUtil;

import java.io.File;
import java.text.SimpleDateFormat;

import ycnet.sytero.core.ycimpl.data.YCRespData;
import ycnet.sytero.core.ycimpl.response.YCResponseListener;

public class UpgService extends Service {

    /**
     * Lets a bound client reach this service instance directly.
     */
    public class UpgServiceBinder extends Binder {
        public UpgService getService() {
            return UpgService.this;
        }
    }

    public interface CanUpgCallback {
        void getLastVersion(AppVersionEntity appVersionEntity);
    }

    private UpgServiceBinder binder = new UpgServiceBinder();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private CanUpgCallback canUpgCallback;
    private Activity context;

    /**
     * 检测是否有新版本，结果通过回调返回
     */
    public void checkUpg(Activity context, CanUpgCallback canUpg) {
        this.context = context;
        this.canUpgCallback = canUpg;
        helper = UpgHelper.getInstance(context);
        initDialogs();
        cfgAppUpgrade();
    }

    /**
     * 显示更新对话框，确认后下载并安装
     */
    public void showDownloadAppDialog(final AppVersionEntity appVersionEntity) {
        // Date stamp used as the file name only when the server's name is unusable.
        String appName = new SimpleDateFormat("yyyyMMdd").format(System.currentTimeMillis());
        final File dir = new File("/storage/emulated/0/youjian/update/");
        if (!dir.exists())
            dir.mkdirs();
        final File file = resolveUpdateFile(dir, appVersionEntity.getName(), appName + ".apk");
        AlertDialog.Builder upgradeDialog = new AlertDialog.Builder(context).setTitle(R.string.upg_tips).setMessage(getString(R.string.upg_find_last_version) + appVersionEntity.getVersion()).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                progressDialog.showDialog().updataPro("0");
                UpgHelper.getInstance(context).downLoadAppFile(file, appVersionEntity, new UpgHelper.DownloadCallback() {
                    @Override
                    public void onPrgress(final float pro) {
                        // Download callbacks arrive on a background thread; the percentage is
                        // formatted to two decimals, so 37.5 shows as "37.50%" and a value of 100
                        // shows "100.00%", which closes the dialog.
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.updataPro(String.format("%.2f%%", pro));
                            }
                        });
                    }

                    @Override
                    public void onFinish(File newAppFile) {
                        // Installs through the helper singleton, whose context is the one from its
                        // first creation.
                        helper.toInstall(newAppFile);
                    }
                });
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog alert = upgradeDialog.create();
        alert.setCanceledOnTouchOutside(false);
        // The user must choose a button; neither Back nor an outside touch closes the prompt.
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * Keeps only the last path segment of the name so the file stays inside dir: "a/b/app.apk"
     * becomes "app.apk", and an empty name, "." or ".." falls back to the date name.
     */
    private static File resolveUpdateFile(File dir, String name, String fallbackName) {
        String fileName = new File(name).getName();
        if (fileName.isEmpty() || ".".equals(fileName) || "..".equals(fileName))
            fileName = fallbackName;
        return new File(dir, fileName);
    }

    private void cfgAppUpgrade() {
        NetManager.getNetManager().getLastVersion(new YCResponseListener<YCRespData<AppVersionEntity>>() {
            @Override
            public void onSuccess(YCRespData<AppVersionEntity> appVersionEntityYCRespData) {
                // A missing response or missing data is reported as null, the same as no upgrade;
                // with no callback set, nothing happens.
                if (appVersionEntityYCRespData != null && appVersionEntityYCRespData.getData() != null) {
                    if (canUpgCallback != null) {
                        // Compares this app's version name with the server's version; only a true
                        // result passes the entity on.
                        if (AppUtil.isAppCanUpg(AppUtil.getVersionName(MainApplication.getMainApplication()),
                                appVersionEntityYCRespData.getData().getVersion())) {
                            canUpgCallback.getLastVersion(appVersionEntityYCRespData.getData());
                        } else {
                            canUpgCallback.getLastVersion(null);
                        }
                    }
                } else {
                    if (canUpgCallback != null) canUpgCallback.getLastVersion(null);
                }
            }
        });
    }

    private DownloadProgressDialog progressDialog = null;

    private void initDialogs() {
        // The left button cancels the dialog and the helper's call; the right button sends the
        // user to the home screen while the download goes on.
        progressDialog = new DownloadProgressDialog(context) {
            public void onLeftClick() {
                super.onLeftClick();
                helper.cancel();
            }

            public void onRightClick() {
                super.onRightClick();
                Intent intent = new Intent(Intent.ACTION_MAIN);
                // NEW_TASK is required because the activity is started from a Service context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            }
        };
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    UpgHelper helper = null;

}
