package com.brabelor.uco.transfer.unifypay.mgr.zlhz.dao;

import com.brabelor.uco.transfer.unifypay.dao.UnifyPaySqlBuilder;
import java.util.List;

/**
 * SQL of the instruction log (T_C_CM_MGR_LOG); the columns are those of ZlhzColumnName.
 */
public class ZlhzSqlBuilder extends UnifyPaySqlBuilder {

	public ZlhzSqlBuilder() {
		super(ZlhzTableName.userInfo, null, ZlhzColumnName.class);
	}

	/**
	 * Log rows of the instructions that meet the conditions, oldest first, so the last row is the
	 * newest state.
	 */
	public String getNewStat(List<String> paraNameList) {
		// C_IDEN orders rows that share a timestamp.
		return "SELECT A.* FROM T_C_CM_MGR_LOG A " + where(paraNameList) + " ORDER BY A.C_TIMESTMP, A.C_IDEN ";
	}

	/**
	 * Copies the log rows of the given instructions (ids: one "?" per instruction id) from the
	 * staging table into the log.
	 */
	public String getCopyTempSql(String ids) {
		// ids goes into the SQL as is, so it must be placeholders such as "?,?,?" for three ids,
		// never empty.
		return "INSERT INTO T_C_CM_MGR_LOG SELECT * FROM R_C_CM_MGR_LOG WHERE C_ORD_ID IN (" + ids + ") ";
	}

	/**
	 * Deletes the staged log rows of the instructions in the bound array.
	 */
	public String getDelTempSql() {
		// Expects one array parameter that TABLE() can unnest.
		return "DELETE FROM R_C_CM_MGR_LOG WHERE C_ORD_ID IN (SELECT * FROM TABLE(?)) ";
	}
}
