package com.norraFen.ShouShouTiZhiChen.databaseModule;

import android.content.Context;

import com.litesuits.orm.LiteOrm;

/**
 * Holds the app's one LiteOrm database. init must run (MainApplication does it) before any
 * service asks for getLiteOrm.
 */
public class DbCfgUtil {
    private static final String DB_NAME = "tizhi.db";
    private static final DbCfgUtil ourInstance = new DbCfgUtil();

    private LiteOrm liteOrm;

    private DbCfgUtil() {
    }

    public static DbCfgUtil getDbCfgUtil() {
        return ourInstance;
    }

    public void init(Context context) {
        liteOrm = LiteOrm.newSingleInstance(context.getApplicationContext(), DB_NAME);
    }

    public LiteOrm getLiteOrm() {
        return liteOrm;
    }
}
