package com.brarovan.dxsp.database;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * The app's own xUtils database (system notices, failed uploads): one config, one DbManager.
 */
public class DbManagerHolder {
    private static final String DB_NAME = "daxiang.db";
    private static final int DB_VERSION = 1;
    private static DbManager.DaoConfig daoConfig;
    private static DbManager db;

    public static synchronized DbManager.DaoConfig getDaoConfig() {
        if (daoConfig == null) {
            daoConfig = new DbManager.DaoConfig()
                    .setDbName(DB_NAME)
                    .setDbVersion(DB_VERSION)
                    .setAllowTransaction(true);
        }
        return daoConfig;
    }

    /** Opens the database, again if a screen closed it. */
    public static synchronized void initDb() {
        // xUtils keeps one open DbManager per config and gives a new one once a screen closed it.
        db = x.getDb(getDaoConfig());
    }

    public static void init() {
        initDb();
    }

    public static synchronized DbManager getDb() {
        initDb();
        return db;
    }
}
