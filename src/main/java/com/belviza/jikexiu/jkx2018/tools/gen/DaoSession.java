/*
 * Holds one DAO for each of the six entity types, all sharing one database. The constructor takes
 * each DaoConfig from the map built by DaoMaster, clones it and gives the clone its own identity
 * scope. It then creates the DAO with that config and this session and registers it under its
 * entity class. The getters return those same DAO instances for as long as the session lives.
 */
package com.belviza.jikexiu.jkx2018.tools.gen;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.belviza.jikexiu.jkx2018.ui.model.upload.UploadEntity;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig callLogEntityDaoConfig;
    private final DaoConfig callntityDaoConfig;
    private final DaoConfig mapPaintsEntityDaoConfig;
    private final DaoConfig mobleEntityDaoConfig;
    private final DaoConfig searchEntityDaoConfig;
    private final DaoConfig uploadEntityDaoConfig;

    private final CallLogEntityDao callLogEntityDao;
    private final CallntityDao callntityDao;
    private final MapPaintsEntityDao mapPaintsEntityDao;
    private final MobleEntityDao mobleEntityDao;
    private final SearchEntityDao searchEntityDao;
    private final UploadEntityDao uploadEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from other sessions built from the
        // same map; the map must hold an entry for each DAO class, as the DaoMaster constructor
        // provides.
        callLogEntityDaoConfig = daoConfigMap.get(CallLogEntityDao.class).clone();
        // type chooses the scope, e.g. Session caches entities by key and None caches nothing.
        callLogEntityDaoConfig.initIdentityScope(type);

        callntityDaoConfig = daoConfigMap.get(CallntityDao.class).clone();
        callntityDaoConfig.initIdentityScope(type);

        mapPaintsEntityDaoConfig = daoConfigMap.get(MapPaintsEntityDao.class).clone();
        mapPaintsEntityDaoConfig.initIdentityScope(type);

        mobleEntityDaoConfig = daoConfigMap.get(MobleEntityDao.class).clone();
        mobleEntityDaoConfig.initIdentityScope(type);

        searchEntityDaoConfig = daoConfigMap.get(SearchEntityDao.class).clone();
        searchEntityDaoConfig.initIdentityScope(type);

        uploadEntityDaoConfig = daoConfigMap.get(UploadEntityDao.class).clone();
        uploadEntityDaoConfig.initIdentityScope(type);

        // Passing this lets each DAO reach back to its session.
        callLogEntityDao = new CallLogEntityDao(callLogEntityDaoConfig, this);
        callntityDao = new CallntityDao(callntityDaoConfig, this);
        mapPaintsEntityDao = new MapPaintsEntityDao(mapPaintsEntityDaoConfig, this);
        mobleEntityDao = new MobleEntityDao(mobleEntityDaoConfig, this);
        searchEntityDao = new SearchEntityDao(searchEntityDaoConfig, this);
        uploadEntityDao = new UploadEntityDao(uploadEntityDaoConfig, this);

        // Registration lets the session's generic methods, such as insert(entity), find the DAO
        // from the entity's class.
        registerDao(CallLogEntity.class, callLogEntityDao);
        registerDao(Callntity.class, callntityDao);
        registerDao(MapPaintsEntity.class, mapPaintsEntityDao);
        registerDao(MobleEntity.class, mobleEntityDao);
        registerDao(SearchEntity.class, searchEntityDao);
        registerDao(UploadEntity.class, uploadEntityDao);
    }

    /**
     * Returns the DAO made in the constructor rather than a new one per call.
     */
    public CallLogEntityDao getCallLogEntityDao() {
        return callLogEntityDao;
    }

    public CallntityDao getCallntityDao() {
        return callntityDao;
    }

    public MapPaintsEntityDao getMapPaintsEntityDao() {
        return mapPaintsEntityDao;
    }

    public MobleEntityDao getMobleEntityDao() {
        return mobleEntityDao;
    }

    public SearchEntityDao getSearchEntityDao() {
        return searchEntityDao;
    }

    public UploadEntityDao getUploadEntityDao() {
        return uploadEntityDao;
    }

}
