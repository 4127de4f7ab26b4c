/*
 * Tests the database settings check and save against in-memory H2 databases, with each test
 * writing its own global/dbsetting.xml in a temporary folder that setUp lays out. check reads that
 * file and logs in with the stored user and password. saveInfo takes the edited properties as
 * DetailConfigInfo items keyed by property name and rewrites the file with the password encrypted.
 * The tests then read the XML back and run a new check, which proves the stored cipher text logs
 * in again.
 */
package com.brabelor.fast.config.check.dbsetting.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.deployment.activator.StorePathUtil;
import com.brabelor.uco.deployment.config.check.enums.CheckResultType;
import com.brabelor.uco.deployment.config.check.pojo.CheckResult;
import com.brabelor.uco.deployment.config.check.pojo.DetailConfigInfo;
import com.brabelor.uco.deployment.config.check.pojo.MainConfigInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * H2 in Oracle mode stands in for the Oracle database; the Oracle driver class the check loads is
 * on the test class path.
 */
public class DbSettingCheckServiceImplTest {
	/**
	 * TemporaryFolder makes a new root before each test and deletes it afterwards, so no file
	 * carries over from one test to the next.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File global;

	private final DbSettingCheckServiceImpl service = new DbSettingCheckServiceImpl();

	/**
	 * Lays out the folders StorePathUtil reads: the container path in
	 * eclipse/configuration/projectpath.txt, the server type in info.properties and the config
	 * folder GLOABL_PATH/global.
	 */
	@Before
	public void setUp() throws Exception {
		File home = tmp.getRoot();
		File eclipse = new File(home, "eclipse");
		write(new File(eclipse, "configuration/projectpath.txt"), home.getAbsolutePath() + "/tomcat/webapps/app");
		// Each test gets a new temporary root, so these JVM-wide settings and
		// StorePathUtil.serverPath are set again before every test.
		System.setProperty("osgi.install.area", eclipse.toURI().toString());
		write(new File(home, "info.properties"), "serverName=TOMCAT\n");
		StorePathUtil.serverPath = new File(home, "info.properties").getAbsolutePath();
		System.setProperty("GLOABL_PATH", home.getAbsolutePath() + "/");
		global = new File(home, "global");
		// Every test starts from this runtime.properties; the SM4 test overwrites it to add
		// encrypt_type=sm.
		write(new File(global, "runtime.properties"), "fastPlugin=false\n");
	}

	@Test
	public void checkPassesWhenTheDatabaseAcceptsTheLogin() throws Exception {
		// A new in-memory H2 database is created by its first login, with that user and password,
		// so sa with the empty password from writeDbSetting gets in.
		writeDbSetting("jdbc:h2:mem:good;MODE=Oracle", "200");
		CheckResult result = service.check(new MainConfigInfo());
		// The check's description is the assertion message, so a failure shows the reason the
		// check gave.
		assertEquals(result.getMainCheckResultDesc(), CheckResultType.SUCCESS, result.getMainCheckResult());
	}

	@Test
	public void checkFailsOnAnEmptyMaxPoolSize() throws Exception {
		// With an empty maxPoolSize the check is expected to fail, and its first detail to carry
		// that property's code.
		writeDbSetting("jdbc:h2:mem:nopool;MODE=Oracle", "");
		CheckResult result = service.check(new MainConfigInfo());
		assertEquals(CheckResultType.FAIL, result.getMainCheckResult());
		assertEquals("maxPoolSize", result.getDetailCheckResults().get(0).getCode());
	}

	@Test
	public void saveInfoStoresTheEncryptedPasswordThatTheCheckThenUses() throws Exception {
		assertSavedPasswordLogsIn("jdbc:h2:mem:des;MODE=Oracle");
	}

