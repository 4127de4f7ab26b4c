/*
 * Checks that ImportDynamicRuleService turns a dynamic rule code and a list of portfolios into
 * concrete values. It resolves futures broker codes from portfolio relations and trading channels,
 * and seats from entrusts under the portfolios' shareholder accounts.
 */
package com.brabelor.uco.clear;

import static org.junit.Assert.assertEquals;

import com.brabelor.uco.clear.dynamicRule.service.ImportDynamicRuleService;

import java.sql.Connection;
import java.util.Arrays;

import org.junit.Test;

/**
 * 动态校验规则：期货公司代码取自所选组合关联的期货公司交易渠道（市场为空的关联对所有市场有效）；
 * 交易席位取自所选组合沪市股东号的有效委托
 */
public class ImportDynamicRuleServiceTest {

	@Test
	public void futuresBrokerCodesComeFromThePortfoliosRelations() throws Exception {
		Connection conn = ClearDb.open("dynamicrule");
		// P1 relates to QH01 with no market, so the relation holds for every market. P2 relates to
		// QH02 and QH03 under CCFX, but QH03's channel is on XSGE. P3 is never asked for.
		ClearDb.exec(conn,
				"INSERT INTO T_P_AB_TD_CHAN (C_TD_CHAN_CODE, C_DV_CHAN_TYPE, C_MKT_CODE, C_ORG_CODE, N_CHECK_STATE) VALUES ('QH01', 'CHAN_ORG', 'CCFX', 'ORG1', 1)",
				"INSERT INTO T_P_AB_TD_CHAN (C_TD_CHAN_CODE, C_DV_CHAN_TYPE, C_MKT_CODE, C_ORG_CODE, N_CHECK_STATE) VALUES ('QH02', 'CHAN_ORG', 'CCFX', 'ORG2', 1)",
				"INSERT INTO T_P_AB_TD_CHAN (C_TD_CHAN_CODE, C_DV_CHAN_TYPE, C_MKT_CODE, C_ORG_CODE, N_CHECK_STATE) VALUES ('QH03', 'CHAN_ORG', 'XSGE', 'ORG3', 1)",
				"INSERT INTO T_P_AB_PORT_RELA (C_PORT_CODE, C_RELA_CODE, C_RELA_TYPE, C_MKT_CODE) VALUES ('P1', 'QH01', 'RELA_QHGS', NULL)",
				"INSERT INTO T_P_AB_PORT_RELA (C_PORT_CODE, C_RELA_CODE, C_RELA_TYPE, C_MKT_CODE) VALUES ('P2', 'QH02', 'RELA_QHGS', 'CCFX')",
				"INSERT INTO T_P_AB_PORT_RELA (C_PORT_CODE, C_RELA_CODE, C_RELA_TYPE, C_MKT_CODE) VALUES ('P2', 'QH03', 'RELA_QHGS', 'CCFX')",
				"INSERT INTO T_P_AB_PORT_RELA (C_PORT_CODE, C_RELA_CODE, C_RELA_TYPE, C_MKT_CODE) VALUES ('P3', 'QH03', 'RELA_QHGS', NULL)");
		ImportDynamicRuleService service = new ImportDynamicRuleService();
		// The service is given no connection. It must read through its own connection and still
		// see the rows inserted here.
		java.util.List<String> codes = service.convertDynamicRule("JYGZ_QHGSDM", Arrays.asList("P1", "P2"));
		// The order of the returned codes is not fixed, so they are sorted before the comparison.
		java.util.Collections.sort(codes);
		// Expected QH01 (from P1, any market) and QH02 (from P2, matching market). QH03 is dropped
		// because its channel market differs, and P3 is not in the list.
		assertEquals(Arrays.asList("QH01", "QH02"), codes);
		conn.close();
	}

	@Test
	public void seatsComeFromTheValidEntrustsOfThePortfoliosShanghaiAccounts() throws Exception {
		Connection conn = ClearDb.open("dynamicseat");
		String entrust = "INSERT INTO T_D_OD_TENTRUSTS (VC_STOCKHOLDER_ID, VC_REPORT_SEAT, C_MARKET_NO, C_BUSIN_CLASS, C_ENTRUST_STATUS) VALUES ";
		ClearDb.exec(conn,
				"INSERT INTO T_P_AB_SH_ACC (C_SH_ACC_CODE, C_MKT_CODE, N_CHECK_STATE) VALUES ('A001', 'XSHG', 1)",
				"INSERT INTO T_P_AB_SH_ACC (C_SH_ACC_CODE, C_MKT_CODE, N_CHECK_STATE) VALUES ('A009', 'XSHG', 1)",
				"INSERT INTO T_P_AB_PORT_RELA (C_PORT_CODE, C_RELA_CODE, C_RELA_TYPE) VALUES ('P1', 'A001', 'RELA_SH_ACC')",
				"INSERT INTO T_P_AB_PORT_RELA (C_PORT_CODE, C_RELA_CODE, C_RELA_TYPE) VALUES ('P9', 'A009', 'RELA_SH_ACC')",
				entrust + "('A001', 'S01', '1', 'I', '6')",
				entrust + "('A001', 'S02', '1', 'I', '2')",
				entrust + "('A001', 'S03', '1', 'E', '6')",
				entrust + "('A009', 'S09', '1', 'I', '6')");
		// Only S01 passes both the entrust filters and the portfolio filter. S09 is excluded
		// because its account belongs to P9.
		assertEquals(Arrays.asList("S01"), new ImportDynamicRuleService().convertDynamicRule("JYGZ_JYXWGS", Arrays.asList("P1")));
		conn.close();
	}
}
