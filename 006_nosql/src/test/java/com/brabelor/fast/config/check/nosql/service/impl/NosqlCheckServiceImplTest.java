/*
 * Exercises the NoSQL check service on a nosql.xml written into a temporary folder, which setUp
 * wires in through StorePathUtil and process-wide system properties. Reachability is staged with
 * real sockets: a bound ServerSocket stands for a running server, and closedPort yields a port
 * nothing in the test listens on. The saveInfo tests send a partial list of detail codes. They
 * then read nosql.xml back as text to see which values were replaced and which were kept from the
 * old file.
 */
package com.brabelor.fast.config.check.nosql.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brabelor.uco.deployment.activator.StorePathUtil;
import com.brabelor.uco.deployment.config.check.enums.CheckResultType;
import com.brabelor.uco.deployment.config.check.pojo.CheckResult;
import com.brabelor.uco.deployment.config.check.pojo.DetailConfigInfo;
import com.brabelor.uco.deployment.config.check.pojo.MainConfigInfo;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NosqlCheckServiceImplTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File global;

	private final NosqlCheckServiceImpl service = new NosqlCheckServiceImpl();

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
		System.setProperty("osgi.install.area", eclipse.toURI().toString());
		write(new File(home, "info.properties"), "serverName=TOMCAT\n");
		StorePathUtil.serverPath = new File(home, "info.properties").getAbsolutePath();
		System.setProperty("GLOABL_PATH", home.getAbsolutePath() + "/");
		global = new File(home, "global");
		write(new File(global, "runtime.properties"), "fastPlugin=false\n");
	}

	@Test
	public void checkPassesWhenTheServerListens() throws Exception {
		// An ephemeral listening socket is all the check needs to find the configured server
		// reachable.
		ServerSocket mongo = new ServerSocket(0);
		try {
			writeNosqlXml(mongo.getLocalPort());
			CheckResult result = service.check(new MainConfigInfo());
			assertEquals(result.getMainCheckResultDesc(), CheckResultType.SUCCESS, result.getMainCheckResult());
		} finally {
			// Closed in finally, so a failed assertion does not leave the port bound.
			mongo.close();
		}
	}

	@Test
	public void checkFailsOnTheServerThatCannotBeReached() throws Exception {
		writeNosqlXml(closedPort());
		CheckResult result = service.check(new MainConfigInfo());
		assertEquals(CheckResultType.FAIL, result.getMainCheckResult());
		// Detail codes carry the server's index in the list, so the first server yields ip0 and
		// then port0, in that order.
		assertEquals("ip0", result.getDetailCheckResults().get(0).getCode());
		assertEquals("port0", result.getDetailCheckResults().get(1).getCode());
	}

	@Test
	public void saveInfoRewritesNosqlXml() throws Exception {
		writeNosqlXml(closedPort());
		// Only enable and the first server are sent. Type and credential are absent from the list.
		CheckResult result = service.saveInfo(new MainConfigInfo(),
				Arrays.asList(detail("enable", "false"), detail("ip0", "127.0.0.1"), detail("port0", "27017")));
		assertEquals(CheckResultType.SUCCESS, result.getMainCheckResult());
		String xml = new String(Files.readAllBytes(new File(global, "nosql.xml").toPath()), StandardCharsets.UTF_8);
		assertTrue(xml, xml.contains("<enable>false</enable>"));
		assertTrue(xml, xml.contains("ip=\"127.0.0.1\" port=\"27017\""));
		// Values not sent are expected to survive from the file that writeNosqlXml wrote (mongodb,
		// fast).
		assertTrue(xml, xml.contains("<type>mongodb</type>"));
		assertTrue(xml, xml.contains("<dbname>fast</dbname>"));
	}

	@Test
	public void saveInfoWritesTheCredentials() throws Exception {
		writeNosqlXml(closedPort());
		// Credential codes are lower case (dbname, username), unlike the dbName and userName
		// fields of NosqlConfig.
		service.saveInfo(new MainConfigInfo(), Arrays.asList(detail("enable", "false"), detail("ip0", "127.0.0.1"), detail("port0", "27017"),
				detail("dbname", "fund"), detail("username", "u2"), detail("password", "p2")));
		String xml = new String(Files.readAllBytes(new File(global, "nosql.xml").toPath()), StandardCharsets.UTF_8);
		assertTrue(xml, xml.contains("<dbname>fund</dbname>"));
		assertTrue(xml, xml.contains("<username>u2</username>"));
		assertTrue(xml, xml.contains("<password>p2</password>"));
	}

	private void writeNosqlXml(int port) throws Exception {
		write(new File(global, "nosql.xml"), "<nosql><type>mongodb</type><enable>true</enable><servers><server ip=\"127.0.0.1\" port=\""
				+ port + "\"/></servers><credential><dbname>fast</dbname><username>u</username><password>p</password></credential></nosql>");
	}

	private static int closedPort() throws Exception {
		// Binds a free port and closes it at once. The returned number has no listener in this
		// test, so connecting to it is expected to fail.
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		return socket.getLocalPort();
	}

	private static DetailConfigInfo detail(String code, String value) {
		DetailConfigInfo info = new DetailConfigInfo();
		info.setCode(code);
		info.setValue(value);
		return info;
	}

	private static void write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
