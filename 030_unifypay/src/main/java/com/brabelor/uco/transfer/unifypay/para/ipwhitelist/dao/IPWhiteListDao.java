/*
 * Adds only a constructor, so all data access comes from GeneralDao with the given pool and SQL
 * builder.
 */
package com.brabelor.uco.transfer.unifypay.para.ipwhitelist.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

/**
 *
 * @Description: Dao
 */
public class IPWhiteListDao extends GeneralDao {

    public IPWhiteListDao(DbPool pool, SQLBuilder sqlBuilder) {
        super(pool, sqlBuilder);
    }
}
