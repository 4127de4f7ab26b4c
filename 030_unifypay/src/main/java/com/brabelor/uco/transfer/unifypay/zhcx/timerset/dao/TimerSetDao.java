/*
 * Data-access class for the timer settings; it adds nothing to GeneralDao and only hands it the
 * pool and SQL builder it is given.
 */
package com.brabelor.uco.transfer.unifypay.zhcx.timerset.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

/**
 * @业务含义: 定时设置功能Dao
 * @subject: zhcx
 */
@Deprecated
public class TimerSetDao extends GeneralDao {
    public TimerSetDao(DbPool dbPool, SQLBuilder sqlBuilder) {
        super(dbPool, sqlBuilder);
    }
}
