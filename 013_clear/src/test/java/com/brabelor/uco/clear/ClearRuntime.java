package com.brabelor.uco.clear;

import com.brabelor.framework.api.busoperservice.IBusiness;
import com.brabelor.framework.api.cache.CacheManager;
import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.clear.activator.ClearActivator;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import dayfsupport.service.assetStats.IAssetClearCtlService;

import org.h2.util.ScriptReader;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;

/**
 * The clearing engine as the program joins it, on a fresh in-memory H2 (MODE=Oracle) with the platform's, 013's and
 * the plug-in's schema: ClearActivator and the plug-in's activator are started with bundle contexts over one service
 * registry, and the engine files the plug-in (its META-INF/Registry.xml) the way it does at start.
 */
public final class ClearRuntime {
	/**
	 * Maps an interface name to its services in registration order. getServiceReference hands out
	 * the first.
	 */
	private static final Map<String, List<Object>> SERVICES = new ConcurrentHashMap<String, List<Object>>();
	/**
	 * Maps each reference proxy to its service. Entries are kept across starts, and a reference
	 * matches only itself.
	 */
	private static final Map<Object, Object> REFS = new ConcurrentHashMap<Object, Object>();
	private static final List<Bundle> BUNDLES = Collections.synchronizedList(new ArrayList<Bundle>());
	/**
	 * Every getBundle(id) call on any context answers with this bundle.
	 */
	private static Bundle system;
	/** The servlets the bundles registered on the server's HttpService, by alias. */
	public static final Map<String, Object> SERVLETS = new ConcurrentHashMap<String, Object>();

	private ClearRuntime() {
	}

	/**
	 * Starts the engine and the plug-in (its activator, its bundle's Registry.xml) on a new database; returns a
	 * connection to it.
	 */
	public static Connection start(String name, BundleActivator plugin, String interfaceId) throws Exception {
		return start(name, plugin, interfaceId, false);
	}

	/** As above; with http, the registry also holds the server's HttpService, whose servlets are kept in SERVLETS. */
	public static synchronized Connection start(String name, BundleActivator plugin, String interfaceId, boolean http) throws Exception {
		home();
		System.setProperty("yss.db.url", "jdbc:h2:mem:" + name + ";MODE=Oracle;DB_CLOSE_DELAY=-1");
		System.setProperty("yss.db.driver", "org.h2.Driver");
		// The reset must come before getPool so the pool connects to the new url.
		DbPoolFactory.getInstance().reset();
		// Drops the PORT cache group so entries loaded from an earlier database are not served.
		CacheManager.getInstance().unregister(com.brabelor.framework.api.cache.assist.CacheGroup.PORT);
		Connection conn = DbPoolFactory.getInstance().getPool().getConnection();
		schemas(conn);
		SERVICES.clear();
		BUNDLES.clear();
		// Bundle ids follow creation order: system 0, engine 1, plug-in 2.
		system = bundle("system.bundle", ClearRuntime.class, null);
		Bundle engine = bundle("013_clear", ClearActivator.class, null);
		Bundle child = plugin == null ? null : bundle(plugin.getClass().getName(), plugin.getClass(), "013_clear");
		if (child != null) {
			// The plug-in starts before ClearActivator, so its services are already registered
			// when the engine starts.
			plugin.start(child.getBundleContext());
		}
		SERVLETS.clear();
		if (http) {
			// HttpService is registered after the plug-in has started, so only the engine can find
			// it.
			SERVICES.put("org.osgi.service.http.HttpService", new ArrayList<Object>(Collections.singletonList(proxy(
					org.osgi.service.http.HttpService.class, new InvocationHandler() {
						public Object invoke(Object p, Method m, Object[] a) {
							if (m.getName().equals("registerServlet")) {
								// registerServlet takes the alias first and the servlet second.
								SERVLETS.put((String) a[0], a[1]);
							} else if (m.getName().equals("unregister")) {
								SERVLETS.remove(a[0]);
							}
							return null;
						}
					}))));
		}
		new ClearActivator().start(engine.getBundleContext());
		// the registration's last step is the interface's row in this database (the static loader may hold the id from an earlier test)
		PreparedStatement registered = conn.prepareStatement("SELECT 1 FROM T_C_IC_DETAIL WHERE C_IC_CODE = ?");
		registered.setString(1, interfaceId);
		// Polls for at most 2400 × 50 ms = 120 s and returns without failing if the row never
		// appears. A null interfaceId skips the wait.
		for (int i = 0; i < 2400 && interfaceId != null && !registered.executeQuery().next(); i++) {
			Thread.sleep(50);
		}
		registered.close();
		return conn;
	}

