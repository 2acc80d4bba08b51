/*
 * Reads and writes the two channel lists in the channel table through the given SQLHelper. The
 * selected column tells the lists apart (1 user, 0 other), and orderid keeps their order. Both
 * getters first fill an entirely empty table with the defaults. Each save replaces one list whole
 * inside a transaction, and getManage keeps one shared instance per helper.
 */
package com.brarovan.dxsp.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brarovan.dxsp.costant.AppConstant;
import com.brarovan.dxsp.database.SQLHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道管理：从本地数据库读写用户频道和其它频道。数据库为空时写入默认频道。
 */
public class ChannelManage {
    private static ChannelManage channelManage;
    private SQLHelper helper;

    /** 默认用户频道，精选在前 */
    private static final String[] DEFAULT_USER = {AppConstant.CATEGORY_JINGXUAN, AppConstant.CATEGORY_YIKAO,
            AppConstant.CATEGORY_YIXUN, AppConstant.CATEGORY_SHIYONG, AppConstant.CATEGORY_YULE};
    /** 默认其它频道 */
    private static final String[] DEFAULT_OTHER = {AppConstant.CATEGORY_XINZHI, AppConstant.CATEGORY_WEIYINXIANG};

    private ChannelManage(SQLHelper helper) {
        this.helper = helper;
    }

    public static synchronized ChannelManage getManage(SQLHelper helper) {
        // The helper is compared by reference, so passing a new SQLHelper on each call builds a
        // new manager each time. MyApplication.getDbHelper hands out one reused helper, which
        // keeps this instance stable.
        if (channelManage == null || channelManage.helper != helper) {
            channelManage = new ChannelManage(helper);
        }
        return channelManage;
    }

    /** 用户频道，按 orderId 排序 */
    public List<ChannelItem> getUserChannel() {
        initDefaultChannel();
        return query(1);
    }

    /** 其它频道，按 orderId 排序 */
    public List<ChannelItem> getOtherChannel() {
        initDefaultChannel();
        return query(0);
    }

    public void saveUserChannel(List<ChannelItem> userList) {
        save(userList, 1);
    }

    public void saveOtherChannel(List<ChannelItem> otherList) {
        save(otherList, 0);
    }

    private ArrayList<ChannelItem> query(int selected) {
        ArrayList<ChannelItem> list = new ArrayList<ChannelItem>();
        // Returns the rows of one list only, sorted ascending by orderid; if that list has no
        // rows, the result is an empty list.
        Cursor c = helper.getReadableDatabase().query(SQLHelper.TABLE_CHANNEL, null, SQLHelper.SELECTED + "=?",
                new String[]{String.valueOf(selected)}, null, null, SQLHelper.ORDERID);
        try {
            while (c.moveToNext()) {
                list.add(new ChannelItem(c.getInt(c.getColumnIndex(SQLHelper.ID)), c.getString(c.getColumnIndex(SQLHelper.NAME))));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** 用给出的列表替换该类频道，列表下标即新的 orderId */
    private void save(List<ChannelItem> list, int selected) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            // The delete and the inserts share one transaction. If anything throws before
            // setTransactionSuccessful, endTransaction rolls the delete back as well, so the old
            // list survives.
            db.delete(SQLHelper.TABLE_CHANNEL, SQLHelper.SELECTED + "=?", new String[]{String.valueOf(selected)});
            for (int i = 0; i < list.size(); i++) {
                ContentValues values = new ContentValues();
                values.put(SQLHelper.ID, list.get(i).getId());
                values.put(SQLHelper.NAME, list.get(i).getName());
                // orderid is the list index, so saving [A, B] gives A 0 and B 1, and query returns
                // them in that order.
                values.put(SQLHelper.ORDERID, i);
                values.put(SQLHelper.SELECTED, selected);
                db.insert(SQLHelper.TABLE_CHANNEL, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private void initDefaultChannel() {
        Cursor c = helper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + SQLHelper.TABLE_CHANNEL, null);
        int count = 0;
        try {
            if (c.moveToFirst()) {
                count = c.getInt(0);
            }
        } finally {
            c.close();
        }
        // Rows of either kind count, so once anything is stored the defaults are never written
        // again, even after one list is saved empty.
        if (count > 0) {
            return;
        }
        List<ChannelItem> user = new ArrayList<ChannelItem>();
        for (int i = 0; i < DEFAULT_USER.length; i++) {
            // Ids start at 1: the five user defaults get 1 to 5, and the two other defaults
            // continue at 6 and 7, so no id repeats.
            user.add(new ChannelItem(i + 1, DEFAULT_USER[i]));
        }
        List<ChannelItem> other = new ArrayList<ChannelItem>();
        for (int i = 0; i < DEFAULT_OTHER.length; i++) {
            other.add(new ChannelItem(DEFAULT_USER.length + i + 1, DEFAULT_OTHER[i]));
        }
        saveUserChannel(user);
        saveOtherChannel(other);
    }
}
