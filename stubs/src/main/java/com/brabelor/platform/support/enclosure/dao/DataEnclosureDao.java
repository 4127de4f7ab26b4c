// Stand-in for the maker's class com.brabelor.platform.support.enclosure.dao.DataEnclosureDao: the attachments' DAO (the general DAO over T_S_DATAENCLOSURE).
package com.brabelor.platform.support.enclosure.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

public class DataEnclosureDao extends GeneralDao {
    public DataEnclosureDao(DbPool pool, SQLBuilder sqlBuilder) {
        super(pool, sqlBuilder);
    }
}
