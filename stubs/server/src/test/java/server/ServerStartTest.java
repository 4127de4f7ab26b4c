package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.tools.ToolProvider;

import org.junit.After;
import org.junit.Test;
import org.osgi.framework.BundleContext;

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

		// a deploy type of 011 (its configuration is read at the start): clear plug-ins through 013's ClearDeploy
		Connection db = db();
		db.createStatement().execute("DELETE FROM T_S_DEPLOY_CONFIG WHERE C_TYPE_CODE = 'g1clear'");
		db.createStatement().execute("INSERT INTO T_S_DEPLOY_CONFIG (C_IDEN, C_TYPE_CODE, C_TYPE_NAME, C_RIGHT_CODE, C_RIGHT_CODE_P, "
				+ "C_IMPL_CLASS, C_STORE_RELA_PATH) VALUES ('g1clear', 'g1clear', 'clear plug-ins', 'g1R', 'g1RP', "
				+ "'com.brabelor.uco.clear.deploy.ClearDeploy', 'fastdeploy/g1clear')");
		// a flow the designer stored (not deployed) and a payment instruction, for 031's REST controllers
		db.createStatement().execute("DELETE FROM T_S_WF_PROCESS_INFO WHERE C_PROCESS_CODE = 'g1flow'");
		db.createStatement().execute("INSERT INTO T_S_WF_PROCESS_INFO (C_IDEN, C_PROCESS_CODE, C_PROCESS_NAME, C_PROCESS_FILE) VALUES ('g1', 'g1flow', 'G1', "
				+ "'<definitions xmlns=\"http://www.omg.org/spec/BPMN/20100524/MODEL\" targetNamespace=\"g1\"><process id=\"g1flow\"><startEvent id=\"s\"/>"
				+ "<sequenceFlow id=\"f1\" sourceRef=\"s\" targetRef=\"t\"/><userTask id=\"t\"/><sequenceFlow id=\"f2\" sourceRef=\"t\" targetRef=\"e\"/>"
				+ "<endEvent id=\"e\"/></process></definitions>')");
		db.createStatement().execute("DELETE FROM T_C_CM_MGR WHERE C_IDEN = 'G1M'");
		db.createStatement().execute("INSERT INTO T_C_CM_MGR (C_IDEN, C_PORT_CODE, D_ORD, N_ORD_MONEY, C_DV_ORD_TYPE, C_PAY_TYPE, FLOWSTATE, C_DATA_IDF)"
				+ " VALUES ('G1M', 'P1', DATE '2026-12-12', 100, 'ZHZLLX_HK', 'YYL_GLF', '901', 'HAND_MADE')");
		db.close();

		// an index plug-in deployed before this start: 021 installs and starts it again
		File monitor = new File("target/runtime/YSS_APP/plugins/YSSMONITOR");
		monitor.mkdirs();
		Files.write(new File(monitor, "g1mon_1.0.0.jar").toPath(), monitorPlugin());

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

		String base = "http://127.0.0.1:" + port + "/" + ServerMain.BRIDGE_PATH;
		deployClientAndBundleApiAnswer(base);
		manageFindsTheDeployedParts(base);
		deployAdminInstallsDownloadsAndUninstalls(base);
		workflowTaskIsCompletedThroughItsBeforeStep(base);
		assertTrue(request("GET", base + "/monitor/bundle/list/g1mon_1.0.0", null, null).contains("\"state\":\"ACTIVE\""));
	}

	private static Connection db() throws Exception {
		return DriverManager.getConnection("jdbc:h2:" + new File("target/runtime/YSS_APP/db/backoffice").getAbsolutePath()
				+ ";MODE=Oracle;AUTO_SERVER=TRUE", "sa", "");
	}

	/**
	 * 031's REST controllers with JSON bodies (a text is a JSON string): the stored flow is deployed and started, and the
	 * task page completes its task through the node operation's before-step, 030's state update, which gets the status.
	 */
	private void workflowTaskIsCompletedThroughItsBeforeStep(String base) throws Exception {
		String bpm = base + "/osgi-fast/IBPMService/";
		json(bpm + "deployedProcessByProcessCode", "\"g1flow\"");
		assertEquals("true", json(bpm + "isProcessDeployed", "\"g1flow\""));
		String instance = json(bpm + "startProcess3", "{\"userId\":\"u1\",\"processKey\":\"g1flow\",\"businessKey\":\"G1M\",\"theme\":\"g1\",\"var\":{}}");
		String task = json(bpm + "queryTaskId", "\"" + instance + "\"");
		assertEquals("success", json(base + "/osgi-fast/IWorkflowService/completeTask", "{\"businessKeys\":[\"G1M\"],\"serviceType\":"
				+ "\"IZhzlMgrService\",\"task\":{\"c_TASK_CODE\":\"" + task + "\",\"n_TASK_STATUS\":902},\"oper\":{\"c_BACKEND_BEFORE_OPER\":\"commonAfterDoTask\"}}"));
		Connection db = db();
		java.sql.ResultSet rs = db.createStatement().executeQuery("SELECT FLOWSTATE FROM T_C_CM_MGR WHERE C_IDEN = 'G1M'");
		rs.next();
		assertEquals("902", rs.getString(1));
		db.close();
	}

	private static String json(String url, String body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/json");
		conn.getOutputStream().write(body.getBytes("UTF-8"));
		return read(conn);
	}

	/** A monitor index plug-in: its index on 021's extension point. */
	private static byte[] monitorPlugin() throws Exception {
		Manifest mf = new Manifest(new ByteArrayInputStream(("Manifest-Version: 1.0\nBundle-ManifestVersion: 2\nBundle-SymbolicName: g1mon;singleton:=true"
				+ "\nBundle-Version: 1.0.0\nBundle-Vendor: YSSUCO\nBundle-Category: PLUGIN_MONITOR\nRequire-Bundle: 022_support\n").getBytes("UTF-8")));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		JarOutputStream jar = new JarOutputStream(bytes, mf);
		jar.putNextEntry(new JarEntry("plugin.xml"));
		jar.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?><plugin><extension point=\"com.brabelor.uco.monitor.monitoringIndex\">"
				+ "<MonitoringIndex id=\"G1MON\" name=\"g1\" class=\"g1.G1Index\"/></extension></plugin>").getBytes("UTF-8"));
		jar.close();
		return bytes.toByteArray();
	}

	/** 018's servlets besides the console: the deploy client, the login and the bundle admin API. */
	private void deployClientAndBundleApiAnswer(String base) throws Exception {
		String state = "";
		for (int i = 0; i < 60 && !"启动完成".equals(state); i++) {
			Thread.sleep(500);
			state = request("GET", base + "/webplus/admin/deploy/client/getState", null, null);
		}
		assertEquals("the server announced the start (YSS-START-EVENT)", "启动完成", state);
		assertEquals("true", request("GET", base + "/webplus/admin/deploy/client/testconnect", null, null));
		assertEquals("\"true\"", post(base + "/deploy/login", "username=acme&password=CHANGE_ME"));
		assertTrue(request("GET", base + "/deploy/bundle/list/", null, null).contains("\"code\":\"034_dzdz_1.0.0\""));
	}

	/** 020 finds the parts 018 deployed; the remind panel without listener is empty. */
	private void manageFindsTheDeployedParts(String base) throws Exception {
		assertEquals("[{\"message\":\"\",\"type\":\"\"}]", post(base + "/manage/bundleOper", "methodName=stop&bundleName=034_dzdz"));
		assertTrue(request("GET", base + "/deploy/bundle/list/", null, null).contains("\"code\":\"034_dzdz_1.0.0\",\"name\":\"Electronic reconciliation: dzdz message library\",\"state\":\"RESOLVED\""));
		assertEquals("[{\"message\":\"\",\"type\":\"\"}]", post(base + "/manage/bundleOper", "methodName=start&bundleName=034_dzdz"));
		assertEquals("{}", post(base + "/manage/webContainer", "FUN=remindType"));

		// a plug-in of the clearing application, uploaded and uninstalled through 013's bundle-oper service
		new File("target/runtime/YSS_APP/plugins/013_clear/g1up.jar").delete();
		byte[] jar = plugin("g1up", "Bundle-AppCode: 013_clear\n", "G1UP", null);
		assertEquals("[{\"message\":\"\",\"type\":\"\"}]", request("POST", base + "/manage/bundleUpload", "g1up.jar", jar));
		assertEquals("[{\"message\":\"\",\"type\":\"\"}]", post(base + "/manage/bundleOper", "methodName=stop&bundleName=g1up"));
		assertEquals("[{\"message\":\"\",\"type\":\"\"}]", post(base + "/manage/bundleOper", "methodName=uninstall&bundleName=g1up&appCode=013_clear"));
		assertTrue(!new File("target/runtime/YSS_APP/plugins/013_clear/g1up.jar").exists());
	}

	/** 011 installs a clear plug-in of its deploy type, hands its file back and uninstalls it by its interface code. */
	private void deployAdminInstallsDownloadsAndUninstalls(String base) throws Exception {
		String deploy = base + "/webplus/fast/deploy";
		assertTrue(post(deploy, "operate=type_query&typeCode=g1clear").contains("\"nodid\":\"g1clear\""));
		byte[] jar = plugin("g1clr", "Bundle-Category: PLUGIN_CLEAR\nBundle-Activator: g1.G1Activator\n"
				+ "Import-Package: com.brabelor.uco.clear.api.bundle.activator,org.osgi.framework\n", "G1CLR", "g1.G1Executor");
		String installed = request("POST", deploy + "?operate=uploadFile&type=g1clear&coverflag=true", "g1clr.jar", jar);
		assertTrue(installed, installed.contains("g1clr_1.0.0"));
		// a file that is no plug-in is refused with its message, not an HTTP 500
		String refused = request("POST", deploy + "?operate=uploadFile&type=g1clear&coverflag=true", "g1bad.jar", "PK".getBytes("UTF-8"));
		assertTrue(refused, refused.contains("\"success\":false"));
		File stored = new File("target/runtime/YSS_APP/fastdeploy/g1clear/g1clr_1.0.0.jar");
		assertTrue(stored.exists());
		String file = request("GET", deploy + "?operate=download&type=g1clear&bizids=G1CLR", null, null);
		assertTrue(file.startsWith("PK"));
		assertEquals("{\"success\":true,\"data\":true}", post(deploy, "operate=uninstall&type=g1clear&bizids=G1CLR&myids=none&delflag=false"));
		assertTrue(!stored.exists());
	}

	/**
	 * A clear plug-in jar of vendor YSSUCO whose Registry.xml names one interface; with an executor class, its
	 * activator (compiled here against 012's base activator) registers it.
	 */
	private static byte[] plugin(String name, String headers, String interfaceId, String executor) throws Exception {
		Manifest mf = new Manifest(new ByteArrayInputStream(("Manifest-Version: 1.0\nBundle-ManifestVersion: 2\nBundle-SymbolicName: " + name
				+ "\nBundle-Version: 1.0.0\nBundle-Vendor: YSSUCO\n" + headers).getBytes("UTF-8")));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		JarOutputStream jar = new JarOutputStream(bytes, mf);
		jar.putNextEntry(new JarEntry("META-INF/Registry.xml"));
		jar.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Registry><interfaces><interface id=\"" + interfaceId + "\" cfgCode=\"INFI_"
				+ interfaceId + "\" desc=\"test\" isPub=\"true\" executeClass=\"" + (executor == null ? "" : executor) + "\"><group code=\"HQ\" name=\"行情\"/>"
				+ "</interface></interfaces></Registry>").getBytes("UTF-8"));
		if (executor != null) {
			File src = new File("target/g1/g1");
			src.mkdirs();
			write(new File(src, "G1Executor.java"), "package g1; public class G1Executor { }");
			write(new File(src, "G1Activator.java"), "package g1; public class G1Activator extends "
					+ "com.brabelor.uco.clear.api.bundle.activator.ClearBaseActivator { protected void registerService("
					+ "org.osgi.framework.BundleContext c) { addClassService(G1Executor.class.getName(), G1Executor.class); } }");
			String cp = "target/runtime/WEB-INF/plugins/012_clear-1.0.0.jar" + File.pathSeparator
					+ new File(BundleContext.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
			assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "--release", "8", "-cp", cp, "-d", "target/g1",
					src.getPath() + "/G1Executor.java", src.getPath() + "/G1Activator.java"));
			for (String c : new String[] { "G1Executor", "G1Activator" }) {
				jar.putNextEntry(new JarEntry("g1/" + c + ".class"));
				jar.write(Files.readAllBytes(new File("target/g1/g1/" + c + ".class").toPath()));
			}
		}
		jar.close();
		return bytes.toByteArray();
	}

	private static void write(File file, String text) throws Exception {
		Files.write(file.toPath(), text.getBytes("UTF-8"));
	}

	/** A GET, or a POST of one file as multipart/form-data; the answer as text. */
	private static String request(String method, String url, String fileName, byte[] file) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod(method);
		conn.setReadTimeout(60000);
		if (file != null) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=g1boundary");
			OutputStream out = conn.getOutputStream();
			out.write(("--g1boundary\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName
					+ "\"\r\nContent-Type: application/java-archive\r\n\r\n").getBytes("UTF-8"));
			out.write(file);
			out.write("\r\n--g1boundary--\r\n".getBytes("UTF-8"));
			out.close();
		}
		return read(conn);
	}

	private static String post(String url, String body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		conn.setConnectTimeout(1000);
		conn.setReadTimeout(60000);
		OutputStream out = conn.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
		return read(conn);
	}

	private static String read(HttpURLConnection conn) throws Exception {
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
