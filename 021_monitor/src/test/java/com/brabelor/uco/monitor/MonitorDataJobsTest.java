/*
 * Drives the monitor module's services and DAOs against one database that MonitorDb.start prepares
 * once for the class. Results are checked with single-value queries through MonitorDb.one, often a
 * listagg that folds all matching rows into one ordered string. The database is shared by every
 * test, so each inserts and queries under codes of its own, and tests needing T_P_AB_PORT create
 * it only if absent. Services are looked up by interface through YssServiceFactory. One test swaps
 * a private DAO by reflection to make a copy fail, and the mail task test registers a proxied
 * bundle context for its run and removes it afterwards.
 */
package com.brabelor.uco.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brabelor.framework.api.bundle.BundleContextWrapper;
import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.monitor.external.futureData.pojo.MonitorFutureAccData;
import com.brabelor.uco.monitor.external.futureData.service.IMonitorFutureAccDataService;
import com.brabelor.uco.monitor.external.futureData.service.impl.MonitorFutureAccDataService;
import com.brabelor.uco.monitor.item.dao.MonitorItemDao;
import com.brabelor.uco.monitor.item.dao.MonitorItemSqlBuilder;
import com.brabelor.uco.monitor.item.pojo.MonitorItem;
import com.brabelor.uco.monitor.item.pojo.MonitorItemRela;
import com.brabelor.uco.monitor.item.service.IMonitorItemService;
import com.brabelor.uco.monitor.monitorIndex.dao.MonitorIndexInfoDao;
import com.brabelor.uco.monitor.monitorIndex.dao.MonitorIndexInfoSqlBuilder;
import com.brabelor.uco.monitor.monitorIndex.pojo.DropDownInfo;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorIndex;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorIndexInfo;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorLog;
import com.brabelor.uco.monitor.monitorIndex.service.IMonitorIndexDropDownService;
import com.brabelor.uco.monitor.monitorIndex.service.IMonitorIndexInfoParamCopyService;
import com.brabelor.uco.monitor.monitorIndex.service.IMonitorIndexInfoService;
import com.brabelor.uco.monitor.monitorIndex.service.IMonitorLogService;
import com.brabelor.uco.monitor.monitorIndex.service.impl.MonitorIndexInfoCopyService;
import com.brabelor.uco.monitor.setMonitorPara.setVoucherKM.pojo.SetVoucherKMPojo;
import com.brabelor.uco.monitor.setMonitorPara.setVoucherKM.service.ISetVoucherKMService;
import com.brabelor.uco.monitor.support.index.MonitoringResult;
import com.brabelor.uco.monitor.support.monitorLog.service.IMonitorLogDetailNewService;
import com.brabelor.uco.monitor.support.service.IMonitorIndexInfoCopyService;
import com.brabelor.uco.monitor.task.TaskOfMonitorResultConfirm;
import com.brabelor.uco.workflow.support.schedulingscheme.CP.mail.DispatchMailPolicy;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * The monitor's data jobs: bindings and their copy, groups, drop-downs, unconfirmed results and their scheduled mail, detail logs, parameter
 * tables, futures accounts.
 */
public class MonitorDataJobsTest {

	@BeforeClass
	public static void setUp() throws Exception {
		MonitorDb.start();
	}

	/**
	 * Returns the factory's implementation of the given service interface.
	 */
	private static <T> T service(Class<T> c) {
		return YssServiceFactory.getInstance().createService(c);
	}

