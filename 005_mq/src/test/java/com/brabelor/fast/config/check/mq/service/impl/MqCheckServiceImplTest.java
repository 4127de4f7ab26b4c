/*
 * Exercises the MQ check service against files laid out in a temporary folder. setUp points
 * StorePathUtil and the process-wide system properties at that folder, writes runtime.properties
 * and opens a local socket that plays the name server. Each test then writes its own mq.xml and
 * calls check or saveInfo. The name server port is only known after setUp, so writeMqXml can only
 * run inside a test. Results are read from the returned CheckResult and, for saveInfo, from the
 * rewritten mq.xml and runtime.properties.
 */
package com.brabelor.fast.config.check.mq.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brabelor.uco.deployment.activator.StorePathUtil;
import com.brabelor.uco.deployment.config.check.context.DeployContext;
import com.brabelor.uco.deployment.config.check.enums.CheckResultType;
import com.brabelor.uco.deployment.config.check.pojo.CheckResult;
import com.brabelor.uco.deployment.config.check.pojo.DetailConfigInfo;
import com.brabelor.uco.deployment.config.check.pojo.MainConfigInfo;

import java.io.File;
import java.io.FileInputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MqCheckServiceImplTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File global;

	/**
	 * Stands for a name server that is already running elsewhere (startFastMq=0).
	 */
	private ServerSocket nameServer;

	private final MqCheckServiceImpl service = new MqCheckServiceImpl();

	/**
	 * Lays out the folders StorePathUtil reads: the container path in
	 * eclipse/configuration/projectpath.txt, the server type in info.properties and the config
	 * folder GLOABL_PATH/global. The application listens on 8080.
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
		DeployContext.getInstance().setLocalPort(8080);
		// Port 0 lets the OS pick a free port. A bound ServerSocket accepts TCP connections
		// without any server code, which is enough for the name server address in mq.xml to be
		// reachable.
		nameServer = new ServerSocket(0);
	}

	@After
	public void tearDown() throws Exception {
		// Released after each test because setUp opens a new socket every time.
		nameServer.close();
	}

	@Test
	public void checkPassesWithAReachableNameServer() throws Exception {
		writeMqXml("127.0.0.1:8080");
		CheckResult result = service.check(new MainConfigInfo());
		// The result description is the assertion message, so a failure reports why the check did
		// not pass.
		assertEquals(result.getMainCheckResultDesc(), CheckResultType.SUCCESS, result.getMainCheckResult());
	}

	@Test
	public void checkWarnsWithoutAnApplicationAddress() throws Exception {
		writeMqXml("");
		CheckResult result = service.check(new MainConfigInfo());
		// An empty channel address is expected to give WARN, not FAIL, with the channelAddress
		// detail listed first.
		assertEquals(CheckResultType.WARN, result.getMainCheckResult());
		assertEquals("channelAddress", result.getDetailCheckResults().get(0).getCode());
	}

	@Test
	public void saveInfoRewritesMqXmlAndTheDiskThreshold() throws Exception {
		writeMqXml("");
		// Every field of the form is sent, with the name server on the live socket and empty store
		// paths. diskThredhold is given as a percentage.
		CheckResult result = service.saveInfo(new MainConfigInfo(), Arrays.asList(detail("useFastMq", "1"),
				detail("startFastMq", "0"), detail("isFastMqCluster", "0"),
				detail("mq_server_address", "127.0.0.1:" + nameServer.getLocalPort()), detail("brokerListenPort", "10911"),
				detail("storePathRootDir", ""), detail("storePathCommitLog", ""), detail("consumerOffsetLocation", ""),
				detail("channelAddress", "127.0.0.1:8080"), detail("diskThredhold", "90")));
		assertEquals(result.getMainCheckResultDesc(), CheckResultType.SUCCESS, result.getMainCheckResult());

		// mq.xml is read back as raw text, so the assertions below match exact element and
		// attribute spelling.
		String xml = new String(Files.readAllBytes(new File(global, "mq.xml").toPath()), StandardCharsets.UTF_8);
		assertTrue(xml, xml.contains("<channel address=\"127.0.0.1:8080\"/>"));
		assertTrue(xml, xml.contains("<listenPort>10911</listenPort>"));
		Properties runtime = new Properties();
		FileInputStream in = new FileInputStream(new File(global, "runtime.properties"));
		try {
			// The try/finally closes the stream even if load throws.
			runtime.load(in);
		} finally {
			in.close();
		}
		// The percentage 90 is expected back as the ratio 0.9, that is 90 / 100. The delta 1e-9
		// absorbs rounding in the parsed double.
		assertEquals(0.9, Double.parseDouble(runtime.getProperty("rocketmq.broker.diskSpaceWarningLevelRatio")), 1e-9);
	}

	private void writeMqXml(String channel) throws Exception {
		// Minimal mq.xml: FAST MQ used but not started here (startFastMq 0) and not clustered. The
		// name server points at the test socket's port and the channel address is taken as given,
		// empty string included.
		write(new File(global, "mq.xml"), "<ysstech><mq-startConfig><useFastMq>1</useFastMq><startFastMq>0</startFastMq>"
				+ "<isFastMqCluster>0</isFastMqCluster></mq-startConfig><mq-namesrv address=\"127.0.0.1:"
				+ nameServer.getLocalPort() + "\"/><channel address=\"" + channel + "\"/></ysstech>");
	}

	private static DetailConfigInfo detail(String code, String value) {
		DetailConfigInfo info = new DetailConfigInfo();
		info.setCode(code);
		info.setValue(value);
		return info;
	}

	/**
	 * Creates missing parent folders first, so nested paths such as
	 * eclipse/configuration/projectpath.txt can be written. An existing file is overwritten.
	 */
	private static void write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
