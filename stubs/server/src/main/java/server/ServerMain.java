// Stand-in for the maker's application server: lays out the runtime folder, starts Jetty 8 with an OSGi HttpService,
// starts Equinox 3.9.1 with the served bundles, and starts 018_deployment's bundle, which does the rest. It also stands
// in for the valuation system's database that the reconciliation's links point at (see startTargetDb).
package server;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Collections;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import com.brabelor.framework.db.DbPoolFactory;
import org.eclipse.jetty.server.Server;
import org.h2.util.ScriptReader;
import org.eclipse.jetty.server.nio.SelectChannelConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.osgi.launch.Equinox;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkEvent;
import org.osgi.framework.FrameworkListener;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventAdmin;
import org.osgi.service.http.HttpService;
import org.osgi.service.startlevel.StartLevel;

public class ServerMain {
	/** The web context the servlets are served under (the servlet bridge's path). */
	public static final String BRIDGE_PATH = "YSSUCOBRIDGE";

	/** Packages of the class path that the served bundles import from the system bundle. */
	private static final String EXTRA_PACKAGES = "org.osgi.service.event;version=1.3.1,org.osgi.service.log;version=1.3,"
			+ "org.osgi.service.cm;version=1.5,org.osgi.service.metatype;version=1.2,org.osgi.service.http;version=1.2.1,"
			+ "javax.servlet;version=3.0,javax.servlet.http;version=3.0,org.osgi.service.prefs;version=1.1.1";

	private final File runtime;
	private Server jetty;
	private Framework framework;
	private org.h2.tools.Server pgServer;

	public ServerMain(File runtime) {
		this.runtime = runtime.getAbsoluteFile();
	}

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(System.getProperty("port", args.length > 0 ? args[0] : "8080"));
		File runtime = new File(System.getProperty("runtime", "target/runtime"));
		final ServerMain server = new ServerMain(runtime);
		Runtime.getRuntime().addShutdownHook(new Thread("server-stop") {
			@Override
			public void run() {
				server.stop();
			}
		});
		try {
			server.start(port);
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
		server.framework.waitForStop(0);
	}

