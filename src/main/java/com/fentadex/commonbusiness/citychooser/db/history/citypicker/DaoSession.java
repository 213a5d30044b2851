/*
 * Builds the session's single CityPickerHistoryDao from a shared configuration map and registers
 * it, so the base session can route CityPickerHistory operations to it. The config is cloned
 * before its identity scope is set up, so each session keeps its own entity cache, which clear
 * empties.
 */
package com.fentadex.commonbusiness.citychooser.db.history.citypicker;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig cityPickerHistoryDaoConfig;

    private final CityPickerHistoryDao cityPickerHistoryDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold an entry for CityPickerHistoryDao; otherwise get returns null and the
        // clone call throws.
        cityPickerHistoryDaoConfig = daoConfigMap.get(CityPickerHistoryDao.class).clone();
        cityPickerHistoryDaoConfig.initIdentityScope(type);

        cityPickerHistoryDao = new CityPickerHistoryDao(cityPickerHistoryDaoConfig, this);

        registerDao(CityPickerHistory.class, cityPickerHistoryDao);
    }
    
    public void clear() {
        cityPickerHistoryDaoConfig.getIdentityScope().clear();
    }

    public CityPickerHistoryDao getCityPickerHistoryDao() {
        return cityPickerHistoryDao;
    }

}
