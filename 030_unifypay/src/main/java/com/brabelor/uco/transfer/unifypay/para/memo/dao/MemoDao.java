/*
 * Adds only a constructor, so memo reads and writes rely on GeneralDao with the given pool and SQL
 * builder.
 */
package com.brabelor.uco.transfer.unifypay.para.memo.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

/**
 *
 * @Title: MemoDao
 * @Description: 备注数据访问层
 */
public class MemoDao extends GeneralDao {

    public MemoDao(DbPool pool, SQLBuilder sqlBuilder) {
        super(pool, sqlBuilder);
    }
}
