package com.brabelor.uco.transfer.unifypay.mgr.khzlmgr.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.uco.transfer.unifypay.mgr.hkzlmgr.dao.HkzlMgrDao;

/**
 * Account-opening documents are kept as instructions in the instruction tables, so their DAO is
 * the instruction DAO (order numbers, flow states, sub-instruction counts, sent order numbers).
 */
public class KhzlMgrDao extends HkzlMgrDao {

	public KhzlMgrDao(DbPool dbPool, SQLBuilder builder) {
		super(dbPool, builder);
	}
}
