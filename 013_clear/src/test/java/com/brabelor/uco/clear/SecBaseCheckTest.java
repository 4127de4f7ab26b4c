/*
 * Checks SecBase's check for traded securities missing from the security master. It runs on one
 * portfolio, day and interface configuration, and expects the missing code to be returned and the
 * execution log to be raised to a warning.
 */
package com.brabelor.uco.clear;

import static org.junit.Assert.assertEquals;

import com.brabelor.framework.api.common.co.BEN_RECORD.DoingType;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.api.log.ClearExecuteLog;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.business.secbase.SecBase;

import java.sql.Connection;
import java.text.SimpleDateFormat;

import org.junit.Test;

/**
 * 证券检查：当日接口交易中证券基本信息里没有的证券记为警示
 */
public class SecBaseCheckTest {

	@Test
	public void tradedSecuritiesMissingFromTheSecurityMasterAreWarned() throws Exception {
		Connection conn = ClearDb.open("secbase");
		// 600000 is in the master. 600001 is traded under INFI_SEC but absent from the master.
		// 600002 is also absent, but is traded under a different configuration.
		ClearDb.exec(conn, "INSERT INTO T_P_SV_SEC_BASE (C_SEC_CODE, N_CHECK_STATE) VALUES ('600000', 1)",
				"INSERT INTO R_D_OS_TRADE (C_PORT_CODE, C_CFG_CODE, D_TRADE, C_SEC_CODE) VALUES ('P1', 'INFI_SEC', DATE '2024-03-01', '600000')",
				"INSERT INTO R_D_OS_TRADE (C_PORT_CODE, C_CFG_CODE, D_TRADE, C_SEC_CODE) VALUES ('P1', 'INFI_SEC', DATE '2024-03-01', '600001')",
				"INSERT INTO R_D_OS_TRADE (C_PORT_CODE, C_CFG_CODE, D_TRADE, C_SEC_CODE) VALUES ('P1', 'INFI_OTHER', DATE '2024-03-01', '600002')");
		BaseModel model = new BaseModel() {
		};
		// INFI_SEC as the configuration limits the check to trades of that interface, which is why
		// 600002 is not reported.
		model.init("P1", new SimpleDateFormat("yyyy-MM-dd").parse("2024-03-01"), "CLR_SEC", "INFI_SEC");
		// The check writes its warning through the wrapper's detail log. The level is read back
		// from this execute log's record.
		ClearExecuteLog executeLog = new ClearExecuteLog(null, "E1");
		ClearLogWraper wraper = new ClearLogWraper();
		wraper.setExecuteLog(executeLog);
		wraper.setExecuteDetailLog(executeLog.createFirstTitle("证券"));
		model.setLogWraper(wraper);
		model.setConnection(conn);

		SecBase secBase = new SecBase();
		secBase.setModel(model);
		// setModel comes before init, and the connection is set after init, so the check runs on
		// the seeded database.
		secBase.init();
		secBase.setConnection(conn);
		// Only 600001 is both traded under INFI_SEC and missing from the master.
		assertEquals("600001", secBase.doCheckNoExistSecInfo());
		assertEquals(DoingType.Warn, executeLog.getRecord().getC_Doing_Type());
		conn.close();
	}
}
