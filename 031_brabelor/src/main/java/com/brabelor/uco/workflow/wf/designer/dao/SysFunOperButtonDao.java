package com.brabelor.uco.workflow.wf.designer.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * 功能操作按钮表数据操作类
 */
public class SysFunOperButtonDao extends GeneralDao
{

    /**
     * 构造函数
     *
     * @param pool 连接池
     * @param sqlBuilder 预编译SQL语句构造实现类
     */
    public SysFunOperButtonDao(DbPool pool, SQLBuilder sqlBuilder)
    {
        super(pool, sqlBuilder);
    }
  
  /**
   * SQL errors are logged and rethrown as unchecked exceptions, so callers can tell whether the
   * delete succeeded.
   */
  public void deleteByFucCode(String funCode, Connection connection) {
      // This cast fails unless the builder passed to the constructor is a
      // SysFunOperButtonSqlBuilder.
      SysFunOperButtonSqlBuilder sqlBuilder = (SysFunOperButtonSqlBuilder)sqlbuilder;
      PreparedStatement statem = null;
      try {
          // The connection is supplied by the caller and is not closed here, so the delete can
          // join the caller's transaction.
          statem = connection.prepareStatement(sqlBuilder.buildDeleteByFunCodeSql());
          statem.setString(1, funCode);
          statem.execute();
      } catch (SQLException e) {
          logger.error(e.getMessage());
          throw new RuntimeException(e);
      } finally {
          closeStatementFinal(statem);
      }
  }
}
