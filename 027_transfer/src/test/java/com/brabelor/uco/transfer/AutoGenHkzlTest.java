/*
 * Checks automatic payment-instruction generation against an H2 database that TransferDb.open
 * rebuilds for each test. setUp stores one auto-payment rule for portfolio P1 and fee YYL_GLF,
 * plus four settlement rows; only two of them are both audited and of that fee. The first test
 * loads the shipped rules, then runs the DAO's init, doOper and commit sequence twice. The second
 * test reaches the service through TransferManageService by interface and method name.
 */
package com.brabelor.uco.transfer;

import com.brabelor.framework.api.servlet.pojo.TransStructure;
import com.brabelor.framework.api.util.JAXBProcessor;
import com.brabelor.uco.transfer.mgr.autogenhkzl.cfg.cfgBean.Busness;
import com.brabelor.uco.transfer.mgr.autogenhkzl.dao.AutoGenHkzlDao;
import com.brabelor.uco.transfer.mgr.autogenhkzl.dao.AutoGenHkzlSqlBuilder;
import com.brabelor.uco.transfer.mgr.autogenhkzl.service.IAutoGenHkzlService;
import com.brabelor.uco.transfer.service.impl.TransferManageService;
import com.brabelor.uco.transfer.support.pojo.HkType;
import com.brabelor.framework.db.DbPoolFactory;
import org.junit.Before;
import org.junit.Test;

import java.io.InputStream;
import java.sql.Connection;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Automatic payment instructions by the shipped rule configuration, on H2. */
public class AutoGenHkzlTest {
	/**
	 * Opened by TransferDb.open and used only to seed and read tables, while the DAO works on a
	 * pooled connection of its own.
	 */
	private Connection conn;

	@Before
	public void setUp() throws Exception {
		conn = TransferDb.open("transfer_auto");
		TransferDb.exec(conn,
				"INSERT INTO T_C_CP_AUTO (C_IDEN, C_PORT_CODE, C_PAY_TYPE, C_DV_ORD_TYPE, C_DC_CODE, C_OPEN_ACC_NAME, C_OPEN_ADDR, C_OPEN_ACC_NO,"
						+ " C_OPEN_ACC_NAME_I, C_OPEN_ADDR_I, C_OPEN_ACC_NO_I, C_USAGE, N_CHECK_STATE)"
						+ " VALUES ('1', 'P1', 'YYL_GLF', 'ZLLX_FK', 'CNY', '基金管理人', '工行', '6222', '基金托管户', '建行', '6217', '支付管理费', 1)",
				"INSERT INTO T_D_AC_TRADE_SETT (C_IDEN, C_PORT_CODE, C_FEE_CODE, D_TRADE, N_MONEY_PAY, N_CHECK_STATE) VALUES ('1', 'P1', 'YYL_GLF', DATE '2026-12-11', 100, 1)",
				"INSERT INTO T_D_AC_TRADE_SETT (C_IDEN, C_PORT_CODE, C_FEE_CODE, D_TRADE, N_MONEY_PAY, N_CHECK_STATE) VALUES ('2', 'P1', 'YYL_GLF', DATE '2026-12-11', 50.5, 1)",
				"INSERT INTO T_D_AC_TRADE_SETT (C_IDEN, C_PORT_CODE, C_FEE_CODE, D_TRADE, N_MONEY_PAY, N_CHECK_STATE) VALUES ('3', 'P1', 'YYL_GLF', DATE '2026-12-11', 70, 0)",
				"INSERT INTO T_D_AC_TRADE_SETT (C_IDEN, C_PORT_CODE, C_FEE_CODE, D_TRADE, N_MONEY_PAY, N_CHECK_STATE) VALUES ('4', 'P1', 'YYL_TGF', DATE '2026-12-11', 9, 1)");
	}

	/**
	 * Unmarshals the shipped rule file into a Busness tree; the stream is closed in finally even
	 * when unmarshalling throws.
	 */
	private Busness rules() throws Exception {
		InputStream in = getClass().getResourceAsStream("/META-INF/config/hkzl/hkzl.xml");
		try {
			return new JAXBProcessor().unmarshal(in, null, Busness.class);
		} finally {
			in.close();
		}
	}

	private void generate(Busness busness) throws Exception {
		// The pool is the one TransferDb.open reset to the same in-memory URL, so the DAO sees the
		// rows seeded through conn.
		AutoGenHkzlDao dao = new AutoGenHkzlDao(DbPoolFactory.getInstance().getPool(), new AutoGenHkzlSqlBuilder());
		Connection work = dao.loadNewConnection();
		try {
			// Autocommit is off, so the generated rows become visible to conn only after the
			// explicit commit below.
			work.setAutoCommit(false);
			dao.init("P1", "YYL_GLF", java.sql.Date.valueOf("2026-12-11"), busness, work, null);
			dao.doOper();
			work.commit();
			assertEquals("共执行了1条数据", dao.getRecord().getC_Mes_Text());
		} finally {
			dao.releaseConnection(work);
		}
	}

	@Test
	public void feeInstructionIsMadeOnceFromTheAuditedSettlementsOfTheFee() throws Exception {
		Busness busness = rules();
		generate(busness);
		// A repeat run on the same data reports one row again but must not add a second
		// instruction, as the count below shows.
		generate(busness);
		assertEquals("1", TransferDb.value(conn, "SELECT COUNT(*) FROM T_C_CM_MGR"));
		// Rows 1 and 2 are audited YYL_GLF settlements, giving 100 + 50.5 = 150.5; row 3 (check
		// state 0) and row 4 (fee YYL_TGF) are left out.
		assertEquals(150.5, Double.parseDouble(TransferDb.value(conn, "SELECT N_ORD_MONEY FROM T_C_CM_MGR")), 1e-9);
		// Both account numbers come from the rule row (6222 and 6217), the data flag is AUTO, and
		// the instruction date equals the date passed to init.
		assertEquals("6222|6217|AUTO|2026-12-11", TransferDb.value(conn,
				"SELECT C_OPEN_ACC_NO || '|' || C_OPEN_ACC_NO_I || '|' || C_DATA_IDF || '|' || TO_CHAR(D_ORD, 'yyyy-MM-dd') FROM T_C_CM_MGR"));
	}

	@Test
	public void batchTreeListsTheBatchTypesThroughTheManageService() throws Exception {
		TransferDb.exec(conn, "INSERT INTO T_S_HK_TYPE (C_IDEN, C_HK_CODE, C_HK_NAME, C_HK_CODE_P, C_DV_EXE_TYPE) VALUES ('4', 'ZJHH_HH', '资金划拨', 'ZJHH', 'HK_BATCH')");
		TransStructure call = new TransStructure();
		call.setClassName(IAutoGenHkzlService.class.getName());
		call.setMethodName("getHkType");
		@SuppressWarnings("unchecked")
		List<HkType> types = (List<HkType>) new TransferManageService().doMethod(call);
		assertEquals(3, types.size());
		assertEquals("YYL_GLF", types.get(1).getC_HK_CODE());
		assertEquals("YYL", types.get(1).getC_HK_CODE_P());
	}
}
