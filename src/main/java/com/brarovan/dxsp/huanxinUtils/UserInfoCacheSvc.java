package com.brarovan.dxsp.huanxinUtils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hyphenate.easeui.domain.EaseUser;

import org.xutils.x;

/**
 * The nickname and avatar shown for each chat user id, kept in a SQLite table. Screens update it
 * whenever they learn a user's profile (or the user changes the nickname); the chat screens read
 * it through EaseUI's user profile provider (see HXHelper).
 */
public class UserInfoCacheSvc {
    private static final String DB_NAME = "hx_user_info.db";
    private static final String TABLE_NAME = "user_info";

    private static SQLiteDatabase open() {
        SQLiteDatabase db = x.app().openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                + " (user_id TEXT PRIMARY KEY, nick_name TEXT, avatar_url TEXT)");
        return db;
    }

    public static synchronized void createOrUpdate(String userId, String nickName, String avatarUrl) {
        SQLiteDatabase db = open();
        try {
            ContentValues values = new ContentValues();
            values.put("user_id", userId);
            values.put("nick_name", nickName);
            values.put("avatar_url", avatarUrl);
            db.replace(TABLE_NAME, null, values);
        } finally {
            db.close();
        }
    }

    /** The cached profile of a chat user id, or null when none is cached. */
    public static synchronized EaseUser getUserInfo(String userId) {
        SQLiteDatabase db = open();
        Cursor cursor = db.query(TABLE_NAME, new String[]{"nick_name", "avatar_url"}, "user_id = ?",
                new String[]{userId}, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            EaseUser user = new EaseUser(userId);
            user.setNick(cursor.getString(0));
            user.setAvatar(cursor.getString(1));
            return user;
        } finally {
            cursor.close();
            db.close();
        }
    }
}