	@Test
	public void aBindingSavedForSeveralPortfoliosKeepsItsPeriodOfUseAndIsCopiedToOthers() throws Exception {
		MonitorIndexInfo info = new MonitorIndexInfo();
		// Port codes and names are separated by | and paired by position; saving one binding for
		// both portfolios is expected to write one row each.
		info.setPortCode("BP1|BP2");
		info.setPortName("one|two");
		info.setIndexCode("BIDX");
		info.setIndexParam("maxDay||15");
		info.setParamStyle("private");
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		// The period of use is expected on each portfolio's row as D_BEGIN and D_END.
		info.setStartUseDate(f.parse("2026-01-01"));
		info.setEndUseDate(f.parse("2026-12-31"));
		service(IMonitorIndexInfoService.class).insert(Arrays.<BasePojo>asList(info));
		// listagg ordered by portfolio code turns the two rows into one comma-separated string,
		// checking the row count and each row's dates at once.
		assertEquals("BP1:2026-01-01:2026-12-31,BP2:2026-01-01:2026-12-31", MonitorDb.one("select listagg(C_PORT_CODE || ':' || to_char(D_BEGIN, 'YYYY-MM-DD') || ':' || "
				+ "to_char(D_END, 'YYYY-MM-DD'), ',') within group (order by C_PORT_CODE) from T_M_INDEX_INFO where C_INDEX_CODE = 'BIDX'"));

		// the portfolios (013's platform table) the copy names its targets from
		MonitorDb.exec("create table if not exists T_P_AB_PORT (C_PORT_CODE VARCHAR2(50), C_PORT_NAME VARCHAR2(200), N_CHECK_STATE NUMBER(3))",
				"insert into T_P_AB_PORT values ('BP3', 'three', 1)");
		// Copies BP1's bindings to BP3. The portfolio table supplies the target's name, and the
		// private parameter string must arrive unchanged.
		service(IMonitorIndexInfoCopyService.class).copy("BP1", new String[] {"BP3"}, "monitorIndexInfo", "copy1", "1");
		assertEquals("maxDay||15", MonitorDb.one("select C_INDEX_PARAM from T_M_INDEX_INFO where C_PORT_CODE = 'BP3' and C_INDEX_CODE = 'BIDX'"));
	}

	@Test
	public void aCopyThatFailsForOneTargetStillCopiesTheOthers() throws Exception {
		// Targets CP2 and CP3 exist as portfolios, and CP1 holds one binding of CIDX to copy.
		MonitorDb.exec("create table if not exists T_P_AB_PORT (C_PORT_CODE VARCHAR2(50), C_PORT_NAME VARCHAR2(200), N_CHECK_STATE NUMBER(3))",
				"insert into T_P_AB_PORT values ('CP2', 'two', 1), ('CP3', 'three', 1)",
				"insert into T_M_INDEX_INFO (C_IDEN, C_PORT_CODE, C_INDEX_CODE, C_INDEX_PARAM) values ('C1', 'CP1', 'CIDX', 'maxDay||9')");
		MonitorIndexInfoCopyService copy = new MonitorIndexInfoCopyService();
		// The service's private DAO is replaced by a subclass that throws when the target list
		// contains CP2 and otherwise defers to the real DAO.
		Field dao = MonitorIndexInfoCopyService.class.getDeclaredField("monitorIndexInfoDao");
		dao.setAccessible(true);
		dao.set(copy, new MonitorIndexInfoDao(DbPoolFactory.getInstance().getPool(), new MonitorIndexInfoSqlBuilder()) {
			@Override
			public List<MonitorIndexInfo> buildIndexInfoByPortCode(String portCode, List<String> ports) {
				if (ports.contains("CP2")) throw new IllegalStateException("CP2 fails");
				return super.buildIndexInfoByPortCode(portCode, ports);
			}
		});
		// Getting CP3's row while CP2 fails means the copy queries and saves per target, and one
		// target's failure does not end the whole copy.
		copy.copy("CP1", new String[] {"CP2", "CP3"}, "monitorIndexInfo", "copy2", "1");
		assertEquals("CP3", MonitorDb.one("select listagg(C_PORT_CODE, ',') within group (order by C_PORT_CODE) from T_M_INDEX_INFO "
				+ "where C_INDEX_CODE = 'CIDX' and C_PORT_CODE <> 'CP1'"));
	}

	@Test
	public void quickLinkParameterTablesAreCopiedFromTheTemplatePortfolio() throws Exception {
		// T_M_MONITOR_TABLEPARA ties the parameter table T_M_PARA_VCHKM to QL1. Template QP1 has
		// KM 1102, and target QP2 already has 9999.
		MonitorDb.exec("insert into T_M_MONITOR_TABLEPARA (C_TABLECODE, C_INDEXCODE) values ('T_M_PARA_VCHKM', 'QL1')",
				"insert into T_M_PARA_VCHKM (C_IDEN, C_PORT_CODE, C_PORT_NAME, C_BIZ_TYPE, C_KM_CODE) values ('Q1', 'QP1', 'one', 'GPJY', '1102'), "
						+ "('Q2', 'QP2', 'two', 'GPJY', '9999')");
		// Target codes map to names. The LinkedHashMap keeps them in insertion order, and each
		// name is expected in C_PORT_NAME.
		Map<String, String> ports = new LinkedHashMap<String, String>();
		ports.put("QP2", "two");
		ports.put("QP3", "three");
		service(IMonitorIndexInfoParamCopyService.class).copyPortTablePara("QP1", ports, Arrays.asList("QL1"));
		// QP2's 9999 row is expected to be replaced by the template's 1102 rather than kept beside
		// it, QP3 gets a new row, and QP1 itself is unchanged, giving one row per portfolio.
		assertEquals("QP1:one:1102,QP2:two:1102,QP3:three:1102", MonitorDb.one("select listagg(C_PORT_CODE || ':' || C_PORT_NAME || ':' || C_KM_CODE, ',') "
				+ "within group (order by C_PORT_CODE) from T_M_PARA_VCHKM where C_PORT_CODE like 'QP%'"));
	}

