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
		ClearDb.exec(conn, "INSERT INTO T_S_DSP_PARA VALUES ('CO_TEST_MODE', 'CO', 'PLAT')",
				"INSERT INTO V_P_AO_PARAMS VALUES ('CO_TEST_MODE', 'P1', 'PORT', DATE '2024-01-01', DATE '2024-06-30', 1)",
				"INSERT INTO V_P_AO_PARAMS VALUES ('CO_TEST_MODE', 'P1', 'UNCHECKED', DATE '2024-07-01', DATE '2024-12-31', 0)");
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		IAoParamService service = (IAoParamService) new AoParamFactory().getNewInstance();
		assertEquals("PORT", service.getPubParamsEqu("CO_TEST_MODE", f.parse("2024-03-01")));
		service = (IAoParamService) new AoParamFactory().getNewInstance();
		assertEquals("PLAT", service.getPubParamsEqu("CO_TEST_MODE", f.parse("2024-08-01")));
		conn.close();
	}
}
