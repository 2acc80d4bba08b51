/*
 * Creates and upgrades the single channel table, which holds each channel's id, name, position and
 * selected flag.
 */
package com.brarovan.dxsp.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 频道数据库：保存用户频道与其它频道及其顺序
 */
public class SQLHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "channel.db";
    public static final int VERSION = 1;
    public static final String TABLE_CHANNEL = "channel";
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String ORDERID = "orderId";
    public static final String SELECTED = "selected";

    public SQLHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The row key is a separate autoincrement _id, so the channel id column is not unique and
        // duplicate channel ids are accepted.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_CHANNEL + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + ID + " INTEGER, " + NAME + " TEXT, " + ORDERID + " INTEGER, " + SELECTED + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and recreates it empty, so stored channels and their
        // order are lost. This runs only when VERSION is higher than the version of the existing
        // database file.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHANNEL);
        onCreate(db);
    }
}