	@Test
	public void theGroupListNamesEachIndexOfAGroupOnce() throws Exception {
		// LGRP relates to LA twice and LB once; LEMPTY has no relations.
		MonitorDb.exec("insert into T_MC_INDEX_ITEM (C_IDEN, C_ITEM_CODE) values ('LI1', 'LGRP'), ('LI2', 'LEMPTY')",
				"insert into T_MC_INDEX_ITEM_RELA (C_IDEN, C_ITEM_CODE, C_INDEX_CODE) values ('LR1', 'LGRP', 'LB'), ('LR2', 'LGRP', 'LA'), ('LR3', 'LGRP', 'LA')");
		HashMap<String, Object> query = new HashMap<String, Object>();
		query.put("dataClass", MonitorItem.class.getName());
		List<String> groups = new ArrayList<String>();
		// The condition names only the pojo class, so every group comes back; the L prefix drops
		// other tests' groups.
		for (BasePojo p : service(IMonitorItemService.class).queryByCondition(query).getDataList()) {
			MonitorItem item = (MonitorItem) p;
			if (item.getItemCode().startsWith("L")) groups.add(item.getItemCode() + "=" + item.getIndexCodes());
		}
		// Sorted, because the query's own order is not part of the check.
		Collections.sort(groups);
		// LA appears once despite its two relation rows, codes come sorted, and a group with no
		// relations gives null rather than an empty string.
		assertEquals("[LEMPTY=null, LGRP=LA,LB]", groups.toString());
	}

	@Test
	public void aGroupListsItsIndexesByLevelAndIndexesFilterByMergeType() throws Exception {
		// GA and GB have merge types SUM and DIFF; GC has no base-info row.
		MonitorDb.exec("insert into T_M_INDEX (C_IDEN, C_INDEX_CODE, C_INDEX_NAME) values ('G1', 'GA', 'a'), ('G2', 'GB', 'b'), ('G3', 'GC', 'c')",
				"insert into T_MC_INDEX_BASEINFO (C_INDEX_CODE, C_MERGE_TYPE) values ('GA', 'SUM'), ('GB', 'DIFF')");
		MonitorItem item = new MonitorItem();
		item.setItemCode("GRP");
		item.setItemName("group");
		// The comma-separated codes become relation rows on insert; updateItemRelaLevel then sets
		// their levels.
		item.setIndexCodes("GA,GB");
		IMonitorItemService items = service(IMonitorItemService.class);
		items.insert(Arrays.<BasePojo>asList(item));
		MonitorItemRela a = new MonitorItemRela();
		a.setItemCode("GRP");
		a.setIndexCode("GA");
		a.setIndexLevel(2);
		MonitorItemRela b = new MonitorItemRela();
		b.setItemCode("GRP");
		b.setIndexCode("GB");
		b.setIndexLevel(1);
		// GA is given level 2 and GB level 1.
		items.updateItemRelaLevel(Arrays.asList(a, b));

		List<String> codes = new ArrayList<String>();
		for (MonitorIndex i : items.getEnabledMonitorIndexs("GRP")) {
			codes.add(i.getIndexCode() + ":" + i.getMergeType());
		}
		// GB comes before GA, so the enabled indexes are ordered by level, lowest first, and carry
		// their merge type from T_MC_INDEX_BASEINFO.
		assertEquals("[GB:DIFF, GA:SUM]", codes.toString());
		// Called on the DAO with SUM, getEnabledMonitorIndexs returns only GA, the one SUM index;
		// GB is DIFF, and GC has no merge type.
		List<BasePojo> sums = new MonitorItemDao(DbPoolFactory.getInstance().getPool(), new MonitorItemSqlBuilder()).getEnabledMonitorIndexs("SUM");
		assertEquals(1, sums.size());
		assertEquals("GA", ((MonitorIndex) sums.get(0)).getIndexCode());
	}

