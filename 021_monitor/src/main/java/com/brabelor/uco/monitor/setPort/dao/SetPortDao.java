/*
 * Adds nothing to GeneralDao; it only passes on the connection pool and SQL builder.
 */
package com.brabelor.uco.monitor.setPort.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

public class SetPortDao extends GeneralDao {

  public SetPortDao(DbPool pool, SQLBuilder sqlBuilder) {
    super(pool, sqlBuilder);
  }

}
