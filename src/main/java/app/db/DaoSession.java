package app.db;

import androidx.fragment.app.g_2;

import app.query.Goods;

import cn.zendatix.queryprice.dao.MaterialDao;

import h.w_2;

import java.util.Map;

public class DaoSession extends w_2 {
    public DaoSession(g_2 sqLiteDatabase, c3.c_2 identityScopeType, Map<Class<? extends a3.a_2<?, ?>>, d3.a_2> daoConfigMap) {
        super(sqLiteDatabase);
        d3.a_2 materialDaoConfig = new d3.a_2(daoConfigMap.get(MaterialDao.class));
        c3.a_2 identityScope;
        if (identityScopeType == c3.c_2.None) {
            identityScope = null;
        } else {
            // Only None and Session are accepted; any other scope type makes construction fail.
            if (identityScopeType != c3.c_2.Session) {
                throw new IllegalArgumentException("Unsupported type: " + identityScopeType);
            }
            identityScope = materialDaoConfig.i ? new c3.b_2<>() : new w_2();
        }
        materialDaoConfig.k = identityScope;
        MaterialDao dao = new MaterialDao(materialDaoConfig, this);
        ((Map) this.b).put(Goods.class, dao);
    }
}
