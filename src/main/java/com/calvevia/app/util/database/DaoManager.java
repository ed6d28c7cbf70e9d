package com.calvevia.app.util.database;

import com.calvevia.MyApplication;

import greendao.gen.DaoMaster;
import greendao.gen.DaoSession;

/**
 * Holds the app's one greenDAO session, opened on the app's database on first use.
 */
public class DaoManager {
    private static final DaoManager instance = new DaoManager();
    private DaoSession daoSession;

    public static DaoManager getInstance() {
        return instance;
    }

    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            daoSession = DaoMaster.newDevSession(MyApplication.getContext(), "tiku.db");
        }
        return daoSession;
    }
}
