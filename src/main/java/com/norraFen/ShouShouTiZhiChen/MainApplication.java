/*
 * Sets up the process. onCreate stores the instance in a static field and initialises the database
 * config, a shared-preferences store named cfg_share_xml, MobSDK, the BLE core and the scanner's
 * device filter. Development settings are added when BaseCfg.isDev is set.
 */
package com.norraFen.ShouShouTiZhiChen;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.mob.MobSDK;
import com.norraFen.ShouShouTiZhiChen.databaseModule.DbCfgUtil;
import com.norraFen.bleModule.MyDeviceFilter;
import com.tencent.bugly.crashreport.CrashReport;

import ixnebex.sytero.util.sharedpreferences.SaveObjectUtils;

import telvemex.sytero.core.AbsBleManager;
import telvemex.sytero.core.BleScaner;

import ycnet.sytero.log.ycNetLog;

public class MainApplication extends Application {

    public static MainApplication mainApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        mainApplication = this;

        initCfg();
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public static MainApplication getMainApplication() {
        return mainApplication;
    }

    void initCfg() {
        DbCfgUtil.getDbCfgUtil().init(this);
        SaveObjectUtils.init(this, "cfg_share_xml");
        MobSDK.init(this);
        AbsBleManager.initSDK(this);

        BleScaner.getBleScaner().setBleDeviceFilter(MyDeviceFilter.getInstance());

        // isDev is a compile-time constant set to true, so cfgDevMode always runs in this build.
        if (BaseCfg.isDev) {
            cfgDevMode();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so classes in secondary dex files are loadable
        // by the time initCfg runs.
        MultiDex.install(this);
    }

    private void cfgDevMode() {
        ycNetLog.allowE = true;

        BaseCfg.isAllowSameVersionOTA = true;
        BaseCfg.isAllowSameVersionUPG = true;
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
    }
}
