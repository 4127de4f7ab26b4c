/*
 * Exercises the server settings check for a Tomcat node. setUp records TOMCAT and port 8080 in the
 * DeployContext singleton and points catalina.home at a temporary folder. Each test writes
 * conf/server.xml with chosen attributes on the HTTP connector. loadMainInfo is expected to return
 * one row per setting, URI charset first and max threads second, each with its own CheckResult.
 * check and saveInfo then run against such rows.
 */
package com.brabelor.fast.config.check.server.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brabelor.uco.deployment.config.check.context.DeployContext;
import com.brabelor.uco.deployment.config.check.enums.CheckResultType;
import com.brabelor.uco.deployment.config.check.pojo.CheckResult;
import com.brabelor.uco.deployment.config.check.pojo.DetailConfigInfo;
import com.brabelor.uco.deployment.config.check.pojo.MainConfigInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ServerCheckServiceImplTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File serverXml;

	private final ServerCheckServiceImpl service = new ServerCheckServiceImpl();

	/**
	 * A Tomcat node listening on 8080, with its server.xml under catalina.home.
	 */
	@Before
	public void setUp() throws Exception {
		DeployContext.getInstance().setServerInfo("TOMCAT");
		DeployContext.getInstance().setLocalPort(8080);
		System.setProperty("catalina.home", tmp.getRoot().getAbsolutePath());
		serverXml = new File(tmp.getRoot(), "conf/server.xml");
		serverXml.getParentFile().mkdirs();
	}

	@Test
	public void tomcatSettingsPassWithEnoughThreadsAndUtf8() throws Exception {
		// 1000 threads and UTF-8 are expected to pass both rows.
		writeServerXml(" maxThreads=\"1000\" URIEncoding=\"UTF-8\"");
		List<MainConfigInfo> main = service.loadMainInfo();
		assertEquals("URI字符集", main.get(0).getName());
		assertEquals(CheckResultType.SUCCESS, main.get(0).getCheckResult().getMainCheckResult());
		assertEquals("最大线程数", main.get(1).getName());
		assertEquals(CheckResultType.SUCCESS, main.get(1).getCheckResult().getMainCheckResult());
	}

	@Test
	public void tomcatDefaultsFailTheEncodingAndWarnOnThreads() throws Exception {
		writeServerXml("");
		List<MainConfigInfo> main = service.loadMainInfo();
		// With the attributes absent, the rows report ISO-8859-1 and 200 as the values in effect.
		// The encoding fails while the thread count only warns.
		assertEquals("ISO-8859-1", main.get(0).getValue());
		assertEquals(CheckResultType.FAIL, main.get(0).getCheckResult().getMainCheckResult());
		assertEquals("200", main.get(1).getValue());
		assertEquals(CheckResultType.WARN, main.get(1).getCheckResult().getMainCheckResult());
	}

	@Test
	public void recheckOfEachRowGivesTheOverviewsVerdict() throws Exception {
		writeServerXml("");
		for (MainConfigInfo row : service.loadMainInfo()) {
			// check on a row must reach the same verdict that loadMainInfo attached to that row.
			// The row name is the assertion message.
			assertEquals(row.getName(), row.getCheckResult().getMainCheckResult(), service.check(row).getMainCheckResult());
		}
	}

	@Test
	public void saveInfoRewritesTheConnectorAndKeepsABackup() throws Exception {
		writeServerXml("");
		MainConfigInfo mainInfo = new MainConfigInfo();
		mainInfo.setName("URI字符集");
		CheckResult result = service.saveInfo(mainInfo,
				Arrays.asList(detail("URIEncoding", "UTF-8"), detail("maxThreads", "1000")));
		assertEquals(CheckResultType.SUCCESS, result.getMainCheckResult());
		assertTrue(result.isChangeValueWithDetail());
		String xml = new String(Files.readAllBytes(serverXml.toPath()), StandardCharsets.UTF_8);
		assertTrue(xml, xml.contains("maxThreads=\"1000\""));
		assertTrue(xml, xml.contains("URIEncoding=\"UTF-8\""));
		// After the save, conf holds server.xml plus exactly one other file, the backup in the
		// test's name.
		assertEquals(2, serverXml.getParentFile().list().length);
	}

	private void writeServerXml(String connectorAttributes) throws Exception {
		// Only the HTTP connector on 8080, the local port set in setUp, gets the attributes. The
		// AJP connector on 8009 carries none, so the results depend on the 8080 connector being
		// the one read.
		String xml = "<Server port=\"8005\"><Service name=\"Catalina\"><Connector port=\"8009\" protocol=\"AJP/1.3\"/>"
				+ "<Connector port=\"8080\" protocol=\"HTTP/1.1\"" + connectorAttributes + "/></Service></Server>";
		Files.write(serverXml.toPath(), xml.getBytes(StandardCharsets.UTF_8));
	}

	private static DetailConfigInfo detail(String code, String value) {
		DetailConfigInfo info = new DetailConfigInfo();
		info.setCode(code);
		info.setValue(value);
		return info;
	}
}