	@Test
	public void aGroupWithoutIndexesIsSavedAndRenamed() throws Exception {
		MonitorItem item = new MonitorItem();
		item.setItemCode("NGRP");
		item.setItemName("none");
		IMonitorItemService items = service(IMonitorItemService.class);
		items.insert(Arrays.<BasePojo>asList(item));
		// The generated id is read back so updateById can find the row.
		item.setId(MonitorDb.one("select C_IDEN from T_MC_INDEX_ITEM where C_ITEM_CODE = 'NGRP'"));
		item.setItemName("renamed");
		items.updateById(Arrays.<BasePojo>asList(item));
		// The name is replaced, and a group saved without index codes has no relation rows.
		assertEquals("renamed:0", MonitorDb.one("select C_ITEM_NAME || ':' || (select count(*) from T_MC_INDEX_ITEM_RELA where C_ITEM_CODE = 'NGRP') "
				+ "from T_MC_INDEX_ITEM where C_ITEM_CODE = 'NGRP'"));
	}

	@Test
	public void theTradeTypeDropDownHangsTheTradeModesUnderTheirTypes() throws Exception {
		// One trade type GPJY and two trade modes, both of business type GPJY.
		MonitorDb.exec("insert into T_S_DV_VOC (C_DV_TYPE, C_DV_CODE, C_DV_NAME, N_ORDER) values ('C_TD_TYPE', 'GPJY', 'stock', 1)",
				"insert into T_S_DT_TD_MODE (C_DT_CODE, C_DT_NAME, C_BUSI_TYPE) values ('GPJY_BUY', 'stock buy', 'GPJY'), ('OTHER', 'other', 'GPJY')");
		List<String> nodes = new ArrayList<String>();
		for (DropDownInfo d : service(IMonitorIndexDropDownService.class).getDropDownInfos("getTradeType")) {
			nodes.add(d.getCode() + "<" + d.getCode_P());
		}
		// The type is a root with a null parent, and GPJY_BUY hangs under it; OTHER, though of
		// business type GPJY, is expected to be left out.
		assertEquals("[GPJY<null, GPJY_BUY<GPJY]", nodes.toString());
	}

	@Test
	public void unconfirmedResultsAreThoseTheIndexAsksToConfirm() throws Exception {
		// UWARN asks for confirmation in Warning mode and UBOTH in Both. UL1 and UL2 are UWARN
		// results, UL3 is an unchecked UBOTH success, and UL4 is a UBOTH fail with N_CHECK_STATE
		// 1.
		MonitorDb.exec("insert into T_M_INDEX (C_IDEN, C_INDEX_CODE, C_RESULT_CONFIRM) values ('U1', 'UWARN', 'Warning'), ('U2', 'UBOTH', 'Both')",
				"insert into T_M_MONITOR_LOG (C_IDEN, C_PORT_CODE, C_INDEX_CODE, D_MONITOR, C_MONITOR_STATE, N_CHECK_STATE, C_UPDATE_BY) values "
						+ "('UL1', 'UP', 'UWARN', DATE '2026-03-11', 'Success', 0, 'u'), ('UL2', 'UP', 'UWARN', DATE '2026-03-12', 'Fail', 0, 'u'), "
						+ "('UL3', 'UP', 'UBOTH', DATE '2026-03-11', 'Success', 0, 'u'), ('UL4', 'UQ', 'UBOTH', DATE '2026-03-11', 'Fail', 1, 'u')");
		List<String> found = new ArrayList<String>();
		// UL2 lies on a different day from the one asked for, so it is excluded whatever its
		// state.
		for (MonitorLog log : service(IMonitorLogService.class).getUnConfirmResult(Arrays.asList("UP", "UQ"), Arrays.asList("UWARN", "UBOTH"),
				new SimpleDateFormat("yyyy-MM-dd").parse("2026-03-11"))) {
			// The modifier comes from C_UPDATE_BY.
			found.add(log.getC_PORT_CODE() + ":" + log.getC_INDEX_CODE() + ":" + log.getModifier());
		}
		// a Success of a Warning-mode index and an already confirmed result are not asked for
		assertEquals("[UP:UBOTH:u]", found.toString());
	}

