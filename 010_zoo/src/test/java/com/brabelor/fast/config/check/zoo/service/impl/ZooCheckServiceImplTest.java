/*
 * Exercises the ZooKeeper check service on a zoo.cfg written in GBK into a temporary folder. setUp
 * wires the folder in through StorePathUtil, system properties and the DeployContext plugin path.
 * The tests use port numbers freed just before use and data directories under the temporary
 * folder. The save test reads zoo.cfg back as properties to see what was replaced and what was
 * kept. It expects the port change to come back as a failure that asks for an RPC recheck.
 */
package com.brabelor.fast.config.check.zoo.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brabelor.uco.deployment.activator.StorePathUtil;
import com.brabelor.uco.deployment.config.check.context.DeployContext;
import com.brabelor.uco.deployment.config.check.enums.CheckResultType;
import com.brabelor.uco.deployment.config.check.pojo.CheckResult;
import com.brabelor.uco.deployment.config.check.pojo.DetailCheckResult;
import com.brabelor.uco.deployment.config.check.pojo.DetailConfigInfo;
import com.brabelor.uco.deployment.config.check.pojo.MainConfigInfo;

import java.io.File;
import java.io.FileInputStream;
import java.net.ServerSocket;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZooCheckServiceImplTest {
	/**
	 * Every file this test writes is encoded in GBK, zoo.cfg included.
	 */
	private static final Charset GBK = Charset.forName("GBK");

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File home;

	private File global;

	private final ZooCheckServiceImpl service = new ZooCheckServiceImpl();

	/**
	 * Lays out the folders StorePathUtil reads (eclipse/configuration/projectpath.txt,
	 * info.properties, GLOABL_PATH/global) and a plugins folder holding the zookeeper jar, without
	 * which the check skips zoo.cfg.
	 */
	@Before
	public void setUp() throws Exception {
		home = tmp.getRoot();
		File eclipse = new File(home, "eclipse");
		write(new File(eclipse, "configuration/projectpath.txt"), home.getAbsolutePath() + "/tomcat/webapps/app");
		System.setProperty("osgi.install.area", eclipse.toURI().toString());
		write(new File(home, "info.properties"), "serverName=TOMCAT\n");
		StorePathUtil.serverPath = new File(home, "info.properties").getAbsolutePath();
		System.setProperty("GLOABL_PATH", home.getAbsolutePath() + "/");
		global = new File(home, "global");
		write(new File(global, "runtime.properties"), "fastPlugin=false\n");
		File plugins = new File(home, "plugins");
		write(new File(plugins, "com.brabelor.fast.zookeeper_1.0.0.jar"), "");
		// DeployContext is process-wide, so this plugin path stays set for any later test in the
		// JVM.
		DeployContext.getInstance().setPluginPath(plugins.getAbsolutePath());
	}

	@Test
	public void checkPassesWithAFreePortAndWritableDirectories() throws Exception {
		writeZooCfg(String.valueOf(freePort()));
		CheckResult result = service.check(new MainConfigInfo());
		assertEquals(result.getMainCheckResultDesc(), CheckResultType.SUCCESS, result.getMainCheckResult());
		// The check is expected to create the missing dataDir as it runs.
		assertTrue(new File(home, "zk/data").isDirectory());
	}

	@Test
	public void checkFailsOnAnEmptyClientPort() throws Exception {
		writeZooCfg("");
		CheckResult result = service.check(new MainConfigInfo());
		assertEquals(CheckResultType.FAIL, result.getMainCheckResult());
		// An empty clientPort fails the check, with the clientPort detail first.
		assertEquals("clientPort", result.getDetailCheckResults().get(0).getCode());
	}

	@Test
	public void saveInfoRewritesZooCfgAndAsksForAnRpcRecheckWhenThePortChanges() throws Exception {
		writeZooCfg("2181");
		String port = String.valueOf(freePort());
		// The port moves from 2181 to a freshly freed one, and both directories point to new
		// folders.
		CheckResult result = service.saveInfo(new MainConfigInfo(), Arrays.asList(detail("clientPort", port),
				detail("dataDir", home + "/zk/data2"), detail("dataLogDir", home + "/zk/log2")));

		Properties saved = new Properties();
		FileInputStream in = new FileInputStream(new File(global, "zoo.cfg"));
		try {
			saved.load(in);
		} finally {
			in.close();
		}
		assertEquals(port, saved.getProperty("clientPort"));
		assertEquals(home + "/zk/data2", saved.getProperty("dataDir"));
		// tickTime is not among the details, so it is expected to survive from the old file.
		assertEquals("3000", saved.getProperty("tickTime"));

		assertEquals(CheckResultType.FAIL, result.getMainCheckResult());
		DetailCheckResult detail = result.getDetailCheckResults().get(0);
		assertEquals("clientPort", detail.getCode());
		// Saving a new port does not come back as SUCCESS. It fails with this message: "the
		// listening port changed, the rpc configuration must be rechecked".
		assertEquals("监听端口已改，需要重新检测rpc配置", detail.getCheckResultDesc());
	}

	private void writeZooCfg(String clientPort) throws Exception {
		// Paths are built from home through File.toString, so they hold the platform form of home
		// followed by forward slashes.
		write(new File(global, "zoo.cfg"), "tickTime=3000\nclientPort=" + clientPort + "\ndataDir=" + home + "/zk/data\ndataLogDir="
				+ home + "/zk/log\n");
	}

	private static int freePort() throws Exception {
		// Binds and closes at once, so nothing holds the port when the check later tries to use
		// it.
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
		Files.write(file.toPath(), text.getBytes(GBK));
	}
}
