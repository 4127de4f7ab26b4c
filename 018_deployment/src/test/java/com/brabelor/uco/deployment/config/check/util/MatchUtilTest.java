/*
 * Covers deployment utilities that work on a node's global folder. These are filling ${...}
 * placeholders in config files from runtime.properties and saving changed values back, encoding
 * and decoding a password, the websocket server answering a console upgrade with a redirect, and
 * the fast-deploy servlet reading form values as UTF-8. setUp rebuilds the folder layout under a
 * new temporary root before every test and points system properties and StorePathUtil.serverPath
 * at it. DeployContext is one process-wide instance whose state the last two tests change.
 */
package com.brabelor.uco.deployment.config.check.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brabelor.uco.deployment.activator.StorePathUtil;
import com.brabelor.uco.deployment.config.check.console.servlet.FastDeployServlet;
import com.brabelor.uco.deployment.config.check.context.DeployContext;
import com.brabelor.uco.deployment.config.check.enums.DeployState;
import com.brabelor.uco.deployment.config.check.websocket.server.WebSocketServerStarter;
import com.brabelor.uco.deployment.util.YssCipher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MatchUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The global folder under the temporary root; each test reads or replaces runtime.properties
	 * inside it.
	 */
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
		// One comment line and three keys; the save-back test checks that the comment and the key
		// order survive.
		write(new File(global, "runtime.properties"), "# node settings\nfastPlugin=false\ndbsetting_ip=127.0.0.1\ndbsetting_sid=orcl\n");
	}

	@Test
	public void placeholdersAreFilledFromRuntimePropertiesAndSavedBack() throws Exception {
		File dbsetting = new File(global, "dbsetting.xml");
		// Two placeholders inside one attribute, both keys of runtime.properties.
		write(dbsetting, "<property name=\"jdbcUrl\" value=\"jdbc:oracle:thin:@${dbsetting_ip}:1521:${dbsetting_sid}\"/>");
		assertTrue(MatchUtil.isNeedMatchWildcard(dbsetting));
		// The returned stream carries the filled text, read here as UTF-8.
		assertEquals("<property name=\"jdbcUrl\" value=\"jdbc:oracle:thin:@127.0.0.1:1521:orcl\"/>", read(MatchUtil.MatchProperties(dbsetting)));

		SafeProperties properties = MatchUtil.loadMatchFile();
		properties.setProperty("dbsetting_sid", "backoffice");
		// Only dbsetting_sid changes. The file is compared in full, read as ISO-8859-1, the
		// encoding java.util.Properties files use.
		MatchUtil.updateMatchFileValue(properties);
		String saved = new String(Files.readAllBytes(new File(global, "runtime.properties").toPath()), StandardCharsets.ISO_8859_1);
		assertEquals("# node settings\nfastPlugin=false\ndbsetting_ip=127.0.0.1\ndbsetting_sid=backoffice\n", saved);
		// The key is the text between ${ and }.
		assertEquals("dbsetting_sid", MatchUtil.getMatchKey("${dbsetting_sid}"));
	}

	@Test
	public void passwordObfuscationRoundTrips() {
		// The encoded form must not contain the plain text, and decoding must give it back
		// exactly.
		String encoded = YssCipher.encodeByPassword("Secret#1");
		assertTrue(!encoded.contains("Secret"));
		assertEquals("Secret#1", YssCipher.decodeByPassword(encoded));
	}

	@Test
	public void closedConsoleAlsoRefusesTheLogWebsocket() throws Exception {
		// This replaces the whole file, so the keys setUp wrote are gone for this test.
		write(new File(global, "runtime.properties"), "gd.webSafe.deploy.console.enable=true\n");
		// A free port is found by binding port 0 and closing that socket, then handed to the
		// server.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		// The shared DeployContext is STARTED only inside the try; finally puts it back to WAIT
		// for the other tests.
		DeployContext.getInstance().setDeployState(DeployState.STARTED);
		try {
			new WebSocketServerStarter().startServer(port);
			Socket socket = null;
			// Up to 100 tries 100 ms apart, about ten seconds, allow for the server not listening
			// yet when startServer returns. If none connects, socket stays null and the next line
			// throws.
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
			// 12 bytes is exactly the length of HTTP/1.1 302; a 101 status here would mean the
			// upgrade was accepted.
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

	@Test
	public void consoleFormValuesAreReadAsUtf8() throws Exception {
		final String body = "operate=setDeployMode&mode=" + URLEncoder.encode("单机", "UTF-8");
		final String[] encoding = { null };
		final Map<String, String> params = new HashMap<String, String>();
		// as a servlet container does: the body is decoded once, at the first parameter read, in the encoding set by then
		HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (proxy, method, args) -> {
					if ("getMethod".equals(method.getName())) {
						return "POST";
					}
					// The encoding is recorded only until parameters are decoded, so UTF-8 takes
					// effect only if the servlet sets it before its first getParameter. Otherwise
					// the body is decoded as ISO-8859-1 and the mode comes out garbled.
					if ("setCharacterEncoding".equals(method.getName()) && params.isEmpty()) {
						encoding[0] = (String) args[0];
					}
					if ("getParameter".equals(method.getName())) {
						if (params.isEmpty()) {
							for (String pair : body.split("&")) {
								String[] kv = pair.split("=");
								params.put(kv[0], URLDecoder.decode(kv[1], encoding[0] == null ? "ISO-8859-1" : encoding[0]));
							}
						}
						return params.get(args[0]);
					}
					return null;
				});
		final StringWriter out = new StringWriter();
		// Every response method except getWriter returns null; the servlet's output collects in
		// out.
		HttpServletResponse resp = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HttpServletResponse.class },
				(proxy, method, args) -> "getWriter".equals(method.getName()) ? new PrintWriter(out) : null);
		DeployContext context = DeployContext.getInstance();
		context.setServerInfo("jetty");
		context.setReady(true);
		context.setWebsocketServerStarted(true);
		context.setDeployMode("UNDEFINE");
		new FastDeployServlet().service(req, resp);
		// The unknown-mode message quotes the decoded mode, so the exact Chinese text shows the
		// form was read as UTF-8.
		assertEquals("不存在的部署模式【单机】", out.toString());
	}

	/**
	 * Drains the stream in 1024-byte chunks, closes it, then decodes all bytes at once as UTF-8,
	 * so a multibyte character split across chunks still decodes whole.
	 */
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

	/**
	 * Creates missing parent folders first, because setUp writes into eclipse/configuration and
	 * global, which do not exist yet.
	 */
	private static void write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
