/*
 * Exercises the RPC check service on rpc.xml files written into a temporary folder, which setUp
 * exposes through StorePathUtil and process-wide system properties. Each test writes an rpc.xml
 * with a chosen isStartRpc flag and registry address. It then calls check or saveInfo and inspects
 * the CheckResult or the rewritten file. Unreachable registries are staged with closedPort. Deploy
 * mode lives in the DeployContext singleton, so the one test that changes it restores the old
 * value.
 */
package com.brabelor.fast.config.check.rpc.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brabelor.uco.deployment.activator.StorePathUtil;
import com.brabelor.uco.deployment.config.check.context.DeployContext;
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

public class RpcCheckServiceImplTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File global;

	private final RpcCheckServiceImpl service = new RpcCheckServiceImpl();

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
	public void checkPassesForASingleNodeWithoutRpc() throws Exception {
		// RPC is off with a registry on 2181, where the test starts nothing. SUCCESS shows the
		// registry need not answer when isStartRpc is false.
		writeRpcXml("false", "127.0.0.1:2181");
		CheckResult result = service.check(new MainConfigInfo());
		assertEquals(result.getMainCheckResultDesc(), CheckResultType.SUCCESS, result.getMainCheckResult());
	}

	@Test
	public void checkFailsWhenTheLocalRegistryCannotBeReached() throws Exception {
		writeRpcXml("true", "127.0.0.1:" + closedPort());
		CheckResult result = service.check(new MainConfigInfo());
		// With RPC on and nothing listening on the registry port, two details are expected:
		// isStartRpc first, then registry_address.
		assertEquals(CheckResultType.FAIL, result.getMainCheckResult());
		assertEquals("isStartRpc", result.getDetailCheckResults().get(0).getCode());
		assertEquals("registry_address", result.getDetailCheckResults().get(1).getCode());
	}

	@Test
	public void checkFailsWithoutARegistryAddress() throws Exception {
		writeRpcXml("true", "");
		CheckResult result = service.check(new MainConfigInfo());
		assertEquals(CheckResultType.FAIL, result.getMainCheckResult());
		// The description is expected to read exactly "未配置服务中心地址" (no registry address configured)
		// when the address is empty.
		assertEquals("未配置服务中心地址", result.getMainCheckResultDesc());
	}

	@Test
	public void checkFailsWithoutARegistryAddressInACluster() throws Exception {
		writeRpcXml("true", "");
		DeployContext context = DeployContext.getInstance();
		// The current mode is saved first because DeployContext is a singleton shared by every
		// test in the JVM.
		String mode = context.getDeployMode();
		// CLUSTER mode must fail the same way as the default mode, with the same description.
		context.setDeployMode("CLUSTER");
		try {
			CheckResult result = service.check(new MainConfigInfo());
			assertEquals(CheckResultType.FAIL, result.getMainCheckResult());
			assertEquals("未配置服务中心地址", result.getMainCheckResultDesc());
		} finally {
			// Restored in finally, so later tests see the previous mode even if an assertion
			// fails.
			context.setDeployMode(mode);
		}
	}

	@Test
	public void saveInfoRewritesRpcXml() throws Exception {
		writeRpcXml("true", "");
		// The codes protocal_ip and protocal_port feed the ip and port attributes of the protocol
		// element checked below.
		CheckResult result = service.saveInfo(new MainConfigInfo(),
				Arrays.asList(detail("isStartRpc", "false"), detail("registry_address", "127.0.0.1:2181"),
						detail("registry_app_address", "127.0.0.1:8080"), detail("protocal_ip", "127.0.0.1"),
						detail("protocal_port", "8080")));
		assertEquals(CheckResultType.SUCCESS, result.getMainCheckResult());
		String xml = new String(Files.readAllBytes(new File(global, "rpc.xml").toPath()), StandardCharsets.UTF_8);
		assertTrue(xml, xml.contains("<isStartRpc value=\"false\"/>"));
		assertTrue(xml, xml.contains("address=\"127.0.0.1:2181\""));
		assertTrue(xml, xml.contains("ip=\"127.0.0.1\" port=\"8080\""));
		// Neither the input file nor the details carry a retry, so saveInfo itself is expected to
		// write the value 10.
		assertTrue(xml, xml.contains("<retry value=\"10\"/>"));
	}

	private void writeRpcXml(String startRpc, String registry) throws Exception {
		write(new File(global, "rpc.xml"), "<rpcConfig><isStartRpc value=\"" + startRpc + "\"/><registry protocol=\"zookeeper\" address=\""
				+ registry + "\"/><protocol name=\"http\" ip=\"127.0.0.1\" port=\"8080\"/></rpcConfig>");
	}

	private static int closedPort() throws Exception {
		// Binds a free port and closes it at once, giving a port with no listener in this test.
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
