/*
 * Checks that PoolManageService.doMethod takes a TransStructure naming an interface, a method and
 * string arguments, and runs that call on the pool's data services. It also checks that the base
 * asset service, the trade mode service and BaseAssetDao select rows of their tables on H2. The
 * class setup replaces the rows of T_S_AB_NS_VOC with three checked entries of portfolio P1: two
 * of type ZC and one of type FZ. Every count below comes from these three rows.
 */
package com.brabelor.uco.pool.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.servlet.pojo.TransStructure;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.pool.PoolDb;
import com.brabelor.uco.pool.para.baseasset.dao.BaseAssetDao;
import com.brabelor.uco.pool.para.baseasset.dao.BaseAssetSqlBuilder;
import com.brabelor.uco.pool.para.baseasset.service.impl.BaseAssetDataService;
import com.brabelor.uco.pool.para.trademode.service.impl.TradeModeDataService;
import com.brabelor.uco.pool.support.dataservice.IBaseAssetDataService;
import com.brabelor.uco.pool.support.dataservice.comm.pojo.BaseAsset;
import com.brabelor.uco.pool.support.dataservice.comm.pojo.TradeMode;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** The manage interface runs calls on the pool's data services, which read the base assets on H2. */
public class PoolManageServiceTest {

	@BeforeClass
	public static void data() throws Exception {
		PoolDb.start();
		// Deleting first keeps the counts exact, whatever earlier tests left in the shared
		// database.
		PoolDb.exec("delete from T_S_AB_NS_VOC",
				"insert into T_S_AB_NS_VOC (C_IDEN, C_PORT_CODE, C_VOC_CODE, C_VOC_NAME, C_DV_VOC_TYPE, N_CHECK_STATE) values ('1', 'P1', 'ZC01', 'Loan', 'ZC', 1)",
				"insert into T_S_AB_NS_VOC (C_IDEN, C_PORT_CODE, C_VOC_CODE, C_VOC_NAME, C_DV_VOC_TYPE, N_CHECK_STATE) values ('2', 'P1', 'ZC02', 'Bill', 'ZC', 1)",
				"insert into T_S_AB_NS_VOC (C_IDEN, C_PORT_CODE, C_VOC_CODE, C_VOC_NAME, C_DV_VOC_TYPE, N_CHECK_STATE) values ('3', 'P1', 'FZ01', 'Debt', 'FZ', 1)");
	}

	/**
	 * Each request names IBaseAssetDataService by its full class name and passes the values as a
	 * list of strings, one per method parameter.
	 */
	private static TransStructure call(String method, String... values) {
		TransStructure ts = new TransStructure();
		ts.setClassName(IBaseAssetDataService.class.getName());
		ts.setMethodName(method);
		ts.setParaValues(Arrays.asList(values));
		return ts;
	}

	@Test
	public void runsTheNamedMethodOfThePoolService() throws Exception {
		BaseAsset asset = (BaseAsset) new PoolManageService().doMethod(call("getPojoByCode", "ZC01"));
		assertEquals("Loan", asset.getC_VOC_NAME());
		assertEquals("ZC", asset.getC_DV_VOC_TYPE());
		// A code with no row yields null rather than an exception.
		assertNull(new PoolManageService().doMethod(call("getPojoByCode", "XX")));
	}

	@Test
	public void keyConvertAndTypeListsComeFromTheTable() throws Exception {
		BaseAssetDataService service = new BaseAssetDataService();
		// Codes absent from the table, such as NONE, are left out of the map, so two of the three
		// requested codes come back.
		HashMap<String, String> names = service.getKeyConvertMap(Arrays.asList("ZC02", "FZ01", "NONE"));
		assertEquals(2, names.size());
		assertEquals("Bill", names.get("ZC02"));
		// Without a code list the map covers every row, all three.
		assertEquals(3, service.getKeyConvertMap().size());
		List<BaseAsset> zc = service.getDataListByTypes(new String[] { "ZC" });
		assertEquals(2, zc.size());
		assertEquals(3, service.getDataList().size());
	}

	@Test
	public void tradeModesAreListedByTheGivenCodes() throws Exception {
		// The trade mode table is emptied and filled within this test, with two checked modes.
		PoolDb.exec("delete from T_P_BI_NS_TMODE",
				"insert into T_P_BI_NS_TMODE (C_IDEN, C_MODE_CODE, C_MODE_NAME, N_CHECK_STATE) values ('1', 'M01', 'Transfer', 1), ('2', 'M02', 'Repo', 1)");
		List<TradeMode> modes = new TradeModeDataService().getDataListByTypes(new String[] { "M02" });
		assertEquals(1, modes.size());
		assertEquals("Repo", modes.get(0).getC_MODE_NAME());
	}

	@Test
	public void conditionQueryFiltersByColumnsAndCheckState() throws Exception {
		BaseAssetDao dao = new BaseAssetDao(DbPoolFactory.getInstance().getPool(), new BaseAssetSqlBuilder());
		HashMap<String, Object> para = new HashMap<String, Object>();
		para.put("C_DV_VOC_TYPE", "ZC");
		// The check state is given as the string "1", and all three seeded rows carry state 1.
		para.put("N_CHECK_STATE", "1");
		assertEquals(2, dao.queryByCondition(para, BaseAsset.class).size());
		assertEquals(2, dao.queryCount(para));
		// Switching the same map to state "0" matches none of the seeded rows.
		para.put("N_CHECK_STATE", "0");
		assertEquals(0, dao.queryCount(para));
	}

	@Test(expected = YssRuntimeException.class)
	public void refusesAMethodTheServiceLacks() throws Exception {
		// A method name the interface lacks must end in YssRuntimeException.
		new PoolManageService().doMethod(call("dropEverything", "x"));
	}

	@Test(expected = YssRuntimeException.class)
	public void refusesAnInterfaceOutsideThePool() throws Exception {
		TransStructure ts = call("getPojoByCode", "ZC01");
		// Only the class name changes, to one naming no class, and that alone must raise
		// YssRuntimeException.
		ts.setClassName("com.brabelor.uco.pool.NoSuchService");
		new PoolManageService().doMethod(ts);
	}
}
