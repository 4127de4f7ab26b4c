package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;

import org.junit.After;
import org.junit.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Boots the server stand-in in its own JVM, as the start command does, reads the check results from the console and
 * releases the start from it.
 */
public class ServerStartTest {
	private Process server;

	@After
	public void stop() throws Exception {
		if (server != null) {
			server.destroy();
			server.waitFor();
		}
	}

	@Test
	public void consoleReportsTheRefusedLicenceAndItsReleaseStartsThePlugins() throws Exception {
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		String cp = "target/classes" + File.pathSeparator + "target/runtime/WEB-INF/eclipse/plugins/*";
		server = new ProcessBuilder(java, "-cp", cp, "server.ServerMain", String.valueOf(port))
				.redirectErrorStream(true).redirectOutput(new File("target/server-test.log")).start();
		String ctrl = "http://127.0.0.1:" + port + "/" + ServerMain.BRIDGE_PATH + "/deploy/ctrl";

		String mainData = null;
		for (int i = 0; i < 120 && mainData == null; i++) {
			try {
				mainData = post(ctrl, "operate=loadmainData");
			} catch (Exception notYet) {
				Thread.sleep(500);
			}
		}
		assertTrue("the console answers", mainData != null && mainData.contains("许可文件"));
		JSONObject licence = JSON.parseObject(post(ctrl, "operate=loadresult&maincode=" + URLEncoder.encode("许可文件", "UTF-8")));
		assertEquals("FAIL", licence.getString("mainCheckResult"));
		assertEquals("false", post(ctrl, "operate=getState"));

		// the operator's release: 018 installs and starts every bundle of the plugins folder
		post(ctrl, "operate=startplugin");
		int plugins = new File("target/runtime/WEB-INF/plugins").list().length;
		int active = 0;
		for (int i = 0; i < 240 && active < plugins; i++) {
			Thread.sleep(500);
			String list = post(ctrl, "operate=loadplugin");
			active = list.split("<td>ACTIVE</td>", -1).length - 1;
		}
		assertEquals("true", post(ctrl, "operate=getState"));
		assertEquals(plugins, active);
	}

	private static String post(String url, String body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		conn.setConnectTimeout(1000);
		conn.setReadTimeout(60000);
		OutputStream out = conn.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
		if (conn.getResponseCode() != 200) {
			throw new IllegalStateException("HTTP " + conn.getResponseCode());
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			bos.write(buf, 0, n);
		}
		in.close();
		return new String(bos.toByteArray(), "UTF-8").trim();
	}
}
