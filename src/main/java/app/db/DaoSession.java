/*
 * Builds a greenDAO session holding one DAO for the material table. It prepares that DAO's config
 * with an identity scope picked by the requested scope type, then registers the DAO with the
 * session.
 */
package app.db;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScope;
import org.greenrobot.greendao.identityscope.IdentityScopeLong;
import org.greenrobot.greendao.identityscope.IdentityScopeObject;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import app.query.Goods;

import cn.zendatix.queryprice.dao.MaterialDao;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {
    public DaoSession(Database sqLiteDatabase, IdentityScopeType identityScopeType, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(sqLiteDatabase);
        // The config map must contain an entry for MaterialDao.class. A fresh DaoConfig is built
        // from it, and the identity scope below is set on that new object.
        DaoConfig materialDaoConfig = new DaoConfig(daoConfigMap.get(MaterialDao.class));
        IdentityScope identityScope;
        if (identityScopeType == IdentityScopeType.None) {
            identityScope = null;
        } else {
            // Only None and Session are accepted. Any other scope type throws before a DAO is
            // created.
            if (identityScopeType != IdentityScopeType.Session) {
                throw new IllegalArgumentException("Unsupported type: " + identityScopeType);
            }
            // A numeric key gets the long-keyed scope and any other key gets the object-keyed one,
            // so cached entities are looked up by the key's own type.
            identityScope = materialDaoConfig.keyIsNumeric ? new IdentityScopeLong<>() : new IdentityScopeObject<>();
        }
        materialDaoConfig.setIdentityScope(identityScope);
        MaterialDao dao = new MaterialDao(materialDaoConfig, this);
        // The DAO is registered under Goods.class, so session lookups by that class reach this
        // DAO.
        registerDao((Class) Goods.class, dao);
    }
}
