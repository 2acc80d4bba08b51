/*
 * Defines the SQLite schema for resumable downloads. One table records each file's path, thread
 * count and total length. The other records each thread's start position, segment length and bytes
 * already fetched, keyed by download path. Any version change drops both tables and rebuilds them
 * empty, so saved progress does not survive an upgrade.
 */
package com.brarovan.dxsp.downutil;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {

    private static String DBNAME = "download";
    private static final int VERSION = 4;//数据库版本号

    public DBOpenHelper(Context context) {
        super(context, DBNAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //自增长
        db.execSQL("CREATE TABLE IF NOT EXISTS downloadfile (id integer primary key autoincrement, downpath varchar(100), threadcount INTEGER, length INTEGER)");//保存已下载的文件信息
        db.execSQL("CREATE TABLE IF NOT EXISTS downloadthread (id integer primary key autoincrement, downpath varchar(100), threadid INTEGER, startPos INTEGER, length INTEGER, downlength INTEGER)");//保存下载文件的线程信息
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {
        //直接删除旧表创建新表
        db.execSQL("DROP TABLE IF EXISTS downloadfile");
        db.execSQL("DROP TABLE IF EXISTS downloadthread");
        onCreate(db);//创建文件和文件线程信息表
    }
}
