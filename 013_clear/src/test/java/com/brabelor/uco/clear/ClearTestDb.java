package com.brabelor.uco.clear;

import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.clear.api.control.control.RegistryLoader;
import com.brabelor.uco.clear.api.control.execute.impl.InfaceExecute;
import com.brabelor.uco.clear.api.control.pojo.registry.IfClass;
import com.brabelor.uco.clear.api.cvt.execute.service.ICvtCfgExecutorFactory;
import com.brabelor.uco.clear.dao.ClearBundleOperDao;
import com.brabelor.uco.clear.framework.control.control.service.ClearFactory;
import com.brabelor.uco.clear.framework.cvt.execute.service.impl.CvtCfgExecutorFactory;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * The clearing plug-ins' tests of their executors: a fresh in-memory H2 (MODE=Oracle) with the schemas the start
 * applies; connections come from the platform's pool.
 */
public final class ClearTestDb {
	private ClearTestDb() {
	}

	/**
	 * The runtime folder of the start with its clearing rules (config/clear/clearRules.xml), and a service
	 * registry that holds the convert executor factory 013's activator registers.
	 */
	public static void startClearing() throws Exception {
		ClearRuntime.home();
		// This factory is the only service the registry offers.
		final Object factory = new CvtCfgExecutorFactory();
		// Service lookups made through YssServiceFactory go to this context.
		YssServiceFactory.setBundleContext((BundleContext) proxy(BundleContext.class, new InvocationHandler() {
			private final Object bundle = proxy(Bundle.class, null);
			private final Object ref = proxy(ServiceReference.class, null);

			public Object invoke(Object p, Method m, Object[] a) {
				if (m.getName().equals("getBundle")) {
					return bundle;
				}
				if (m.getName().equals("getAllServiceReferences")) {
					// Only the convert executor factory's name has a reference. Any other name
					// gets null, as if it were not registered.
					return ICvtCfgExecutorFactory.class.getName().equals(a[0]) ? new ServiceReference<?>[] { (ServiceReference<?>) ref } : null;
				}
				// getService returns the factory for every reference.
				return m.getName().equals("getService") ? factory : null;
			}
		}));
	}

	/**
	 * The executor the clearing engine creates for an interface id, after it has read the plug-in bundle's
	 * META-INF/Registry.xml and the plug-in's activator has registered its executor class.
	 */
	public static InfaceExecute executor(String id, BundleActivator activator) throws Exception {
		Bundle bundle = (Bundle) proxy(Bundle.class, new InvocationHandler() {
			public Object invoke(Object p, Method m, Object[] a) {
				// Entries resolve from the test classpath root, so the plug-in's
				// META-INF/Registry.xml must be on that classpath.
				return m.getName().equals("getEntry") ? ClearTestDb.class.getResource("/" + a[0]) : null;
			}
		});
		for (IfClass ifClass : new ClearBundleOperDao().readRegistryInfo(bundle).getInterfaces().getLstClass()) {
			// RegistryLoader is static, so these interfaces stay registered for later tests in the
			// same JVM.
			RegistryLoader.addIfClass(ifClass.getId(), ifClass);
		}
		// The activator receives a null context.
		activator.start(null);
		// Must come after both the registry read and the activator start, which make the interface
		// and its executor class known.
		return new ClearFactory().createExecuteProcess(id);
	}

	private static Object proxy(Class<?> type, final InvocationHandler handler) {
		return Proxy.newProxyInstance(ClearTestDb.class.getClassLoader(), new Class<?>[] { type }, new InvocationHandler() {
			public Object invoke(Object p, Method m, Object[] a) throws Throwable {
				// Every proxy reports ACTIVE, including the contexts.
				if (m.getName().equals("getState")) {
					return Bundle.ACTIVE;
				}
				if (m.getName().equals("hashCode")) {
					return System.identityHashCode(p);
				}
				if (m.getName().equals("equals")) {
					return p == a[0];
				}
				return handler == null ? null : handler.invoke(p, m, a);
			}
		});
	}

	public static Connection open(String name) throws Exception {
		System.setProperty("yss.db.url", "jdbc:h2:mem:" + name + ";MODE=Oracle;DB_CLOSE_DELAY=-1");
		System.setProperty("yss.db.driver", "org.h2.Driver");
		DbPoolFactory.getInstance().reset();
		// Unlike ClearDb.open, the connection comes from the platform's pool.
		Connection conn = DbPoolFactory.getInstance().getPool().getConnection();
		ClearRuntime.schemas(conn);
		return conn;
	}
}