	/**
	 * A clearing run through the engine's entry, the registered IAssetClearCtlService as the platform runs a business
	 * operation: its run records, one per interface and date.
	 */
	public static List<BEN_RECORD> clear(String ports, String start, String end, String items) throws Exception {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("C_PORT_CODE", ports);
		params.put("D_START", start);
		params.put("D_END", end);
		params.put("C_OPER_ITEM", items);
		params.put("C_OPER_CODE", "E1");
		params.put("C_FUN_CODE", "assetclear");
		// The engine entry is reached through the service registry, the same way the platform
		// reaches it.
		IBusiness operation = (IBusiness) service(IAssetClearCtlService.class);
		// init must take the parameters before execute runs.
		operation.init(params);
		return operation.execute().getValue();
	}

	/** The runtime folder of the start with its clearing rules (config/clear/clearRules.xml), as YSS_HOME. */
	static void home() throws Exception {
		// Each call makes a new temporary folder.
		File home = Files.createTempDirectory("clear").toFile();
		File rules = new File(home, "WEB-INF/config/clear/clearRules.xml");
		rules.getParentFile().mkdirs();
		// The relative path assumes the module folder is the working directory.
		Files.copy(new File("../stubs/server/src/main/runtime/WEB-INF/config/clear/clearRules.xml").toPath(), rules.toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		System.setProperty("YSS_HOME", home.getPath());
	}

	/** A registered service, as the program finds it. */
	public static <T> T service(Class<T> type) {
		return YssServiceFactory.getInstance().createService(type);
	}

	public static void exec(Connection conn, String... sqls) throws Exception {
		Statement st = conn.createStatement();
		for (String s : sqls) {
			if (s.trim().length() > 0) {
				st.execute(s);
			}
		}
		st.close();
	}

	/**
	 * The schemas the start applies to a new database: the platform stand-in's, then each part's in the order of the
	 * plugins folder; a statement that fails is left out, as the start does.
	 */
	public static void schemas(Connection conn) throws Exception {
		List<File> files = new ArrayList<File>();
		files.add(new File("../stubs/src/main/resources/schema/platform.sql"));
		File[] parts = new File("..").listFiles();
		// Sorting the siblings by name fixes the order in which the parts' schemas apply; the
		// pattern below keeps only nnn_ folders.
		Arrays.sort(parts);
		for (File part : parts) {
			File[] sqls = new File(part, "src/main/resources/schema").listFiles();
			if (part.getName().matches("\\d{3}_.*") && sqls != null) {
				Arrays.sort(sqls);
				files.addAll(Arrays.asList(sqls));
			}
		}
		for (File file : files) {
			ScriptReader script = new ScriptReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
			Statement st = conn.createStatement();
			// ScriptReader splits the file into statements at ';'.
			for (String sql = script.readStatement(); sql != null; sql = script.readStatement()) {
				try {
					st.execute(sql);
				} catch (SQLException e) {
					// reported by the start, which goes on
				}
			}
			st.close();
		}
	}

	/** A bundle of the classes beside the given one (its jar or class folder), with its own context on the registry. */
	private static Bundle bundle(final String symbolicName, final Class<?> member, final String requires) {
		final Hashtable<String, String> headers = new Hashtable<String, String>();
		headers.put("Bundle-SymbolicName", symbolicName);
		if (requires != null) {
			headers.put("Require-Bundle", requires);
		}
		// The id is the bundle's position in BUNDLES; it resets to 0 after BUNDLES.clear().
		final long id = BUNDLES.size();
		// Holds the bundle and its context so each handler can hand out the other.
		final Object[] self = new Object[2];
		Bundle bundle = (Bundle) proxy(Bundle.class, new InvocationHandler() {
			public Object invoke(Object p, Method m, Object[] a) throws Throwable {
				String n = m.getName();
				if (n.equals("getState")) {
					return Bundle.ACTIVE;
				} else if (n.equals("getSymbolicName")) {
					return symbolicName;
				} else if (n.equals("getHeaders")) {
					return headers;
				} else if (n.equals("getBundleId")) {
					return id;
				} else if (n.equals("getBundleContext")) {
					return self[1];
				} else if (n.equals("loadClass")) {
					return member.getClassLoader().loadClass((String) a[0]);
				} else if (n.equals("getEntry") || n.equals("getResource")) {
					// The leading '/' resolves the path from the classpath root of the member's
					// loader.
					return member.getResource("/" + a[0]);
				} else if (n.equals("findEntries")) {
					return Collections.enumeration(entries(member, (String) a[0]));
				}
				return null;
			}
		});
		self[0] = bundle;
		self[1] = proxy(BundleContext.class, new InvocationHandler() {
			public Object invoke(Object p, Method m, Object[] a) throws Throwable {
				String n = m.getName();
				if (n.equals("getBundle")) {
					// getBundle() with no argument returns this context's own bundle;
					// getBundle(id) returns the system bundle for any id.
					return a == null ? self[0] : system;
				} else if (n.equals("getBundles")) {
					return BUNDLES.toArray(new Bundle[0]);
				} else if (n.equals("registerService")) {
					// Accepts a String[] of names, a single name, or a Class. Service properties
					// are ignored.
					String[] names = a[0] instanceof String[] ? (String[]) a[0]
							: new String[] { a[0] instanceof Class ? ((Class<?>) a[0]).getName() : (String) a[0] };
					for (String iface : names) {
						List<Object> list = SERVICES.get(iface);
						if (list == null) {
							list = Collections.synchronizedList(new ArrayList<Object>());
							SERVICES.put(iface, list);
						}
						list.add(a[1]);
					}
					// The registration is a no-op, so unregister leaves the service listed until
					// the next start clears SERVICES.
					return proxy(ServiceRegistration.class, null);
				} else if (n.equals("getServiceReference")) {
					List<Object> list = SERVICES.get(a[0] instanceof Class ? ((Class<?>) a[0]).getName() : (String) a[0]);
					// Returns null when nothing is registered under the name, as OSGi does.
					return list == null || list.isEmpty() ? null : reference(list.get(0));
				} else if (n.equals("getAllServiceReferences") || n.equals("getServiceReferences")) {
					List<Object> list = SERVICES.get(a[0] instanceof Class ? ((Class<?>) a[0]).getName() : (String) a[0]);
					// No match gives null, not an empty array, as the OSGi API specifies.
					if (list == null || list.isEmpty()) {
						return null;
					}
					ServiceReference<?>[] refs = new ServiceReference<?>[list.size()];
					for (int i = 0; i < refs.length; i++) {
						refs[i] = reference(list.get(i));
					}
					return refs;
				} else if (n.equals("getService")) {
					return REFS.get(a[0]);
				}
				return null;
			}
		});
		BUNDLES.add(bundle);
		return bundle;
	}

	private static ServiceReference<?> reference(Object service) {
		ServiceReference<?> ref = (ServiceReference<?>) proxy(ServiceReference.class, new InvocationHandler() {
			public Object invoke(Object p, Method m, Object[] a) {
				// All references compare equal, so ranking-based selection keeps registration
				// order. Every other method answers null.
				return m.getName().equals("compareTo") ? 0 : null;
			}
		});
		REFS.put(ref, service);
		return ref;
	}

	/** The files of a folder of the jar or class folder that holds the class. */
	private static List<URL> entries(Class<?> member, String folder) throws Exception {
		List<URL> list = new ArrayList<URL>();
		// The code source is a class folder when running from the build and a jar otherwise.
		File root = new File(member.getProtectionDomain().getCodeSource().getLocation().toURI());
		if (root.isDirectory()) {
			// Lists direct files only. A missing folder gives an empty list.
			File[] files = new File(root, folder).listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				list.add(files[i].toURI().toURL());
			}
		} else {
			JarFile jar = new JarFile(root);
			for (JarEntry e : Collections.list(jar.entries())) {
				String n = e.getName();
				// Keeps only direct children: for folder META-INF, META-INF/Registry.xml passes,
				// but META-INF/ and META-INF/a/b do not.
				if (n.startsWith(folder + "/") && n.length() > folder.length() + 1 && n.indexOf('/', folder.length() + 1) < 0) {
					list.add(new URL("jar:" + root.toURI().toURL() + "!/" + n));
				}
			}
			jar.close();
		}
		return list;
	}

	private static Object proxy(Class<?> type, final InvocationHandler handler) {
		return Proxy.newProxyInstance(ClearRuntime.class.getClassLoader(), new Class<?>[] { type }, new InvocationHandler() {
			public Object invoke(Object p, Method m, Object[] a) throws Throwable {
				// hashCode and equals work by identity so proxies can serve as map keys. A null
				// answer for the int result would throw NullPointerException.
				if (m.getName().equals("hashCode")) {
					return System.identityHashCode(p);
				}
				if (m.getName().equals("equals")) {
					return p == a[0];
				}
				// With no handler, every method answers null, so a method with a primitive return
				// type throws NullPointerException.
				return handler == null ? null : handler.invoke(p, m, a);
			}
		});
	}
}
