package com.brabelor.uco.deployment.config.check.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brabelor.uco.deployment.activator.StorePathUtil;
import com.brabelor.uco.deployment.config.check.context.DeployContext;
import com.brabelor.uco.deployment.config.check.enums.DeployState;
import com.brabelor.uco.deployment.config.check.websocket.server.WebSocketServerStarter;
import com.brabelor.uco.deployment.util.YssCipher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MatchUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File global;

	/** The folders StorePathUtil reads: projectpath.txt under the install area, info.properties, GLOABL_PATH/global. */
	@Before
	public void setUp() throws Exception {
		File home = tmp.getRoot();
		File eclipse = new File(home, "eclipse");
		write(new File(eclipse, "configuration/projectpath.txt"), home.getAbsolutePath());
		System.setProperty("osgi.install.area", eclipse.toURI().toString());
		write(new File(home, "info.properties"), "serverName=TOMCAT\n");
		StorePathUtil.serverPath = new File(home, "info.properties").getAbsolutePath();
		System.setProperty("GLOABL_PATH", home.getAbsolutePath() + "/");
		global = new File(home, "global");
		write(new File(global, "runtime.properties"), "# node settings\nfastPlugin=false\ndbsetting_ip=127.0.0.1\ndbsetting_sid=orcl\n");
	}

	@Test
	public void placeholdersAreFilledFromRuntimePropertiesAndSavedBack() throws Exception {
		File dbsetting = new File(global, "dbsetting.xml");
		write(dbsetting, "<property name=\"jdbcUrl\" value=\"jdbc:oracle:thin:@${dbsetting_ip}:1521:${dbsetting_sid}\"/>");
		assertTrue(MatchUtil.isNeedMatchWildcard(dbsetting));
		assertEquals("<property name=\"jdbcUrl\" value=\"jdbc:oracle:thin:@127.0.0.1:1521:orcl\"/>", read(MatchUtil.MatchProperties(dbsetting)));

		SafeProperties properties = MatchUtil.loadMatchFile();
		properties.setProperty("dbsetting_sid", "backoffice");
		MatchUtil.updateMatchFileValue(properties);
		String saved = new String(Files.readAllBytes(new File(global, "runtime.properties").toPath()), StandardCharsets.ISO_8859_1);
		assertEquals("# node settings\nfastPlugin=false\ndbsetting_ip=127.0.0.1\ndbsetting_sid=backoffice\n", saved);
		assertEquals("dbsetting_sid", MatchUtil.getMatchKey("${dbsetting_sid}"));
	}

	@Test
	public void passwordObfuscationRoundTrips() {
		String encoded = YssCipher.encodeByPassword("Secret#1");
		assertTrue(!encoded.contains("Secret"));
		assertEquals("Secret#1", YssCipher.decodeByPassword(encoded));
	}

	@Test
	public void closedConsoleAlsoRefusesTheLogWebsocket() throws Exception {
		write(new File(global, "runtime.properties"), "gd.webSafe.deploy.console.enable=true\n");
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		DeployContext.getInstance().setDeployState(DeployState.STARTED);
		try {
			new WebSocketServerStarter().startServer(port);
			Socket socket = null;
			for (int i = 0; socket == null && i < 100; i++) {
				try {
					socket = new Socket("127.0.0.1", port);
				} catch (Exception e) {
					Thread.sleep(100);
				}
			}
			OutputStream out = socket.getOutputStream();
			out.write(("GET /console HTTP/1.1\r\nHost: 127.0.0.1\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
					+ "Sec-WebSocket-Key: dGhlIHNhbXBsZSBub25jZQ==\r\nSec-WebSocket-Version: 13\r\n\r\n").getBytes("US-ASCII"));
			out.flush();
			byte[] buf = new byte[12];
			int n = 0;
			while (n < buf.length) {
				n += socket.getInputStream().read(buf, n, buf.length - n);
			}
			socket.close();
			assertEquals("HTTP/1.1 302", new String(buf, "US-ASCII"));
		} finally {
			DeployContext.getInstance().setDeployState(DeployState.WAIT);
		}
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int n;
		while ((n = in.read(buf)) != -1) {
			bos.write(buf, 0, n);
		}
		in.close();
		return new String(bos.toByteArray(), StandardCharsets.UTF_8);
	}

	private static void write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
