// Stand-in for the maker's class com.brabelor.para.fundacc.dao.FundAccDao: the DAO of T_C_CP_FUND_ACC (counterparty bank accounts); inserts and the rest come from GeneralDao.
package com.brabelor.para.fundacc.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

public class FundAccDao extends GeneralDao {
    public FundAccDao(DbPool pool, SQLBuilder sqlBuilder) {
        super(pool, sqlBuilder);
    }
}
