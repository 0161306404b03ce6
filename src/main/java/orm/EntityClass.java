package orm;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO's AbstractDao under the name the DAOs use; entities and keys are plain Objects here.
 */
public abstract class EntityClass extends AbstractDao<Object, Object> {
    public EntityClass(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }
}
