/*
 * Gives one database session its own DAO for the WrongOrCollectBean table. It takes the
 * schema-wide DaoConfig that DaoMaster registered and gives it an identity scope of the requested
 * type. It then registers the DAO so that the base session's generic entity calls for
 * WrongOrCollectBean objects go to it.
 */
package greendao.gen;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.calvevia.app.util.database.WrongOrCollectBean;

import greendao.gen.WrongOrCollectBeanDao;

// Written in the form greenDAO 3.2.2's generator gives for the entity WrongOrCollectBean.

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig wrongOrCollectBeanDaoConfig;

    private final WrongOrCollectBeanDao wrongOrCollectBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so that the identity scope set up next belongs to this session
        // alone. Map.get returns null if WrongOrCollectBeanDao was never registered, and clone
        // would then throw NullPointerException.
        wrongOrCollectBeanDaoConfig = daoConfigMap.get(WrongOrCollectBeanDao.class).clone();
        wrongOrCollectBeanDaoConfig.initIdentityScope(type);

        wrongOrCollectBeanDao = new WrongOrCollectBeanDao(wrongOrCollectBeanDaoConfig, this);

        registerDao(WrongOrCollectBean.class, wrongOrCollectBeanDao);
    }
    
    /**
     * Empties only this session's identity scope, so later loads build fresh entity objects
     * instead of returning cached ones.
     */
    public void clear() {
        wrongOrCollectBeanDaoConfig.clearIdentityScope();
    }

    public WrongOrCollectBeanDao getWrongOrCollectBeanDao() {
        return wrongOrCollectBeanDao;
    }

}