	/** Starts the server on a port (0 takes a free one) and returns the port it listens on. */
	public int start(int port) throws Exception {
		File eclipse = new File(runtime, "WEB-INF/eclipse");
		File configuration = new File(eclipse, "configuration");
		configuration.mkdirs();
		write(new File(configuration, "projectpath.txt"), runtime.getPath().replace('\\', '/'));
		System.setProperty("YSS_HOME", runtime.getPath());
		System.setProperty("osgi.install.area", eclipse.toURI().toString());
		System.setProperty("bridgePath", BRIDGE_PATH);
		// the H2 file database of dbsetting.xml lies under the runtime folder
		System.setProperty("h2.baseDir", runtime.getPath());
		// H2's servers (dbsetting.xml's AUTO_SERVER, the target database's) listen on this machine only
		System.setProperty("h2.bindAddress", "127.0.0.1");

		List<File> jars = new ArrayList<File>();
		for (File jar : new File(eclipse, "plugins").listFiles()) {
			if (jar.getName().startsWith("stubs-")) {
				jars.add(jar);
			}
		}
		File[] parts = new File(runtime, "WEB-INF/plugins").listFiles();
		if (parts != null) {
			Arrays.sort(parts);
			jars.addAll(Arrays.asList(parts));
		}
		applySchemas(jars);
		startTargetDb(jars);

		jetty = new Server();
		SelectChannelConnector connector = new SelectChannelConnector();
		connector.setHost("127.0.0.1");
		connector.setPort(port);
		jetty.addConnector(connector);
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.setContextPath("/" + BRIDGE_PATH);
		JettyHttpService httpService = new JettyHttpService();
		context.addServlet(new ServletHolder(httpService), "/*");
		jetty.setHandler(context);
		jetty.start();
		port = connector.getLocalPort();
		System.setProperty("org.osgi.service.http.port", String.valueOf(port));

		Map<String, String> config = new HashMap<String, String>();
		config.put("osgi.install.area", eclipse.toURI().toString());
		config.put("osgi.configuration.area", configuration.toURI().toString());
		config.put("osgi.instance.area", new File(runtime, "workspace").toURI().toString());
		config.put("osgi.clean", "true");
		config.put("osgi.parentClassloader", "app");
		config.put("osgi.context.classloader", "ccl");
		// the check plug-ins start at their Bundle-level (up to 10), before 018's startAll moves the levels
		config.put("osgi.startLevel", "10");
		config.put("org.osgi.framework.startlevel.beginning", "10");
		config.put("org.osgi.framework.bootdelegation", "*");
		// bundle packages keep their package-info annotations on Java 17 (see PackageInfoHook)
		config.put("osgi.hook.configurators.include", PackageInfoHook.class.getName());
		// Java 17 has no profile of its own in Equinox 3.9: the system bundle exports the packages of Java 8's
		config.put("osgi.java.profile", Framework.class.getClassLoader().getResource("JavaSE-1.8.profile").toString());
		config.put("org.osgi.framework.system.packages.extra", EXTRA_PACKAGES);
		config.put("org.osgi.framework.executionenvironment", "OSGi/Minimum-1.0,OSGi/Minimum-1.1,OSGi/Minimum-1.2,"
				+ "J2SE-1.2,J2SE-1.3,J2SE-1.4,J2SE-1.5,JavaSE-1.6,JavaSE-1.7,JavaSE-1.8");
		framework = new Equinox(config);
		framework.init();
		framework.start();
		BundleContext bc = framework.getBundleContext();
		bc.registerService(HttpService.class.getName(), httpService, null);

		// the served bundles (extension registry, event admin) first, then the deployment bundle
		List<Bundle> bundles = new ArrayList<Bundle>();
		for (File jar : new File(eclipse, "bundles").listFiles()) {
			bundles.add(bc.installBundle(jar.toURI().toString()));
		}
		bundles.add(bc.installBundle(new File(eclipse, "deployment/018_deployment.jar").toURI().toString()));
		final StartLevel startLevel = bc.getService(bc.getServiceReference(StartLevel.class));
		// the start is complete when 018 has brought the framework back to its full level after installing the
		// parts: the server announces it, as the maker's server did (no "state": nothing failed)
		final BundleContext system = bc;
		bc.addFrameworkListener(new FrameworkListener() {
			public void frameworkEvent(FrameworkEvent event) {
				ServiceReference<EventAdmin> events = system.getServiceReference(EventAdmin.class);
				if (event.getType() == FrameworkEvent.STARTLEVEL_CHANGED && startLevel.getStartLevel() == 10 && events != null) {
					system.getService(events).postEvent(new Event("YSS-START-EVENT", new HashMap<String, Object>()));
				}
			}
		});
		for (Bundle b : bundles) {
			startLevel.setBundleStartLevel(b, 1);
			try {
				b.start();
			} catch (org.osgi.framework.BundleException e) {
				// a served bundle that is only required by others (equinox.app for core.runtime: its descriptors need
				// its own org.osgi.service.application, which bootdelegation hides) stays resolved
				if (b.getSymbolicName() != null && b.getSymbolicName().startsWith("org.eclipse.") && !b.getSymbolicName().equals("org.eclipse.equinox.registry")) {
					System.out.println("served bundle " + b.getSymbolicName() + " not started: " + e.getCause());
				} else {
					throw e;
				}
			}
		}
		System.out.println("Deploy console: http://127.0.0.1:" + port + "/" + BRIDGE_PATH + "/deploy_console/index.html");
		return port;
	}

	/**
	 * A new database (no file yet) gets the DDL and data rows that the platform stand-in and each part ship in
	 * schema/*.sql, in that order; a statement that fails is reported and the rest go on.
	 */
	private void applySchemas(List<File> jars) throws Exception {
		String dbsetting = new String(Files.readAllBytes(new File(runtime, "YSS_APP/global/dbsetting.xml").toPath()), StandardCharsets.UTF_8);
		String url = property(dbsetting, "jdbcUrl");
		Matcher db = Pattern.compile("^jdbc:h2:(?:file:)?([^;]+)").matcher(url);
		if (!db.find() || new File(runtime, db.group(1) + ".mv.db").exists()) {
			return;
		}
		Connection conn = DriverManager.getConnection(url, property(dbsetting, "user"), password(property(dbsetting, "password")));
		try {
			runScripts(conn, jars, "schema/");
		} finally {
			conn.close();
		}
	}