	@Test
	public void theScheduledConfirmationTaskMailsTheUnconfirmedResultsOfTheDay() throws Exception {
		// SCASH asks for both states to be confirmed. SP failed and SQ succeeded that day, both
		// unchecked, and the mail policy row is tied to the function code dispatchExecute.
		MonitorDb.exec("insert into T_M_INDEX (C_IDEN, C_INDEX_CODE, C_RESULT_CONFIRM) values ('S1', 'SCASH', 'Both')",
				"insert into T_M_MONITOR_LOG (C_IDEN, C_PORT_CODE, C_INDEX_CODE, D_MONITOR, C_MONITOR_STATE, N_CHECK_STATE, C_UPDATE_BY) values "
						+ "('SL1', 'SP', 'SCASH', DATE '2026-04-13', 'Fail', 0, 'u'), ('SL2', 'SQ', 'SCASH', DATE '2026-04-13', 'Success', 0, 'u')",
				"insert into T_S_MAIL_POLICY (C_IDEN, C_MAIL_TO, C_SUBJECT) values ('SM1', 'ops@example.com', 'unconfirmed')",
				"insert into T_S_MAIL_POLICY_RELA (C_ID, C_FUN_CODE, C_PORT_CODE) values ('SM1', 'dispatchExecute', '自动任务')",
				// the portfolios (013's platform table) the workbook names
				"create table if not exists T_P_AB_PORT (C_PORT_CODE VARCHAR2(50), C_PORT_NAME VARCHAR2(200), N_CHECK_STATE NUMBER(3))");
		// the workflow support bundle, where the platform finds the policy type DispatchMailPolicy
		URL entry = new URL("file:/" + DispatchMailPolicy.class.getName().replace('.', '/') + ".class");
		// The bundle proxy answers findEntries with one URL whose path is DispatchMailPolicy's
		// class file path, and loadClass by loading the named class; every other method returns
		// null.
		Bundle support = proxy(Bundle.class, (p, m, a) -> "findEntries".equals(m.getName()) ? Collections.enumeration(Arrays.asList(entry))
				: "loadClass".equals(m.getName()) ? Class.forName((String) a[0]) : null);
		// Every BundleContext method returns the same bundle.
		BundleContextWrapper context = new BundleContextWrapper(proxy(BundleContext.class, (p, m, a) -> support));
		context.setAppCode("032_support");
		// The context is registered for this run and removed in finally, so later tests see no
		// support bundle.
		YssContextFactory.getInstance().addBundleContext(this, context);
		TaskOfMonitorResultConfirm task = new TaskOfMonitorResultConfirm();
		Map<String, List<String>> params = new HashMap<String, List<String>>();
		// Two item entries, one of them [root], each followed by ;monitorResultConfirm, plus both
		// portfolios and the business date as a yyyy-MM-dd string.
		params.put("C_ITEM", Arrays.asList("[root];monitorResultConfirm", "SCASH;monitorResultConfirm"));
		params.put("C_PORT", Arrays.asList("SP", "SQ"));
		params.put("Date", Arrays.asList("2026-04-13"));
		try {
			// as the scheduler runs a task item
			task.setParamer(params);
			// buildParams takes the run id run1 and works on the parameters set just before it.
			task.multiThreadExecute(task.buildParams("run1"));
		} finally {
			YssContextFactory.getInstance().removeBundleContext(getClass());
		}

		// The first record reports success and counts 2 unconfirmed results, SL1 and SL2, since
		// SCASH is in Both mode and neither row is checked.
		BEN_RECORD record = task.getListRecord().get(0);
		assertEquals("成功:检测到2条监控结果未确认", record.getC_Mes_Text() + ":" + record.getC_Mes_Detail());
		// The outbox lies under the folder MonitorDb.start returns, and each mail is an .eml file
		// there.
		File[] mails = new File(MonitorDb.start(), "YSS_APP/outbox/mail").listFiles((dir, name) -> name.endsWith(".eml"));
		String mail = new String(Files.readAllBytes(mails[0].toPath()), "UTF-8");
		// The recipient header, a line with the business date and an attachment header must all
		// appear; the whole mail is the failure message.
		assertTrue(mail, mail.contains("To: ops@example.com") && mail.contains("业务日期：2026-04-13") && mail.contains("X-Attachment: "));
	}

