/*
 * Abstract base for preprocess models that load rows from one table into PreprocessInfo maps and
 * delete them again. Subclasses implement queryData and usually build their SELECT through
 * getQuerySql, which leaves two date placeholders for the caller to bind. deleteData then takes
 * items read that way and removes each by id from the table it names, all in one transaction.
 */
package com.brabelor.uco.clear.framework.preprocess.model;

import com.brabelor.dayf.actProvider.dbUtils.DBUtils;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.database.YssDbPoolFactory;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.framework.preprocess.pojo.PreprocessInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseClearPreprocess {

	/**
	 * 查询数据接口
	 * 
	 * @param d_BEGIN
	 * @param d_END
	 * @param c_CFG_CODE
	 * @param query
	 * @return
	 * @throws Exception
	 */
	public abstract <T extends PreprocessInfo> HashMap<String, T> queryData(String d_BEGIN, String d_END, String c_CFG_CODE, String query) throws Exception;

	/**
	 * 
	 * 删除数据
	 * 
	 * @param pojoList
	 * @return
	 * @throws Exception
	 */
	public <T extends PreprocessInfo> String deleteData(List<T> pojoList) throws Exception {

		Connection conn = null;
		PreparedStatement pst = null;
		String sql = null;
		try {
			conn = YssDbPoolFactory.getInstance().getDbPool(ClearActivator.class).getConnection();
			conn.setAutoCommit(false);

			// Groups ids by source table so each table gets one statement; e.g. items
			// (A,t1),(B,t1),(C,t2) give t1→[A,B] and t2→[C], so two batches run.
			Map<String, List<String>> deleteMap = new HashMap<String, List<String>>();
			for (PreprocessInfo preInfo : pojoList) {
				if (deleteMap.containsKey(preInfo.getC_TABLE_NAME())) {
					deleteMap.get(preInfo.getC_TABLE_NAME()).add(preInfo.getId());
				} else {
					List<String> list = new ArrayList<String>();
					list.add(preInfo.getId());
					deleteMap.put(preInfo.getC_TABLE_NAME(), list);
				}
			}

			for (Map.Entry<String, List<String>> kv : deleteMap.entrySet()) {
				sql = this.getDeleteSql(kv.getKey());
				pst = conn.prepareStatement(sql);
				for (String id : kv.getValue()) {
					pst.setString(1, id);
					pst.addBatch();
				}
				pst.executeBatch();
				pst.clearBatch();
				DBUtils.cleanUp(pst);
				// Nulled after cleanup so the finally block does not touch a closed statement. An
				// empty list runs no statement yet still commits and returns "Success".
				pst = null;
			}
			conn.commit();
			conn.setAutoCommit(true);
			return "Success";
		} catch (Exception e) {
			// A failure in any batch hands the connection to endTransFinal before rethrowing, so
			// the commit above is reached only when every table's batch ran.
			DbFun.endTransFinal(conn, true);
			throw e;
		} finally {
			if (pst != null) {
				pst.clearBatch();
			}
			DBUtils.cleanUp(pst);
			DbFun.releaseConnection(conn);
		}
	}

	/**
	 * 查询sql
	 * 
	 * @param tableName
	 * @param qurery
	 * @return
	 */
	public String getQuerySql(String tableName, String qurery) {
		StringBuffer buf = new StringBuffer();
		buf.append("SELECT C_IDEN,C_SEC_CODE,D_MKT,NVL(C_CFG_NAME, C_DV_NAME) C_CFG_CODE,");
		// The table name is also selected as a literal column, so every row carries its own table
		// and deleteData can later target it.
		buf.append("'").append(tableName).append("' AS C_TABLE_NAME ");
		buf.append("FROM ").append(tableName).append(" MKT LEFT JOIN ");
		buf.append("(SELECT C_CFG_CODE, C_CFG_NAME FROM T_V_IMP_DEPLOY) CFG ON MKT.C_CFG_CODE = CFG.C_CFG_CODE ");
		buf.append("LEFT JOIN (SELECT C_DV_CODE, C_DV_NAME FROM T_S_DV_VOC) VOC ON VOC.C_DV_CODE = MKT.C_DATA_IDF ");
		// Parameters 1 and 2 bind the begin and end of D_MKT, and rows with C_DATA_IDF 'Z' are
		// left out. The optional text is appended verbatim after this, so it must continue the
		// WHERE clause.
		buf.append("WHERE C_DATA_IDF != 'Z' AND D_MKT BETWEEN ? AND ? ");
		if (!StringUtil.IsNullOrEmptyT(qurery)) {
			buf.append(qurery);
		}
		return buf.toString();
	}

	/**
	 * 删除sql
	 * 
	 * @param tableName
	 * @return
	 */
	private String getDeleteSql(String tableName) {
		StringBuffer buf = new StringBuffer();
		buf.append("DELETE FROM ").append(tableName).append(" WHERE C_IDEN = ? ");
		return buf.toString();
	}

}
