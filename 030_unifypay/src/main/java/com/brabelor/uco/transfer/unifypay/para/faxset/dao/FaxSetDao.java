/*
 * A GeneralDao subclass that only hands its pool and SQL builder to the parent, so all data access
 * comes from GeneralDao.
 */
package com.brabelor.uco.transfer.unifypay.para.faxset.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

public class FaxSetDao extends GeneralDao {
    public FaxSetDao(DbPool dbPool, SQLBuilder sqlBuilder) {
        super(dbPool, sqlBuilder);
    }

}
