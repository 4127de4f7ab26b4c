package com.brabelor.uco.transfer.unifypay.mgr.khzlmgr.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.uco.transfer.unifypay.dao.UnifyPaySqlBuilder;

/**
 * SQL of the account-opening documents (T_C_OA_MGR, where the workflow listener and the order report read them); the
 * columns are the property names of KhzlMgr, its flow state the FLOWSTATE column as the instructions'.
 */
public class KhzlMgrSqlBuilder extends UnifyPaySqlBuilder {

	/** The document table. */
	enum KhzlMgrTableName {
		oaMgr("T_C_OA_MGR");

		private final String value;

		KhzlMgrTableName(String value) {
			this.value = value;
		}

		public String toString() {
			return value;
		}
	}

	public KhzlMgrSqlBuilder() {
		// No recycle table and no column enum; the override below supplies the one column that
		// differs.
		super(KhzlMgrTableName.oaMgr, null, null);
	}

	@Override
	public String getColumnNameByProperty(DBNameResolver dbNameResolver, String name) {
		// Only flowState is mapped by hand; every other property goes through the usual name
		// resolution.
		return "flowState".equals(name) ? "FLOWSTATE" : super.getColumnNameByProperty(dbNameResolver, name);
	}
}
