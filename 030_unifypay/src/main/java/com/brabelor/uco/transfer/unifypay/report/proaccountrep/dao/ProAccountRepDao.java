/*
 * Data access for the portfolio and trade-account report, relying entirely on GeneralDao with the
 * pool and SQL builder passed in.
 */
package com.brabelor.uco.transfer.unifypay.report.proaccountrep.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

public class ProAccountRepDao extends GeneralDao
{

    public ProAccountRepDao(DbPool dbPool,SQLBuilder sqlBuilder)
    {
        super(dbPool, sqlBuilder);
    }

}
