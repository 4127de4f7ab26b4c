/*
 * Checks the work the monitor does at start-up: it reacts to PRODUCT_INFO topic messages through
 * MonitorIndexListener, reads back the NoSQL start date and fills in the plug-in file names of
 * indexes. Every test works on the shared MonitorDb database, and the plug-in test writes its jar
 * under the home folder kept in a static field. The message tests call
 * MonitorIndexListener.getInstance() before they publish, so the listener already exists when the
 * message is sent. Their assertions follow send with no wait, so they expect the message to have
 * been handled by the time send returns.
 */
package com.brabelor.uco.monitor;

import static org.junit.Assert.assertEquals;

import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.msg.TopicPublisher;
import com.brabelor.framework.msg.mq.TopicNames;
import com.brabelor.nosql.NoSqlServiceFactory;
import com.brabelor.uco.monitor.monitorIndex.service.IMonitorIndexService;
import com.brabelor.uco.monitor.msg.MonitorIndexListener;
import com.brabelor.uco.monitor.support.monitorLog.service.IMonitorLogDetailNewService;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.BeforeClass;
import org.junit.Test;

/** What the activator starts: the PRODUCT_INFO subscription and the file names of the deployed index plug-ins. */
public class MonitorStartJobsTest {

	/**
	 * The YSS_HOME folder returned by MonitorDb.start, under which the plug-in test builds the
	 * plugins directory.
	 */
	private static File home;

	@BeforeClass
	public static void setUp() throws Exception {
		home = MonitorDb.start();
	}

	@Test
	public void aDeletedPortfolioOnProductInfoLosesItsIndexBindings() throws Exception {
		// Both rows bind IDX1, one to the portfolio the message deletes and one to a portfolio
		// that must survive.
		MonitorDb.exec("insert into T_M_INDEX_INFO (C_IDEN, C_PORT_CODE, C_INDEX_CODE) values ('I1', 'PDEL', 'IDX1')",
				"insert into T_M_INDEX_INFO (C_IDEN, C_PORT_CODE, C_INDEX_CODE) values ('I2', 'PKEEP', 'IDX1')");
		// Called only so that the listener is created and subscribed; the returned instance is not
		// used.
		MonitorIndexListener.getInstance();

		// A DELETE message lists portfolios in pojoList by C_PORT_CODE. Only PDEL is listed, so
		// the PKEEP binding is expected to stay.
		new TopicPublisher(TopicNames.PRODUCT_INFO).send("{\"state\":\"DELETE\",\"pojoList\":[{\"C_PORT_CODE\":\"PDEL\"}]}");

		assertEquals("0", MonitorDb.one("select count(*) from T_M_INDEX_INFO where C_PORT_CODE = 'PDEL'"));
		assertEquals("1", MonitorDb.one("select count(*) from T_M_INDEX_INFO where C_PORT_CODE = 'PKEEP'"));
	}

	@Test
	public void aNewAuditedPortfolioOnProductInfoIsBoundToTheIndexesOfItsDataClass() throws Exception {
		// IDX_NEW has data code D1 and class C1, the same C_DAT_CODE and C_DAT_CLS that both
		// portfolios in the ADD message carry.
		MonitorDb.exec("insert into T_M_INDEX (C_IDEN, C_INDEX_CODE, C_INDEX_NAME, C_INDEX_TYPE, C_ISPUBLIC, C_VERSION, C_DAT_CODE, C_DAT_CLS) "
				+ "values ('X3', 'IDX_NEW', 'new', 'PLUGIN', '0', '1.1', 'D1', 'C1')");
		MonitorIndexListener.getInstance();

		// PNEW and PDRAFT are both audited (auditState 1) and in the same data class. They differ
		// only in product state, PS4 against PS1, which decides whether a portfolio gets bound.
		new TopicPublisher(TopicNames.PRODUCT_INFO).send("{\"state\":\"ADD\",\"pojoList\":["
				+ "{\"C_PORT_CODE\":\"PNEW\",\"C_PORT_NAME\":\"new fund\",\"C_DV_PROD_STATE\":\"PS4\",\"auditState\":1,\"C_DAT_CODE\":\"D1\",\"C_DAT_CLS\":\"C1\",\"D_BUILD\":\"2024-01-01\",\"D_CLOSE\":\"9998-12-31\"},"
				+ "{\"C_PORT_CODE\":\"PDRAFT\",\"C_DV_PROD_STATE\":\"PS1\",\"auditState\":1,\"C_DAT_CODE\":\"D1\",\"C_DAT_CLS\":\"C1\"}]}");

		assertEquals("IDX_NEW", MonitorDb.one("select C_INDEX_CODE from T_M_INDEX_INFO where C_PORT_CODE = 'PNEW'"));
		// a portfolio not yet set up (state other than PS4) is not bound
		assertEquals("0", MonitorDb.one("select count(*) from T_M_INDEX_INFO where C_PORT_CODE = 'PDRAFT'"));
	}

