/*
 * Runs FeeService against one security variety, one trade summary row and one fee setting, then
 * reads the built fee rows back. All rows are written on a single uncommitted connection, so the
 * builder sees them and the rollback removes them.
 */
package com.brabelor.uco.clear;

import static org.junit.Assert.assertEquals;

import com.brabelor.framework.api.database.YssDbPoolFactory;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.framework.param.fee.FeeService;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * 清算费用参数：按品种、交易类型、证券、组合等维度从费用设置中取出本次成交适用的费用
 */
public class FeeBuilderTest {

	@Test
	public void aFeeOfOwnVarietyTradeTypeAndSecurityForAnyPortfolioIsTaken() throws Exception {
		Connection db = ClearDb.open("feebuilder");
		// The builder is handed this connection, taken from the pool kept for ClearActivator, so
		// the test data is written through it.
		Connection conn = YssDbPoolFactory.getInstance().getDbPool(ClearActivator.class).getConnection();
		// Autocommit is off so that the final rollback discards both the inserted rows and
		// whatever the builder writes.
		conn.setAutoCommit(false);
		// The fee setting leaves portfolio and DTA as a single space, while variety, market,
		// platform, trade type and security match the trade row. The run day falls inside its
		// validity range.
		ClearDb.exec(conn,
				"INSERT INTO T_S_DA_SEC_VAR (C_SEC_VAR_CODE, C_DA_CODE_P) VALUES ('GP_A', 'GP')",
				"INSERT INTO R_D_OS_TRADE_SUM (C_PORT_CODE, C_CFG_CODE, C_DT_TYPE, C_SEC_CODE, C_SEC_VAR_CODE, C_MKT_CODE, C_DV_PLAT, C_DTA_CODE)"
						+ " VALUES ('P1', 'CFG1', 'GPJY_MR', '600000', 'GP_A', 'XSHG', 'JYPT', 'DTA1')",
				"INSERT INTO T_P_CO_TD_FEE (C_FEE_CODE, C_SEC_VAR_CODE, C_PORT_CODE, C_MKT_CODE, C_DV_PLAT, C_DT_CODE, C_DTA_CODE, C_SEC_CODE,"
						+ " N_RATE_VALUE, D_BEGIN, D_END, N_CHECK_STATE) VALUES ('YJ', 'GP_A', ' ', 'XSHG', 'JYPT', 'GPJY_MR', ' ', '600000',"
						+ " 0.0003, DATE '2026-01-01', DATE '2026-12-31', 1)");
		BaseModel model = new BaseModel() {
		};
		model.setConnection(conn);
		// The portfolio P1 and configuration CFG1 match the trade summary row, so that row is in
		// scope for this run.
		model.init("P1", java.sql.Date.valueOf("2026-06-01"), "CLR1", "CFG1");
		new FeeService().buildDataToTempTable(model);

		ResultSet rs = conn.createStatement().executeQuery("SELECT C_FEE_CODE || ':' || C_SEC_CODE || ':' || C_PORT_CODE || ':' || C_DT_CODE FROM R_P_CO_TD_FEE");
		StringBuilder fees = new StringBuilder();
		while (rs.next()) {
			fees.append(fees.length() > 0 ? "," : "").append(rs.getString(1));
		}
		// Exactly one fee row is expected, and it carries P1 from the trade rather than the blank
		// portfolio of the setting.
		assertEquals("YJ:600000:P1:GPJY_MR", fees.toString());
		conn.rollback();
		conn.close();
		db.close();
	}
}
