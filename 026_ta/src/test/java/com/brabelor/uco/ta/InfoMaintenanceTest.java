/*
 * Each test starts from a rebuilt H2 database in which the three maintained tables are emptied and
 * seeded with three city codes. It then calls a service directly, or through the manage service by
 * interface and method name. Results are checked in the returned QueryRes or by reading the tables
 * over the test's own connection.
 */
package com.brabelor.uco.ta;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.api.servlet.pojo.TransStructure;
import com.brabelor.uco.ta.InfoMaintenance.pojo.CityCodePojo;
import com.brabelor.uco.ta.InfoMaintenance.pojo.DefaultProdStatusPojo;
import com.brabelor.uco.ta.InfoMaintenance.pojo.FundMarketInfoPojo;
import com.brabelor.uco.ta.InfoMaintenance.service.ICityCodeService;
import com.brabelor.uco.ta.InfoMaintenance.service.impl.CityCodeService;
import com.brabelor.uco.ta.InfoMaintenance.service.impl.DefaultProdStatusService;
import com.brabelor.uco.ta.InfoMaintenance.service.impl.FundMarketInfoService;
import com.brabelor.uco.ta.service.impl.TaManageService;
import org.junit.Before;
import org.junit.Test;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** City code, NAV and product status maintenance on H2, through the services and the manage service. */
public class InfoMaintenanceTest {
	/**
	 * TaDb.open also points the framework's default pool at this same database, so rows the
	 * services write are visible here and rows inserted here are visible to them.
	 */
	private Connection conn;

	@Before
	public void setUp() throws Exception {
		conn = TaDb.open("ta_info");
		// The seed has two rows of type '1' (120000 and 110000) and one of type '2' (110100).
		TaDb.exec(conn, "DELETE FROM T_TA_CITY_CODE", "DELETE FROM T_TA_P_NVA", "DELETE FROM T_TA_PRODUCT_STATUS",
				"INSERT INTO T_TA_CITY_CODE (C_IDEN, C_SS_TYPE, C_SS_NO, C_SS_NAME) VALUES ('1', '1', '120000', '天津')",
				"INSERT INTO T_TA_CITY_CODE (C_IDEN, C_SS_TYPE, C_SS_NO, C_SS_NAME) VALUES ('2', '2', '110100', '北京市辖区')",
				"INSERT INTO T_TA_CITY_CODE (C_IDEN, C_SS_TYPE, C_SS_NO, C_SS_NAME) VALUES ('3', '1', '110000', '北京')");
	}

	@Test
	public void firstClassCitiesAreTheCodesEndingInFourZeros() {
		QueryRes res = new CityCodeService().queryFirstClassCity();
		// Of the three seeded rows, two are expected, in the order 110000 (北京) then 120000 (天津).
		assertEquals(2, res.getDataList().size());
		assertEquals("110000", ((CityCodePojo) res.getDataList().get(0)).getC_SS_NO());
		assertEquals("天津", ((CityCodePojo) res.getDataList().get(1)).getC_SS_NAME());
	}

	@Test
	public void manageServiceCallsTheCityCodeService() throws Exception {
		TransStructure call = new TransStructure();
		// The call names only the interface and the method; doMethod returns that method's result
		// as an Object, which is cast back to QueryRes.
		call.setClassName(ICityCodeService.class.getName());
		call.setMethodName("queryFirstClassCity");
		QueryRes res = (QueryRes) new TaManageService().doMethod(call);
		assertEquals(2, res.getDataList().size());
	}

	@Test
	public void navIsInsertedQueriedAuditedAndDeleted() throws Exception {
		FundMarketInfoService service = new FundMarketInfoService();
		FundMarketInfoPojo nav = new FundMarketInfoPojo();
		nav.setFund_code("000001");
		nav.setD_nva_date(java.sql.Date.valueOf("2026-12-11"));
		nav.setN_nav(1.2345);
		nav.setN_total_nva(2.5);
		service.insert(nav);
		// insert writes the generated id back into the pojo, and the first row on the emptied
		// table gets "1".
		assertEquals("1", nav.getId());

		HashMap<String, Object> para = new HashMap<String, Object>();
		para.put("dataClass", FundMarketInfoPojo.class.getName());
		para.put("fund_code", "000001");
		// This key is not a column, yet the query must still return the one row, so unknown
		// condition names must not filter or fail.
		para.put("notAColumn", "x");
		QueryRes res = service.queryByCondition(para);
		assertEquals(1, res.getDataList().size());
		assertEquals(1.2345, ((FundMarketInfoPojo) res.getDataList().get(0)).getN_nav(), 1e-9);

		List<BasePojo> list = new ArrayList<BasePojo>(res.getDataList());
		service.auditById(list);
		// Auditing stores 1 in N_CHECK_STATE for the listed rows.
		assertEquals("1", TaDb.value(conn, "SELECT N_CHECK_STATE FROM T_TA_P_NVA WHERE C_IDEN = '1'"));
		para.put("N_CHECK_STATE", "0");
		// With the only row now audited, the count of rows in check state 0 comes back as the text
		// "0".
		assertEquals("0", service.queryDataTotal(para));

		service.deleteById(list);
		assertEquals("0", TaDb.value(conn, "SELECT COUNT(*) FROM T_TA_P_NVA"));
	}

	@Test
	public void productStatusIsMaintained() throws Exception {
		DefaultProdStatusService service = new DefaultProdStatusService();
		DefaultProdStatusPojo p = new DefaultProdStatusPojo();
		p.setC_CP_ID("P01");
		p.setC_CP_NAME("产品一");
		p.setD_DATE(java.sql.Date.valueOf("2026-12-11"));
		p.setC_CP_STARTS("1");
		service.insert(p);
		// This setter is spelled differently from the one above, and the final assertion expects
		// it to change the value read by getC_CP_STARTS to "2".
		p.setC_CP_starts("2");
		service.updateById(Arrays.<BasePojo>asList(p));

		HashMap<String, Object> para = new HashMap<String, Object>();
		para.put("dataClass", DefaultProdStatusPojo.class.getName());
		para.put("c_CP_ID", "P01");
		QueryRes res = service.queryByCondition(para);
		assertEquals(1, res.getDataList().size());
		assertEquals("2", ((DefaultProdStatusPojo) res.getDataList().get(0)).getC_CP_STARTS());
	}
}
