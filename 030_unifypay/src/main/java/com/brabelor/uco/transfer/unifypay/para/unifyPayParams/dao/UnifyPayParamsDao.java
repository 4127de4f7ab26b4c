/*
 * DAO for the unify-pay parameters, passing the pool and SQL builder to GeneralDao and adding
 * nothing else.
 */
package com.brabelor.uco.transfer.unifypay.para.unifyPayParams.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

public class UnifyPayParamsDao extends GeneralDao {
    public UnifyPayParamsDao(DbPool pool, SQLBuilder sqlBuilder) {
        super(pool, sqlBuilder);
    }
}
