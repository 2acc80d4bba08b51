package com.brarovan.dxsp.utils;

import com.brarovan.dxsp.database.DbManagerHolder;

import org.xutils.DbManager;

/**
 * The config of the app's own database (the one DbManagerHolder opens).
 */
public class DbConfigUtils {
    public static DbManager.DaoConfig getDaoConfig() {
        return DbManagerHolder.getDaoConfig();
    }
}
