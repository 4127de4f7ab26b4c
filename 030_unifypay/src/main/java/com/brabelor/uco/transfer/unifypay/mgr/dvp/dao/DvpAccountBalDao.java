/*
 * General DAO with no methods of its own; all its behaviour comes from GeneralDao and the SQL
 * builder passed in.
 */
package com.brabelor.uco.transfer.unifypay.mgr.dvp.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

public class DvpAccountBalDao extends GeneralDao {
    public DvpAccountBalDao(DbPool pool, SQLBuilder sqlBuilder) {
        super(pool, sqlBuilder);
    }
}