	/** With NoSQL switched on, the activator's nosqlInit reads back the start date it stored, as a HashMap. */
	@Test
	public void theNoSqlStartDateIsReadBackFromItsDocument() throws Exception {
		// The document goes into the NoSQL service T_S_NOSQL_INIT, keyed by the lowercase table
		// name, with the enable time stored as a string.
		Map<String, String> init = new HashMap<String, String>();
		init.put("c_table_name", "t_m_monitor_log_detail");
		init.put("c_enable_time", "2026-03-10 08:30:00");
		NoSqlServiceFactory.createService("T_S_NOSQL_INIT").insert(init);

		// getInitDate is expected to parse that string into a Date. Formatting it with the same
		// pattern must then give back the exact text that was stored.
		Date start = YssServiceFactory.getInstance().createService(IMonitorLogDetailNewService.class).getInitDate();

		assertEquals("2026-03-10 08:30:00", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(start));
	}

	@Test
	public void indexesGetTheFileNameOfThePluginThatDeclaresThem() throws Exception {
		// The plug-ins are looked for in YSS_APP/plugins/YSSMONITOR under the home folder.
		File dir = new File(home, "YSS_APP/plugins/YSSMONITOR");
		dir.mkdirs();
		// The manifest gives the bundle name and version. The jar is named name_version.jar, and
		// the file name the test expects is that name without the .jar.
		Manifest mf = new Manifest();
		mf.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		mf.getMainAttributes().putValue("Bundle-SymbolicName", "com.brabelor.uco.monitor.idx");
		mf.getMainAttributes().putValue("Bundle-Version", "1.0.0");
		JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(dir, "com.brabelor.uco.monitor.idx_1.0.0.jar")), mf);
		jar.putNextEntry(new JarEntry("plugin.xml"));
		// The plugin.xml entry declares IDX_CASH on the monitoringIndex extension point. This is
		// the link between the jar and the index row.
		jar.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?><plugin><extension point=\"com.brabelor.uco.monitor.monitoringIndex\">"
				+ "<MonitoringIndex id=\"IDX_CASH\" name=\"cash\"/></extension></plugin>").getBytes("UTF-8"));
		jar.close();
		// IDX_CASH has no file name yet. IDX_OLD already has one and no jar in the folder declares
		// it, so its old_1.0 is expected to stay as it is.
		MonitorDb.exec("insert into T_M_INDEX (C_IDEN, C_INDEX_CODE, C_INDEX_NAME, C_INDEX_TYPE) values ('X1', 'IDX_CASH', 'cash', 'PLUGIN')",
				"insert into T_M_INDEX (C_IDEN, C_INDEX_CODE, C_INDEX_NAME, C_INDEX_TYPE, C_FILE_NAME) values ('X2', 'IDX_OLD', 'old', 'PLUGIN', 'old_1.0')");

		YssServiceFactory.getInstance().createService(IMonitorIndexService.class).refreshIndexFileName();

		assertEquals("com.brabelor.uco.monitor.idx_1.0.0", MonitorDb.one("select C_FILE_NAME from T_M_INDEX where C_INDEX_CODE = 'IDX_CASH'"));
		assertEquals("old_1.0", MonitorDb.one("select C_FILE_NAME from T_M_INDEX where C_INDEX_CODE = 'IDX_OLD'"));
	}
}
