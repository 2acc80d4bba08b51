package com.brarovan.dxsp.huanxinUtils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.hyphenate.easeui.domain.EaseUser;

/**
 * The chat contacts kept on this device: each user's chat id, nickname and avatar, saved in a
 * SQLite table whenever the app learns them (own login, a teacher, a chat partner, a room member).
 */
public class UserDao {
    private static final String DB_NAME = "hx_contacts.db";
    private static final String TABLE_NAME = "users";

    private final Context context;

    public UserDao(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Adds the user, or replaces the saved nickname and avatar of a known user. */
    public void saveContact(EaseUser user) {
        SQLiteDatabase db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                    + " (username TEXT PRIMARY KEY, nick TEXT, avatar TEXT)");
            ContentValues values = new ContentValues();
            values.put("username", user.getUsername());
            values.put("nick", user.getNick());
            values.put("avatar", user.getAvatar());
            db.replace(TABLE_NAME, null, values);
        } finally {
            db.close();
        }
    }
}