	/**
	 * The password of dbsetting.xml as the platform's pool reads it (DbPoolFactory.password, through 002's EncryptUtil).
	 * No framework runs yet, so 002's classes come from its jar in 018's bundle, beside 018's classes; 018's
	 * StorePathUtil gets the server file that 018's activator sets at its start.
	 */
	private String password(String stored) throws Exception {
		File deployment = new File(runtime, "WEB-INF/eclipse/deployment/018_deployment.jar");
		File check = File.createTempFile("002_dbsetting", ".jar");
		check.deleteOnExit();
		JarFile jar = new JarFile(deployment);
		try {
			Files.copy(jar.getInputStream(jar.getEntry("META-INF/resource/checkjar/002_dbsetting.jar")), check.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} finally {
			jar.close();
		}
		URLClassLoader loader = new URLClassLoader(new URL[] { check.toURI().toURL(), deployment.toURI().toURL() }, getClass().getClassLoader());
		loader.loadClass("com.brabelor.uco.deployment.activator.StorePathUtil").getField("serverPath").set(null,
				new File(runtime, "WEB-INF/config/server/info.properties").getPath());
		ClassLoader context = Thread.currentThread().getContextClassLoader();
		Thread.currentThread().setContextClassLoader(loader);
		try {
			return DbPoolFactory.password(stored);
		} finally {
			Thread.currentThread().setContextClassLoader(context);
			loader.close();
		}
	}

	/** Runs the *.sql files of a folder (schema/, targetdb/) of each jar, in the jars' order. */
	private static void runScripts(Connection conn, List<File> jars, String folder) throws Exception {
		for (File jar : jars) {
			JarFile jf = new JarFile(jar);
			try {
				for (JarEntry e : Collections.list(jf.entries())) {
					if (e.getName().startsWith(folder) && e.getName().endsWith(".sql")) {
						runScript(conn, jar.getName() + "!/" + e.getName(), new InputStreamReader(jf.getInputStream(e), StandardCharsets.UTF_8));
					}
				}
			} finally {
				jf.close();
			}
		}
	}

	/**
	 * Stands in for the valuation system's database, the target of the reconciliation's links (an outside host): an
	 * H2 file database of the runtime folder (YSS_APP/global/targetdb.properties), a new one made from the parts'
	 * targetdb/*.sql, served over the PostgreSQL protocol on 127.0.0.1. A port that can't be bound is reported and the
	 * start goes on.
	 */
	private void startTargetDb(List<File> jars) throws Exception {
		Properties setting = new Properties();
		InputStream in = new FileInputStream(new File(runtime, "YSS_APP/global/targetdb.properties"));
		try {
			setting.load(in);
		} finally {
			in.close();
		}
		File db = new File(runtime, setting.getProperty("database"));
		if (!new File(db.getPath() + ".mv.db").exists()) {
			Connection conn = DriverManager.getConnection("jdbc:h2:./" + setting.getProperty("database") + ";MODE=Oracle;DATABASE_TO_LOWER=TRUE",
					setting.getProperty("user"), setting.getProperty("password"));
			try {
				runScripts(conn, jars, "targetdb/");
			} finally {
				conn.close();
			}
		}
		try {
			pgServer = org.h2.tools.Server.createPgServer("-pgPort", setting.getProperty("port"), "-baseDir", db.getParent()).start();
			System.out.println("Target database: " + pgServer.getURL() + "/" + db.getName());
		} catch (SQLException e) {
			System.out.println("Target database not served: " + e.getMessage());
		}
	}

	/** A property of dbsetting.xml's data source, "" when absent. */
	private static String property(String dbsetting, String name) {
		Matcher m = Pattern.compile("name=\"" + name + "\"\\s+value=\"([^\"]*)\"").matcher(dbsetting);
		return m.find() ? m.group(1) : "";
	}

	private static void runScript(Connection conn, String name, Reader reader) throws SQLException {
		ScriptReader script = new ScriptReader(reader);
		Statement st = conn.createStatement();
		int done = 0;
		try {
			String sql;
			while ((sql = script.readStatement()) != null) {
				if (sql.trim().length() == 0) {
					continue;
				}
				try {
					st.execute(sql);
					done++;
				} catch (SQLException e) {
					System.out.println("schema " + name + ": " + e.getMessage());
				}
			}
		} finally {
			st.close();
		}
		System.out.println("schema " + name + ": " + done + " statements");
	}

	public void stop() {
		try {
			if (framework != null) {
				framework.stop();
				framework.waitForStop(30000);
			}
			if (jetty != null) {
				jetty.stop();
			}
			if (pgServer != null) {
				pgServer.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void write(File file, String text) throws IOException {
		Writer w = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
		try {
			w.write(text);
		} finally {
			w.close();
		}
	}
}
