/*
 * Reads check-process data with SQL from CheckProcessInfoSqlBuilder. Each method opens a new
 * connection, binds its parameters, collects rows and closes the result set, statement and
 * connection in finally. On any exception only the message is logged, and the list or map filled
 * so far, possibly empty, is returned.
 */
package com.brabelor.uco.workflow.check.process.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.workflow.check.CheckProcessInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class CheckProcessInfoDao extends GeneralDao {

	public CheckProcessInfoDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool, sqlBuilder);
	}

	public List<CheckProcessInfo> listProcessByFunCode(String funCode) {
		List<CheckProcessInfo> ckProcessList = new ArrayList<CheckProcessInfo>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		// The cast runs before the try, so a builder of another type throws ClassCastException to
		// the caller instead of being logged.
		String sql = ((CheckProcessInfoSqlBuilder) sqlbuilder).buildListProcessByFunCode();
		try {
			conn = loadNewConnection();
			pstmt = conn.prepareStatement(sql);
			logger.debug("listProcessByFunCode:" + sql);
			pstmt.setString(1, funCode);
			rs = pstmt.executeQuery();
			ResultSetTools rsTools = new ResultSetTools(dbNameResolver, sqlbuilder);
			while (rs.next()) {
				// ResultSetTools maps each row onto a new CheckProcessInfo bean.
				CheckProcessInfo t = (CheckProcessInfo) rsTools.ResultToBean(rs, CheckProcessInfo.class);
				ckProcessList.add(t);
			}
		} catch (Exception ex) {
			logger.error(ex.getMessage());
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return ckProcessList;
	}
  /**
   * 根据复核操作（如提交/引入，主要是通过按钮来定）和业务功能编号来获取未完成的复核流程记录
   *
   * @param funCode
   * @param operation
   * @return List<String>
   */
    public List<String> listRunningAuditByFlowRecords(String funCode, String operation) {
	  List<String> auditingList = new ArrayList<String>();
	  Connection conn = null;
	  PreparedStatement pstmt = null;
	  ResultSet rs = null;
	  String sql = ((CheckProcessInfoSqlBuilder) sqlbuilder).buildListRunningAuditByFlowRecords();
	  try {
	      conn = loadNewConnection();
	      pstmt = conn.prepareStatement(sql);
	      logger.debug("listRunningAuditByFlowRecords:" + sql);
	      pstmt.setString(1, funCode);
	      // The same operation value is bound to both the second and the third placeholder.
	      pstmt.setString(2, operation);
	      pstmt.setString(3, operation);
	      rs = pstmt.executeQuery();
	      while (rs.next()) {
	          // A row may hold several keys separated by commas; for example "A,B" adds A and B.
	          // Null or empty values are skipped, and duplicates across rows are kept.
	          String busiKeys = rs.getString("BUSINESS_KEY_");
	          if (!StringUtil.IsNullOrEmptyT(busiKeys)) {
	              auditingList.addAll(Arrays.asList(busiKeys.split(",")));
	          }
	      }
	  } catch (Exception ex) {
	      logger.error(ex.getMessage());
	  } finally {
	      closeResultSetFinal(rs);
	      closeStatementFinal(pstmt);
	      releaseConnection(conn);
	  }
      return auditingList;  
  }

	public HashMap<String, String> queryAllOperations() {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		HashMap<String, String> map = new HashMap<String, String>();
		String sql = ((CheckProcessInfoSqlBuilder) sqlbuilder).buildQueryAllOperations();
		try {
			conn = loadNewConnection();
			pstmt = conn.prepareStatement(sql);
			logger.debug("queryAllOperations:" + sql);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				String btnCode = rs.getString("BTN_CODE");
				String btnName = rs.getString("BTN_NAME");
				// If two rows share a BTN_CODE, the later row's name overwrites the earlier one.
				map.put(btnCode, btnName);
			}
		} catch (Exception ex) {
			logger.error(ex.getMessage());
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return map;
	}
}
