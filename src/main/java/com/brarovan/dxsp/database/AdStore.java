/*
 * Reads, saves and deletes ad records through the shared database handle. Each database error is
 * printed and swallowed, so callers get an empty list or a silent no-op instead of an exception.
 */
package com.brarovan.dxsp.database;

import com.brarovan.dxsp.bean.Ad;

import org.xutils.ex.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * The cached launch-screen ads, in the app's xUtils database.
 */
public class AdStore {

    public static List<Ad> getAds() {
        try {
            List<Ad> ads = DbManagerHolder.getDb().findAll(Ad.class);
            // A null result is replaced by a new empty list below, so getAds never returns null.
            if (ads != null) {
                return ads;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return new ArrayList<Ad>();
    }

    public static void saveAd(Ad ad) {
        try {
            // saveOrUpdate inserts the ad as a new row or overwrites the existing row with the
            // same id.
            DbManagerHolder.getDb().saveOrUpdate(ad);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static void deleteAd(Ad ad) {
        try {
            DbManagerHolder.getDb().delete(ad);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
