/*
 * Stores and reads download progress through DBOpenHelper so that a multi-threaded download can
 * resume. save replaces every row for a path by first calling delete, then writes one file row and
 * one row per thread inside a transaction. getData, isExist and getThreadNum read that state back.
 * Each method opens and closes its own database handle, so no open state carries from one call to
 * the next.
 */
package com.brarovan.dxsp.downutil;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

public class DownLoad_DB {

    private DBOpenHelper openHelper;

    public DownLoad_DB(Context context) {
        openHelper = new DBOpenHelper(context);
    }

    /**
     * 获取特定URL下的所有线程的下载数据,
     * 如果尚无线程下载就返回0长度的map
     *
     * @param downPath 下载路径
     * @return
     */
    public Map<Integer, Integer[]> getData(String downPath) {
        // Reads only the downloadthread table. The returned keys are row order 0, 1, 2… and not
        // thread ids; each value is [threadid, startPos, length, downlength]. For example, two
        // stored threads give keys 0 and 1.
        SQLiteDatabase db = openHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(
                "select threadid,startPos,length, downlength from downloadthread where downpath=?",
                new String[]{downPath});
        Map<Integer, Integer[]> data = new HashMap<Integer, Integer[]>();
        int i=0;
        while (cursor.moveToNext()) {
            Integer[] temp = new Integer[]{new Integer(cursor.getInt(0)),
                    new Integer(cursor.getInt(1)),
                    new Integer(cursor.getInt(2)),
                    new Integer(cursor.getInt(3))
            };

            data.put(i, temp);
            i++;
        }
        cursor.close();
        db.close();
        return data;
    }

    /**
     * 保存每条线程已经下载的文件长度
     *
     * @param downPath 下载的路径
     * @param Data        map集合
     */
    public boolean save(String downPath,int threadcount,int length, Map<Integer, Integer[]> Data) {
        // delete commits in its own transaction before the inserts begin. If the insert
        // transaction then fails, the old rows for this path are already gone and nothing new is
        // stored.
        delete(downPath);
        SQLiteDatabase db = openHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // Numbers are bound as strings; the INTEGER column affinity in SQLite turns them back
            // into integers on insert.
            db.execSQL(
                    "insert into downloadfile (downpath,threadcount,length) values(?,?,?)",
                    new String[]{ downPath,threadcount+"",length+""});
            // Map keys are ignored. Each value must hold four non-null entries ordered threadid,
            // startPos, length, downlength, the same layout getData returns.
            for (Map.Entry<Integer, Integer[]> entry : Data.entrySet()) {
                Integer[] temp = entry.getValue();
                db.execSQL(
                        "insert into downloadthread(downpath, threadid, startPos,length,downlength) values(?,?,?,?,?)",
                        new String[]{
                                downPath,
                                temp[0].intValue() + "",
                                temp[1].intValue() + "",
                                temp[2].intValue() + "",
                                temp[3].intValue() + ""});//downpath varchar(100), threadid INTEGER, startPos INTEGER, length INTEGER, downlength INTEGER
            }
            // Without this mark, endTransaction rolls back every insert above.
            db.setTransactionSuccessful();
            // 也就是说针对在execSQL()方法中，是不会提交数据的，只有调用了setTransactionSuccessful()方法后才会提交
        } catch (Exception e) {
            StringWriter sw=new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            Log.e("funtools"," sw ="+sw.toString());
            // The transaction ends without the success mark, so all inserts roll back, the stack
            // trace is logged and false is returned.
            db.endTransaction();
            db.close();
            return false;
        }
        db.endTransaction();
        db.close();
        return true;
    }

    /**
     * 当文件下载完成后，删除对应该文件的数据库缓存
     *
     * @param downPath
     */
    public void delete(String downPath) {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        db.beginTransaction();
        // Both deletes commit together or not at all. A path with no rows deletes nothing and
        // raises no error.
        db.execSQL(
                "delete from downloadfile where downpath=?",
                new String[]{ downPath });
        db.execSQL(
                "delete from downloadthread where downpath=?",
                new String[]{ downPath });
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Returns true when at least one downloadfile row matches both the path and the total length.
     * If the remote file's length has changed, the saved state counts as absent.
     */
    public boolean  isExist(String downPath, int length ){
        SQLiteDatabase db = openHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(
                "select * from downloadfile where downpath=? and length=?",
                new String[]{downPath,length+""});
        int count= cursor.getCount();
        cursor.close();
        db.close();
        return count>0;
    }
    /**
     * Returns threadcount from the first row matching path and length, or 0 when none matches.
     * Callers can therefore treat 0 as "no saved download".
     */
    public  int  getThreadNum(String downPath, int length) {
        SQLiteDatabase db = openHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(
                "select threadcount from downloadfile where downpath=? and length=?",
                new String[]{downPath,length+""});
        int count = cursor.moveToNext() ? cursor.getInt(0) : 0;
        cursor.close();
        db.close();
        return count;
    }
}
