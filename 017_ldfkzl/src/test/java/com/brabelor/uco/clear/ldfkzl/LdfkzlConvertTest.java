/*
 * Tests three stages of LDFKZL separately. With nothing seeded, the executor returns an empty
 * string and leaves the warning 无清算数据 on the running log. The clearing service built by its
 * factory puts a warning on the wrapper when nothing has been tagged. The conversion model, with
 * P1 as the cleared portfolio, tags ACC-1's instructions by business type and returns 3. The rows
 * 资产提取(主动), 管理费 and 证券转银行 become ZJZJ_TQ_ZD, SZJZ_GLF and ZJHH_ZZY, while the 其他 row and P2's
 * ACC-2 row are not written.
 */
package com.brabelor.uco.clear.ldfkzl;

import static org.junit.Assert.assertEquals;

import com.brabelor.uco.clear.ClearRuntime;
import com.brabelor.uco.clear.ClearTestDb;
import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.framework.api.common.co.BEN_RECORD.DoingType;
import com.brabelor.uco.clear.api.clr.model.service.IClearLdfkzlTradeService;
import com.brabelor.uco.clear.api.control.execute.impl.InfaceExecute;
import com.brabelor.uco.clear.api.log.ClearExecuteLog;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearLdfkzlTradeFactory;
import com.brabelor.uco.clear.ldfkzl.activator.LdfkzlActivator;
import com.brabelor.uco.clear.ldfkzl.cvt.LDFKZL;

import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;

import org.junit.Test;

/**
 * 联动发款指令：本次清算组合的资金账户当日的指令按业务类型打上资金追加提取、收支结转、资金汇划的标识
 */
public class LdfkzlConvertTest {
	/**
	 * Shared column list for instruction rows; each insert appends its own VALUES tuple.
	 */
	private static final String ROW = "INSERT INTO T_D_OD_LDFKZL (C_ZLBH, C_YWLX, C_FKF_ZHZH, N_FKJE, D_FKRQ, C_CFG_CODE) VALUES ";

	private static ClearLogWraper wraper() {
		ClearExecuteLog executeLog = new ClearExecuteLog(null, "E1");
		ClearLogWraper wraper = new ClearLogWraper();
		wraper.setExecuteLog(executeLog);
		wraper.setExecuteDetailLog(executeLog.createFirstTitle("联动发款指令"));
		return wraper;
	}

	@Test
	public void withoutInstructionsTheJobEndsWithAWarningAndNoClearing() throws Exception {
		ClearTestDb.startClearing();
		Connection conn = ClearTestDb.open("ldfkzl0");
		InfaceExecute executor = ClearTestDb.executor("LDFKZL", new LdfkzlActivator());
		executor.init("P1", new SimpleDateFormat("yyyy-MM-dd").parse("2024-03-01"), "LDFKZL", "INFI_JY_LDFKZL");
		RunningLog runLog = new RunningLog("E1", "I1");
		executor.setRunLog(runLog);
		executor.setLogWraper(wraper());

		// With no instructions, execute returns an empty string instead of throwing.
		assertEquals("", executor.execute(conn));
		assertEquals(DoingType.Warn, runLog.getRecord().getC_Doing_Type());
		assertEquals("无清算数据", runLog.getRecord().getC_Mes_Text());
		conn.close();
	}

	@Test
	public void theClearingServiceWarnsWhenNoBusinessWasTagged() throws Exception {
		Connection conn = ClearTestDb.open("ldfkzl1");
		// The factory's new instance is cast to the service interface before use.
		IClearLdfkzlTradeService service = (IClearLdfkzlTradeService) new ClearLdfkzlTradeFactory().getNewInstance();
		// init receives P1, 2024-03-01, the interface code and the config code, the same values
		// the model gets.
		service.init("P1", new SimpleDateFormat("yyyy-MM-dd").parse("2024-03-01"), "LDFKZL", "INFI_JY_LDFKZL");
		service.setConnection(conn);
		ClearLogWraper wraper = wraper();
		service.setLogWraper(wraper);

		// No conversion runs first, so nothing is tagged and the wrapper's record turns to Warn.
		service.doClearTrade();
		assertEquals(DoingType.Warn, wraper.getRecord().getC_Doing_Type());
		conn.close();
	}

	@Test
	public void instructionsOfTheClearedPortfoliosAreTaggedByBusinessType() throws Exception {
		ClearTestDb.startClearing();
		Connection conn = ClearTestDb.open("ldfkzl");
		// P1 is the only portfolio being cleared; F2 ties ACC-2 to P2, so Z5 is not converted.
		ClearRuntime.exec(conn, "INSERT INTO R_D_CLR_PARAM (C_PORT_CODE) VALUES ('P1')",
				"INSERT INTO T_P_BI_FUND_ACC (C_IDEN, C_OPEN_ACC_NO, C_CA_CODE, N_CHECK_STATE, D_BEGIN, D_END) VALUES ('F1', 'ACC-1', 'CA1', 1, DATE '2020-01-01', DATE '2099-12-31')",
				"INSERT INTO T_P_BI_FUND_ACC (C_IDEN, C_OPEN_ACC_NO, C_CA_CODE, N_CHECK_STATE, D_BEGIN, D_END) VALUES ('F2', 'ACC-2', 'CA2', 1, DATE '2020-01-01', DATE '2099-12-31')",
				"INSERT INTO T_P_AB_PORT_ACC_RELA (C_PORT_CODE, C_RELA_CODE) VALUES ('P1', 'F1')",
				"INSERT INTO T_P_AB_PORT_ACC_RELA (C_PORT_CODE, C_RELA_CODE) VALUES ('P2', 'F2')",
				ROW + "('Z1', '资产提取(主动)', 'ACC-1', 100, DATE '2024-03-01', 'INFI_JY_LDFKZL')",
				ROW + "('Z2', '管理费', 'ACC-1', 10, DATE '2024-03-01', 'INFI_JY_LDFKZL')",
				ROW + "('Z3', '证券转银行', 'ACC-1', 50, DATE '2024-03-01', 'INFI_JY_LDFKZL')",
				ROW + "('Z4', '其他', 'ACC-1', 5, DATE '2024-03-01', 'INFI_JY_LDFKZL')",
				ROW + "('Z5', '托管费', 'ACC-2', 8, DATE '2024-03-01', 'INFI_JY_LDFKZL')");
		LDFKZL model = new LDFKZL();
		model.init("P1", new SimpleDateFormat("yyyy-MM-dd").parse("2024-03-01"), "LDFKZL", "INFI_JY_LDFKZL");
		model.setRunLog(new RunningLog("E1", "I1"));
		model.setLogWraper(wraper());
		model.setConnection(conn);

		// Three of the five rows are tagged: Z4's type 其他 produces no row, and Z5 belongs to P2.
		assertEquals(3, model.doConvert());

		ResultSet rs = conn.createStatement().executeQuery(
				"SELECT C_SEC_CODE || ':' || C_PORT_CODE || ':' || C_DT_TYPE || ':' || N_TD_MONEY FROM R_D_OS_TRADE ORDER BY C_SEC_CODE");
		StringBuilder tagged = new StringBuilder();
		while (rs.next()) {
			tagged.append(rs.getString(1)).append(' ');
		}
		// Every entry ends with one space, the last included, because the loop appends a space
		// after each row.
		assertEquals("Z1:P1:ZJZJ_TQ_ZD:100 Z2:P1:SZJZ_GLF:10 Z3:P1:ZJHH_ZZY:50 ", tagged.toString());
		conn.close();
	}
}
