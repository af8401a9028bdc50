/*
 * Opens a SQLite database with the given name at version 1. The database holds one device table,
 * created on first open, whose columns store each device's Bluetooth address, name, photo and
 * model fields.
 */
package com.quanolin.vtble;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DeviceDatabaseHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;

    public DeviceDatabaseHelper(Context context, String name) {
        this(context, name, null, DATABASE_VERSION);
    }

    private DeviceDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, null, DATABASE_VERSION);
    }

    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created; the table has no key or unique
        // constraint.
        db.execSQL("CREATE TABLE device (bt_address TEXT,name TEXT,  photo TEXT, protocol INTEGER, type INTEGER, sub_type INTEGER, vendor INTEGER)");
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
