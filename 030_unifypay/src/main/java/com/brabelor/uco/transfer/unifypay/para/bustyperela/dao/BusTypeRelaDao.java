/*
 * Data access for business type relations, taking all its behaviour from GeneralDao with the pool
 * and SQL builder passed in.
 */
package com.brabelor.uco.transfer.unifypay.para.bustyperela.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

public class BusTypeRelaDao extends GeneralDao {

    public BusTypeRelaDao(final DbPool dbPool, final SQLBuilder sqlBuilder) {
        super(dbPool, sqlBuilder);
    }

}