	@Test
	public void theScheduledConfirmationTaskFailsWhenItsMailPoliciesCannotBeRead() throws Exception {
		// no workflow support bundle started, so the policy type DispatchMailPolicy is not found
		TaskOfMonitorResultConfirm task = new TaskOfMonitorResultConfirm();
		// A different business date is used, and no bundle context is registered.
		Map<String, List<String>> params = new HashMap<String, List<String>>();
		params.put("C_ITEM", Arrays.asList("SCASH;monitorResultConfirm"));
		params.put("C_PORT", Arrays.asList("SP"));
		params.put("Date", Arrays.asList("2026-04-14"));
		task.setParamer(params);
		try {
			// Reaching the next line would mean the task finished. The ServiceException must name
			// DispatchMailPolicy, the policy type that could not be found.
			task.multiThreadExecute(task.buildParams("run2"));
			fail("the task ended as done");
		} catch (ServiceException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("DispatchMailPolicy"));
		}
	}

	/**
	 * Builds a JDK proxy of one interface using that interface's own class loader; the cast checks
	 * the result's type.
	 */
	private static <T> T proxy(Class<T> type, InvocationHandler handler) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler));
	}

	@Test
	public void newLogDetailsAreUnconfirmedUntilConfirmed() throws Exception {
		MonitoringResult result = new MonitoringResult();
		result.setBizDate(new SimpleDateFormat("yyyy-MM-dd").parse("2026-03-11"));
		// One detail as JSON with key, value and index fields.
		result.setResultDetail(Arrays.asList("{\"c_Detail_Key\":\"day\",\"c_Detail_Value\":\"11\",\"n_Detail_Index\":1}"));
		IMonitorLogDetailNewService details = service(IMonitorLogDetailNewService.class);
		// Saved details start unconfirmed, so not all are checked until doConfirmAllLogDetailNew
		// confirms them.
		details.saveLogDetailNew("DL1", result);
		assertFalse(details.isAllDetailCheckedById("DL1"));
		details.doConfirmAllLogDetailNew("DL1", "ok", "2026-03-11");
		assertTrue(details.isAllDetailCheckedById("DL1"));
	}

	@Test
	public void voucherSubjectsAreSavedForEachPortfolioAndBusinessType() throws Exception {
		SetVoucherKMPojo type1 = new SetVoucherKMPojo();
		type1.setC_BIZ_TYPE("GPJY");
		type1.setC_KM_CODE("1102");
		SetVoucherKMPojo type2 = new SetVoucherKMPojo();
		type2.setC_BIZ_TYPE("ZQJY");
		type2.setC_KM_CODE("1103");
		SetVoucherKMPojo set = new SetVoucherKMPojo();
		// Two |-separated portfolios, each paired with both business types: 2 × 2 = 4 rows.
		set.setC_PORT_CODE("VP1|VP2");
		set.setC_PORT_NAME("one|two");
		set.setSetVoucherKMPojoList(Arrays.asList(type1, type2));
		service(ISetVoucherKMService.class).insert(Arrays.<BasePojo>asList(set));
		assertEquals("VP1:GPJY:1102,VP1:ZQJY:1103,VP2:GPJY:1102,VP2:ZQJY:1103", MonitorDb.one("select listagg(C_PORT_CODE || ':' || C_BIZ_TYPE || ':' || C_KM_CODE, ',') "
				+ "within group (order by C_PORT_CODE, C_BIZ_TYPE) from T_M_PARA_VCHKM where C_PORT_CODE like 'VP%'"));
	}

	@Test
	public void aFuturesAccountIsAddedAndItsMaskedPasswordIsKeptOnUpdate() throws Exception {
		MonitorFutureAccData acc = new MonitorFutureAccData();
		acc.setC_PORT_CODE("FP1");
		acc.setC_RELA_CODE("QH01");
		acc.setC_ACCOUNT("acc1");
		acc.setC_PASSWORD("pw1");
		MonitorFutureAccDataService accounts = (MonitorFutureAccDataService) service(IMonitorFutureAccDataService.class);
		// The first call has no C_IDEN and adds the account; the second carries the id read back
		// below and updates that row.
		accounts.updateAccountAndPassword(Arrays.asList(acc));
		acc.setC_IDEN(MonitorDb.one("select C_IDEN from T_M_D_FUTUREACC where C_PORT_CODE = 'FP1'"));
		acc.setC_ACCOUNT("acc2");
		// The masked value is expected to leave the stored password as pw1 while the account
		// changes to acc2.
		acc.setC_PASSWORD("******");
		accounts.updateAccountAndPassword(Arrays.asList(acc));
		assertEquals("acc2:pw1", MonitorDb.one("select C_ACCOUNT || ':' || C_PASSWORD from T_M_D_FUTUREACC where C_PORT_CODE = 'FP1'"));
	}
}
