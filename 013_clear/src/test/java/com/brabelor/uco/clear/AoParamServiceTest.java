package com.brabelor.uco.clear;

import static org.junit.Assert.assertEquals;

import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamService;
import com.brabelor.uco.clear.framework.param.aoparam.AoParamFactory;

import java.sql.Connection;
import java.text.SimpleDateFormat;

import org.junit.Test;

/**
 * 清算参数：审核过且在有效期内的组合参数优先，否则取平台值
 */
public class AoParamServiceTest {

	@Test
	public void checkedPortValueInForceWinsOverThePlatformValue() throws Exception {
		Connection conn = ClearDb.open("aoparam");
		// The platform value is PLAT. P1 has a checked value PORT for January to June and an
		// unchecked value for July to December.
		ClearDb.exec(conn, "INSERT INTO T_S_DSP_PARA VALUES ('CO_TEST_MODE', 'CO', 'PLAT')",
				"INSERT INTO V_P_AO_PARAMS VALUES ('CO_TEST_MODE', 'P1', 'PORT', DATE '2024-01-01', DATE '2024-06-30', 1)",
				"INSERT INTO V_P_AO_PARAMS VALUES ('CO_TEST_MODE', 'P1', 'UNCHECKED', DATE '2024-07-01', DATE '2024-12-31', 0)");
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		IAoParamService service = (IAoParamService) new AoParamFactory().getNewInstance();
		// March lies in the checked period, so the portfolio value wins over the platform value.
		assertEquals("PORT", service.getPubParamsEqu("CO_TEST_MODE", f.parse("2024-03-01")));
		// A new instance is taken before asking for another date.
		service = (IAoParamService) new AoParamFactory().getNewInstance();
		// August is covered only by the row with check state 0, so the platform value comes back.
		assertEquals("PLAT", service.getPubParamsEqu("CO_TEST_MODE", f.parse("2024-08-01")));
		conn.close();
	}

	@Test
	public void theRegisteredServiceAnswersEachCallForItsOwnCodeAndPortfolios() throws Exception {
		Connection conn = ClearRuntime.start("aoparam2", null, null);
		ClearRuntime.exec(conn, "INSERT INTO T_S_DSP_PARA VALUES ('CO_A', 'CO', 'PA')", "INSERT INTO T_S_DSP_PARA VALUES ('CO_B', 'CO', 'PB')",
				"INSERT INTO V_P_AO_PARAMS VALUES ('CO_A', 'P1', 'A1', DATE '2024-01-01', DATE '2024-12-31', 1)",
				"INSERT INTO V_P_AO_PARAMS VALUES ('CO_B', 'P2', 'B2', DATE '2024-01-01', DATE '2024-12-31', 1)");
		IAoParamService service = ClearRuntime.service(IAoParamService.class);
		java.util.Date date = new SimpleDateFormat("yyyy-MM-dd").parse("2024-03-01");
		assertEquals("A1", service.getClrParams("CO_A", "P1", date));
		assertEquals("B2", service.getClrParams("CO_B", "P2", date));
		// getPortParamsIn maps each value to its portfolios. CO_A has A1 for P1, giving {A1=P1}.
		assertEquals("{A1=P1}", service.getPortParamsIn("CO_A", "P1", date).toString());
		// CO_B has no row for P1, so P1 gets the platform value PB.
		assertEquals("{PB=P1}", service.getPortParamsIn("CO_B", "P1", date).toString());
		conn.close();
	}
}
