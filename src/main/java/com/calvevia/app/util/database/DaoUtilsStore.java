/*
 * Eager singleton holding the one CommonDaoUtils for WrongOrCollectBean, so all callers share one
 * helper and session. The instance is created when the class is first loaded, which calls
 * DaoManager at that moment.
 */
package com.calvevia.app.util.database;

import greendao.gen.WrongOrCollectBeanDao;

/**
 * 描述：这个类主要用于对对数据库表进行增删查改操作
 */

public class DaoUtilsStore {

    private static volatile DaoUtilsStore instance = new DaoUtilsStore();

    public static DaoUtilsStore getInstance() {
        return instance;
    }

    private DaoUtilsStore() {
        WrongOrCollectBeanDao wrongOrCollectBeanDao = DaoManager.getInstance().getDaoSession().getWrongOrCollectBeanDao();
        mUserDaoUtils = new CommonDaoUtils<WrongOrCollectBean>(WrongOrCollectBean.class, wrongOrCollectBeanDao);
    }

    private CommonDaoUtils<WrongOrCollectBean> mUserDaoUtils;

    public CommonDaoUtils<WrongOrCollectBean> getUserDaoUtils() {
        return mUserDaoUtils;
    }
}
