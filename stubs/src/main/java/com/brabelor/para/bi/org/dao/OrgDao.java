// Stand-in for the maker's class com.brabelor.para.bi.org.dao.OrgDao: the DAO of T_P_BI_ORG (organisations); inserts and the rest come from GeneralDao.
package com.brabelor.para.bi.org.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

public class OrgDao extends GeneralDao {
    public OrgDao(DbPool pool, SQLBuilder sqlBuilder) {
        super(pool, sqlBuilder);
    }
}
