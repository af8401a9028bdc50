/*
 * Shows the app name with the installed version, and checks for an upgrade when the check button
 * is tapped. The first tap binds UpgService. Once it is connected, the returned service is kept in
 * upgService and checked at once, and later taps reuse it. A null result from the check gives an
 * "already latest" toast; any other result makes the service show its download dialog.
 */
package com.norraFen.ShouShouTiZhiChen.settingModule;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.View;
import android.widget.TextView;

import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.base.TitleActivity;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.app.AppVersionEntity;
import com.norraFen.ShouShouTiZhiChen.upgModule.UpgService;
import com.norraFen.ShouShouTiZhiChen.util.AppUtil;

/**
 * 关于我们
 */
public class AboutUsActivity extends TitleActivity {

    private TextView version;

    // 服务应用的跟新业务
    private UpgService upgService;

    @Override
    public int loadLayout() {
        return R.layout.ui_about;
    }

    @Override
    public void initView() {
        titleBar.setTitle(R.string.setting_about);
        titleBar.setLeftImage(R.mipmap.back_white);
        this.version = $View(R.id.version);
        // Label reads as the app name, then " V ", then the version name from AppUtil.
        this.version.setText(getString(R.string.app_name) + " V " + AppUtil.getVersionName(this));
        $View(R.id.checkVersion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cfgAppUpgrade();// 检查更新。
            }
        });
    }

    // 准备服务绑定的参数。
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The cast assumes the binder returned for UpgService is its UpgServiceBinder.
            UpgService.UpgServiceBinder upgServiceBinder = (UpgService.UpgServiceBinder) iBinder;
            upgService = upgServiceBinder.getService();
            // The tap that started the binding could not run the check while upgService was still
            // null, so the first check runs here.
            check();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };

    /**
     * Needs upgService to be non-null; it is only called after connection or when the service is
     * already bound.
     */
    private void check(){

        upgService.checkUpg(AboutUsActivity.this, new UpgService.CanUpgCallback() {
            @Override
            public void getLastVersion(final AppVersionEntity appVersionEntity) {
                // The toast and dialog are posted to the UI thread because nothing here fixes
                // which thread the callback runs on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(appVersionEntity == null){// 表示已是最新。
                            toast(R.string.is_last_version);
                        }else{
                            upgService.showDownloadAppDialog(appVersionEntity);// 显示下载对话框。
                        }
                    }
                });
            }
        });
    }

    // 检查程序更新。
    private void cfgAppUpgrade(){
        if(upgService == null){
            Intent intent = new Intent(AboutUsActivity.this, UpgService.class);
            bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        }else{
            check();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbindService throws when no binding exists, as when the button was never tapped, so the
        // exception is swallowed.
        try {
            unbindService(serviceConnection);
        }catch (Exception e){
            // ignore this error.
        }
    }
}
