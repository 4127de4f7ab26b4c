/*
 * Runs the link registry against an in-memory H2 database in Oracle mode, prepared once for all
 * tests: a temporary YSS_HOME for the XML file, the pool pointed at H2 through system properties,
 * the support schema loaded and one link TYZF inserted. All tests share this database, so a row
 * one test inserts stays visible to the others.
 */
package com.brabelor.uco.monitor.support.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brabelor.framework.api.common.co.DbLink;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.db.DbPoolFactory;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Collections;

import org.h2.tools.RunScript;
import org.junit.BeforeClass;
import org.junit.Test;

/** The external-database link registry: T_DI_DB_CFG read once into global/dblink.xml, links looked up by code. */
public class DbLinkDaoTest {
	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes;
	 * without it the close in setUp would drop the schema and the TYZF row.
	 */
	private static final String URL = "jdbc:h2:mem:dblink;MODE=Oracle;DB_CLOSE_DELAY=-1";
	private static File home;

	@BeforeClass
	public static void setUp() throws Exception {
		home = Files.createTempDirectory("dblink-home").toFile();
		System.setProperty("YSS_HOME", home.getPath());
		System.setProperty("yss.db.driver", "org.h2.Driver");
		System.setProperty("yss.db.url", URL);
		// The reset follows the property settings, so the pool the tests and getHSTAConnection use
		// afterwards is fetched once H2 is configured.
		DbPoolFactory.getInstance().reset();
		Connection conn = DriverManager.getConnection(URL, "sa", "");
		try {
			RunScript.execute(conn, new InputStreamReader(DbLinkDaoTest.class.getResourceAsStream("/schema/022_support.sql"), "UTF-8"));
			conn.createStatement().execute("insert into T_DI_DB_CFG (C_IDEN, C_CONN_CODE, C_CONN_NAME, C_DB_TYPE, C_IP, C_PORT, C_DB_NAME, C_USER, C_PWD, N_CHECK_STATE) "
					+ "values ('1', 'TYZF', 'unified payment', 'ORA', '127.0.0.1', '1521', 'orcl', 'pay', 'pw', 1)");
		} finally {
			conn.close();
		}
	}

	@Test
	public void linksOfTheTableAreWrittenToDblinkXmlAndFoundByCode() throws Exception {
		DbLinkDao dao = new DbLinkDao(DbPoolFactory.getInstance().getPool(), new DbLinkSqlBuilder());

		// Building the DAO alone is enough for the file to exist, before any lookup.
		assertTrue(new File(home, "YSS_APP/global/dblink.xml").isFile());
		DbLink link = dao.getLink("TYZF");
		assertEquals("127.0.0.1", link.getC_IP());
		assertEquals("orcl", link.getC_DB_NAME());
		// A code with no row gives null, not an exception.
		assertNull(dao.getLink("HSTA"));
	}

	@Test
	public void anUpdateToTheCodeOfAnotherLinkIsRefusedAndKeepsTheLink() throws Exception {
		DbLinkDao dao = new DbLinkDao(DbPoolFactory.getInstance().getPool(), new DbLinkSqlBuilder());
		DbLink other = new DbLink();
		other.setC_CONN_CODE("ZJGL");
		other.setC_CONN_NAME("fund management");
		other.setC_DB_TYPE("ORA");
		other.setC_IP("127.0.0.1");
		other.setC_PORT("1521");
		other.setC_DB_NAME("orcl");
		other.setC_USER("zj");
		other.setC_PWD("pw");
		dao.insert(Collections.singletonList(other));

		DbLink link = dao.getLink("TYZF");
		// ZJGL is already taken by the row inserted above, so this rename must fail with
		// DataAccessException.
		link.setC_CONN_CODE("ZJGL");
		try {
			dao.updateById(Collections.singletonList(link));
			fail("a second link with code ZJGL");
		} catch (DataAccessException e) {
			// refused
		}
		// TYZF is still found under its old code with its fields unchanged.
		assertEquals("orcl", dao.getLink("TYZF").getC_DB_NAME());
	}

	@Test
	public void aConnectionWithoutConfiguredLinkIsOneOfTheDefaultPool() throws Exception {
		// No HSTA link is configured, so the connection comes from the default pool.
		Connection conn = MonitoringDbConnectionFactory.getHSTAConnection();
		try {
			assertNotNull(conn);
			// Expected is the database part of URL, without its ;MODE and ;DB_CLOSE_DELAY options.
			assertEquals("jdbc:h2:mem:dblink", conn.getMetaData().getURL());
		} finally {
			conn.close();
		}
	}
}