	@Test
	public void saveInfoUsesSm4WhenTheSystemEncryptionIsSm() throws Exception {
		// With encrypt_type=sm in runtime.properties, the test expects saveInfo to encrypt the
		// password with SM4 rather than the default cipher.
		write(new File(global, "runtime.properties"), "fastPlugin=false\nencrypt_type=sm\n");
		assertSavedPasswordLogsIn("jdbc:h2:mem:sm4;MODE=Oracle");
	}

	@Test
	public void thePlatformPoolLogsInWithThePasswordSaveInfoStored() throws Exception {
		// DB_CLOSE_DELAY=-1 keeps this in-memory database open after its last connection closes,
		// so later connections see the same database.
		String url = "jdbc:h2:mem:pool;MODE=Oracle;DB_CLOSE_DELAY=-1";
		// The file starts with maxPoolSize 50; saveInfo rewrites it with 200 and the password
		// secret.
		writeDbSetting(url, "50");
		service.saveInfo(new MainConfigInfo(), Arrays.asList(detail("jdbcUrl", url), detail("user", "sa"),
				detail("password", "secret"), detail("maxPoolSize", "200")));
		// The test passes when the platform pool, built from the saved settings, hands out a
		// connection.
		DbPoolFactory.getInstance().getPool().getConnection().close();
	}

	private void assertSavedPasswordLogsIn(String url) throws Exception {
		// The file first names a different database, so the saved jdbcUrl can only come from the
		// detail list.
		writeDbSetting("jdbc:h2:mem:old;MODE=Oracle", "50");
		CheckResult result = service.saveInfo(new MainConfigInfo(), Arrays.asList(detail("jdbcUrl", url),
				detail("user", "sa"), detail("password", "secret"), detail("maxPoolSize", "200")));
		assertEquals(result.getMainCheckResultDesc(), CheckResultType.SUCCESS, result.getMainCheckResult());

		Document doc = new SAXReader().read(new File(global, "dbsetting.xml"));
		Element ds = doc.getRootElement().element("dataSource");
		assertEquals(url, property(ds, "jdbcUrl"));
		assertEquals("200", property(ds, "maxPoolSize"));
		String password = property(ds, "password");
		// The stored value must not contain the plain password and must be at least 20 characters
		// long, which marks it as cipher text.
		assertFalse(password.contains("secret"));
		assertTrue(password, password.length() >= 20);
		// A new service instance holds none of the first instance's state, so this check works
		// from the saved file alone.
		CheckResult again = new DbSettingCheckServiceImpl().check(new MainConfigInfo());
		assertEquals(again.getMainCheckResultDesc(), CheckResultType.SUCCESS, again.getMainCheckResult());
	}

	private void writeDbSetting(String url, String maxPoolSize) throws Exception {
		// url and maxPoolSize go into the attribute values unescaped, so they must hold no quote,
		// ampersand or angle bracket; the URLs here have only semicolons and equals signs.
		write(new File(global, "dbsetting.xml"), "<DataSources xmlns=\"http://www.w3school.com.cn\"><dataSource id=\"dbservice001\" used=\"true\">"
				+ "<property name=\"jdbcUrl\" value=\"" + url + "\"/><property name=\"user\" value=\"sa\"/>"
				+ "<property name=\"password\" value=\"\"/><property name=\"maxPoolSize\" value=\"" + maxPoolSize + "\"/>"
				+ "</dataSource></DataSources>");
	}

	/**
	 * Returns the value of the first property whose name attribute matches, or null when none
	 * does.
	 */
	private static String property(Element ds, String name) {
		for (Element property : ds.elements("property")) {
			if (name.equals(property.attributeValue("name"))) {
				return property.attributeValue("value");
			}
		}
		return null;
	}

	private static DetailConfigInfo detail(String code, String value) {
		DetailConfigInfo info = new DetailConfigInfo();
		info.setCode(code);
		info.setValue(value);
		return info;
	}

	private static void write(File file, String text) throws Exception {
		// mkdirs creates global/ and eclipse/configuration/ on first use, and Files.write replaces
		// any file already there.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
