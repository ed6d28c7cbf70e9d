/*
 * Generic greenDAO helper for one entity type. The session comes from the DaoManager singleton at
 * construction, and most operations go through that session with the entity class, while insert
 * uses the DAO passed in. Write methods catch exceptions and report success as a boolean instead
 * of throwing. The numbered query methods filter on WrongOrCollectBean columns (ly, type, tiid),
 * which fits the WrongOrCollectBean table that DaoUtilsStore builds this helper for.
 */
package com.calvevia.app.util.database;

import greendao.gen.DaoSession;
import greendao.gen.WrongOrCollectBeanDao;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class CommonDaoUtils<T> {
    /**
     * DaoSession
     */
    private DaoSession mDaoSession;
    /**
     * 类的Class对象
     */
    private Class<T> entityClass;
    /**
     * 该实体类表连接
     */
    private AbstractDao<T, Long> entityDao;

    /**
     * The session is looked up once here and reused by every later call, so DaoManager must be
     * able to supply it when this runs.
     */
    public CommonDaoUtils(Class<T> pEntityClass,
                          AbstractDao<T, Long> pEntityDao) {
        this.mDaoSession = DaoManager.getInstance().getDaoSession();
        this.entityClass = pEntityClass;
        this.entityDao = pEntityDao;
    }

    /**
     * 插入一条记录
     *
     * @param pEntity
     * @return true 插入成功，false 插入失败
     */
    public boolean insert(T pEntity) {
        // Success is judged from the row id greenDAO returns for the new row.
        return entityDao.insert(pEntity) != -1;
    }

    /**
     * 插入多条记录
     *
     * @param pEntityList
     * @return true 插入成功，false 插入失败
     */
    public boolean insertMultiple(final List<T> pEntityList) {
        boolean flag;
        try {
            // All inserts run in one transaction, so if any entity throws, the batch is not
            // committed and false is returned. insertOrReplace overwrites a row with the same key,
            // so when the list holds duplicates the last one wins.
            mDaoSession.runInTx(new Runnable() {
                @Override
                public void run() {
                    for (T entity : pEntityList) {
                        mDaoSession.insertOrReplace(entity);
                    }
                }
            });
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * 修改一条记录
     *
     * @return true 修改成功，false 修改失败
     */
    public boolean update(T pEntity) {
        boolean flag;
        // Any exception from the session is printed and reported as false.
        try {
            mDaoSession.update(pEntity);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * 删除一条记录
     *
     * @return true 删除成功，false 删除失败
     */
    public boolean delete(T pEntity) {
        boolean flag;
        try {
            //删除数据
            mDaoSession.delete(pEntity);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * 删除所有记录
     *
     * @return true 删除所有记录成功，false 删除所有记录失败
     */
    public boolean deleteAll() {
        boolean flag;
        try {
            //删除表
            mDaoSession.deleteAll(entityClass);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * 查询所有记录
     *
     * @return List<T> 集合
     */
    public List<T> queryAll() {
        return mDaoSession.loadAll(entityClass);
    }

    /**
     * 根据主键Id查询记录
     *
     * @param pKey pkey
     * @return T
     */
    public T queryById(long pKey) {
        // Returns null when no row has this primary key.
        return mDaoSession.load(entityClass, pKey);
    }

    /**
     * nativeSql查询
     *
     * @param pSql
     * @return List<T> 集合
     */
    public List<T> queryByNativeSql(String pSql, String[] pValues) {
        // pSql is appended after the entity's own SELECT, so it should begin with a clause such as
        // " where ..."; each ? is bound in order from pValues.
        return mDaoSession.queryRaw(entityClass, pSql, pValues);
    }

    /**
     * 使用queryBuilder进行查询
     *
     * @return List<T>s
     */
    public List<T> queryByQueryBuilder(WhereCondition pCond,
                                       WhereCondition... pWhereCondition) {
        // All conditions are ANDed; for example, two eq conditions return only rows that match
        // both.
        return mDaoSession.queryBuilder(entityClass).where(pCond, pWhereCondition).list();
    }

    public List<WrongOrCollectBean> queryByQueryBuilder2(String tiid) {
        // Returns WrongOrCollectBean rows by tiid, whatever T is, binding tiid to the single
        // placeholder.
        return mDaoSession.queryRaw(WrongOrCollectBean.class," where tiid = ?",tiid);
    }

    public List<T> queryByQueryBuilder3(String ly) {

        QueryBuilder qb = mDaoSession.queryBuilder(entityClass);
        // Keeps rows with the given ly whose type equals "0" or lies strictly between -1 and 1; a
        // row with type "0" passes through the first branch.
        qb.where(WrongOrCollectBeanDao.Properties.Ly.eq(ly),qb.or(WrongOrCollectBeanDao.Properties.Type.eq("0"),qb.and(WrongOrCollectBeanDao.Properties.Type.gt(-1) ,WrongOrCollectBeanDao.Properties.Type.lt(1))));
        return qb.list();
    }

    public List<T> queryByQueryBuilder4(String ly) {

        QueryBuilder qb = mDaoSession.queryBuilder(entityClass);
        // Same shape as queryByQueryBuilder3, but for type "1" or a value strictly between 0 and
        // 2.
        qb.where(WrongOrCollectBeanDao.Properties.Ly.eq(ly),
                qb.or(
                        WrongOrCollectBeanDao.Properties.Type.eq("1"),
                        qb.and(
                                WrongOrCollectBeanDao.Properties.Type.gt(0)
                                ,WrongOrCollectBeanDao.Properties.Type.lt(2))));
        return qb.list();
    }
    /**
     * Overload that narrows the ly/type match to a single question id.
     */
    public List<T> queryByQueryBuilder4(String ly,String id) {

        QueryBuilder qb = mDaoSession.queryBuilder(entityClass);
        // Rows for this question id that have this ly and type "1" (favourites).
        qb.where(WrongOrCollectBeanDao.Properties.Tiid.eq(id),qb.and(WrongOrCollectBeanDao.Properties.Ly.eq(ly), qb.and(WrongOrCollectBeanDao.Properties.Type.eq("1"),WrongOrCollectBeanDao.Properties.Type.lt(2))));
        return qb.list();
    }

    public List<T> queryByQueryBuilder5(String ly,String id) {

        QueryBuilder qb = mDaoSession.queryBuilder(entityClass);
        // Rows for this question id that have this ly and type "0" (wrong answers).
        qb.where(WrongOrCollectBeanDao.Properties.Tiid.eq(id),qb.and(WrongOrCollectBeanDao.Properties.Ly.eq(ly), qb.and(WrongOrCollectBeanDao.Properties.Type.eq("0"),WrongOrCollectBeanDao.Properties.Type.lt(1))));
        return qb.list();
    }
}
