/*
 * Checks two things about the instruction log T_C_CM_MGR_LOG. ZhzlService.getNewStat must read the
 * latest send result of an order. ZlhzDao.copyAndDelTempTable must move one order's staged rows
 * out of R_C_CM_MGR_LOG into that log. The newest helper calls getNewStat with the order id as its
 * only parameter.
 */
package com.brabelor.uco.transfer.unifypay;

import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.transfer.unifypay.mgr.zlhz.dao.ZlhzDao;
import com.brabelor.uco.transfer.unifypay.mgr.zlhz.dao.ZlhzSqlBuilder;
import com.brabelor.uco.transfer.unifypay.mgr.zlhz.pojo.ZlhzRecordElement;
import com.brabelor.uco.transfer.unifypay.mgr.zlhz.service.impl.ZhzlService;
import org.junit.Before;
import org.junit.Test;

import java.sql.Connection;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;

/**
 * The newest sending state of an instruction from its log, and the staged log rows taken into it.
 */
public class InstructionLogTest {
	private Connection conn;

	@Before
	public void setUp() throws Exception {
		conn = UnifyPayDb.open("unifypay_log");
		// O1 has two rows an hour apart, and the later one, with result 0, must win. The
		// timestamps are strings of one fixed layout, so their text order matches their time
		// order. O3 and O4 exist only in the staging table.
		UnifyPayDb.exec(conn,
				"INSERT INTO T_C_CM_MGR_LOG (C_IDEN, C_ORD_ID, C_TIMESTMP, C_SEND_TYPE, C_RESULT) VALUES ('1', 'O1', '20261211 09:00:00000', 'SZT', '1')",
				"INSERT INTO T_C_CM_MGR_LOG (C_IDEN, C_ORD_ID, C_TIMESTMP, C_SEND_TYPE, C_RESULT) VALUES ('2', 'O1', '20261211 10:00:00000', 'SZT', '0')",
				"INSERT INTO T_C_CM_MGR_LOG (C_IDEN, C_ORD_ID, C_TIMESTMP, C_SEND_TYPE, C_RESULT) VALUES ('3', 'O2', '20261211 11:00:00000', 'SZT', '2')",
				"INSERT INTO R_C_CM_MGR_LOG (C_IDEN, C_ORD_ID, C_TIMESTMP, C_SEND_TYPE, C_RESULT) VALUES ('4', 'O3', '20261211 12:00:00000', 'FAX', '0')",
				"INSERT INTO R_C_CM_MGR_LOG (C_IDEN, C_ORD_ID, C_TIMESTMP, C_SEND_TYPE, C_RESULT) VALUES ('5', 'O4', '20261211 12:00:00000', 'FAX', '1')");
	}

	private ZlhzRecordElement newest(String ordId) throws Exception {
		HashMap<String, Object> para = new HashMap<String, Object>();
		para.put("C_ORD_ID", ordId);
		// getNewStat returns a broad type; the cast assumes a ZlhzRecordElement comes back.
		return (ZlhzRecordElement) new ZhzlService().getNewStat(para);
	}

	@Test
	public void theNewestLogRowIsTheState() throws Exception {
		assertEquals("0", newest("O1").getC_RESULT());
		assertEquals("2", newest("O2").getC_RESULT());
	}

	@Test
	public void anInstructionWithoutLogHasStateMinusOne() throws Exception {
		// An order with no log row gets a placeholder rather than null: C_RESULT is -1 and the id
		// is 0.
		ZlhzRecordElement none = newest("O9");
		assertEquals("-1", none.getC_RESULT());
		assertEquals("0", none.getId());
	}

	@Test
	public void stagedRowsOfTheInstructionsMoveIntoTheLog() throws Exception {
		// Only O3's staged row is moved. Afterwards getNewStat sees it in the log, and O4's row is
		// the one left in staging.
		new ZlhzDao(DbPoolFactory.getInstance().getPool(), new ZlhzSqlBuilder()).copyAndDelTempTable("O3");
		assertEquals("0", newest("O3").getC_RESULT());
		assertEquals("1", UnifyPayDb.value(conn, "SELECT COUNT(*) FROM R_C_CM_MGR_LOG"));
		assertEquals("O4", UnifyPayDb.value(conn, "SELECT C_ORD_ID FROM R_C_CM_MGR_LOG"));
	}
}
