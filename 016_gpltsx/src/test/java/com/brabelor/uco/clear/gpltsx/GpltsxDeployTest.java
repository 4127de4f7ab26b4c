/*
 * Drives the deploy admin through an upload and an uninstall without a real OSGi framework. The
 * admin class is defined by a private loader that is also a bundle reference, so the bundle
 * context the admin reaches is a proxy that keeps installed plug-ins in a list. The uploaded file
 * is a proxy that writes a jar holding only a manifest for 016_gpltsx. After install, GPLTSX must
 * have one row in T_C_IC_DETAIL. After uninstalling by symbolic name, both that count and the
 * installed list must be zero.
 */
package com.brabelor.uco.clear.gpltsx;

import static org.junit.Assert.assertEquals;

import com.brabelor.uco.clear.ClearRuntime;
import com.brabelor.uco.clear.admin.DeployAdmin;
import com.brabelor.uco.clear.gpltsx.activator.GpltsxActivator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.apache.commons.fileupload.FileItem;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleReference;

/**
 * 清算插件的部署（/clear/bundle 的 DeployAdmin，在 013 的 bundle 里）：安装上传的插件后登记它的清算接口，卸载前移除
 */
public class GpltsxDeployTest {
	/**
	 * Bundles added by the proxy context's installBundle; getBundles returns them, and the
	 * plug-in's uninstall empties the list.
	 */
	private final List<Bundle> installed = new ArrayList<Bundle>();

	@Test
	public void anInstalledPluginIsFiledAndAnUninstalledOneRemoved() throws Exception {
		Connection conn = ClearRuntime.start("gpltsxdeploy", null, null);
		// Defining DeployAdmin in BundleLoader makes that loader the class's loader, which gives
		// the admin a BundleReference leading to the proxy context.
		Object admin = new BundleLoader().loadClass(DeployAdmin.class.getName()).newInstance();
		// Only write, getName and isFormField get answers; every other FileItem method returns
		// null.
		FileItem upload = proxy(FileItem.class, new InvocationHandler() {
			public Object invoke(Object p, Method m, Object[] a) throws Exception {
				if (m.getName().equals("write")) {
					Manifest mf = new Manifest();
					mf.getMainAttributes().putValue("Manifest-Version", "1.0");
					mf.getMainAttributes().putValue("Bundle-SymbolicName", "016_gpltsx");
					mf.getMainAttributes().putValue("Bundle-Category", "YSSAPP");
					// The jar has no entries besides its manifest, which carries the symbolic name
					// and category.
					new JarOutputStream(new FileOutputStream((File) a[0]), mf).close();
				}
				return m.getName().equals("getName") ? "016_gpltsx.jar" : m.getName().equals("isFormField") ? false : null;
			}
		});
		try {
			// Called by reflection because this DeployAdmin class comes from BundleLoader, not
			// from the test's own loader.
			admin.getClass().getMethod("install", List.class).invoke(admin, Collections.singletonList(upload));
		} catch (InvocationTargetException e) {
			assertEquals("[\"[016_gpltsx.jar]安装完成.\"]", e.getCause().getMessage()); // each file's result, a good one too
		}
		assertEquals(1, interfaces(conn));
		// The cast to Object passes the array as the single argument instead of spreading it as
		// varargs.
		admin.getClass().getMethod("uninstallByCodes", String[].class).invoke(admin, (Object) new String[] { "016_gpltsx" });
		// Adding the list size lets one assertion cover both the removed interface row and the
		// plug-in's uninstall.
		assertEquals(0, interfaces(conn) + installed.size());
		conn.close();
	}

	/**
	 * Counts the interface detail rows filed under GPLTSX.
	 */
	private static int interfaces(Connection conn) throws Exception {
		ResultSet rs = conn.createStatement().executeQuery("SELECT COUNT(*) FROM T_C_IC_DETAIL WHERE C_IC_CODE = 'GPLTSX'");
		rs.next();
		return rs.getInt(1);
	}

	/** 013's bundle class loader for DeployAdmin: its bundle's context installs the plug-in (this part's classes) */
	private class BundleLoader extends ClassLoader implements BundleReference {
		BundleLoader() {
			// The parent is the test's loader, so every class except DeployAdmin resolves as usual
			// through it.
			super(GpltsxDeployTest.class.getClassLoader());
		}

		protected synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			// Anything other than DeployAdmin is delegated, and once DeployAdmin is defined the
			// loaded class is returned, so it is defined only once per loader.
			if (!name.equals(DeployAdmin.class.getName()) || findLoadedClass(name) != null) {
				return findLoadedClass(name) != null ? findLoadedClass(name) : super.loadClass(name, resolve);
			}
			try {
				// Reads DeployAdmin's bytes from the parent's resources one byte at a time, then
				// defines them here so this loader owns the class.
				InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class");
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				for (int c = in.read(); c >= 0; c = in.read()) {
					out.write(c);
				}
				return defineClass(name, out.toByteArray(), 0, out.size());
			} catch (Exception e) {
				throw new ClassNotFoundException(name, e);
			}
		}

		/**
		 * Returns a bundle that only answers getBundleContext, with a context whose installBundle
		 * adds a new plug-in proxy and returns the first one in the list.
		 */
		public Bundle getBundle() {
			final BundleContext context = proxy(BundleContext.class, new InvocationHandler() {
				public Object invoke(Object p, Method m, Object[] a) {
					if (m.getName().equals("installBundle")) {
						installed.add(plugin());
						return installed.get(0);
					}
					return m.getName().equals("getBundles") ? installed.toArray(new Bundle[0]) : null;
				}
			});
			return proxy(Bundle.class, new InvocationHandler() {
				public Object invoke(Object p, Method m, Object[] a) {
					return m.getName().equals("getBundleContext") ? context : null;
				}
			});
		}
	}

	/**
	 * A plug-in bundle reporting 016_gpltsx, state RESOLVED and empty headers; uninstall empties
	 * the installed list.
	 */
	private Bundle plugin() {
		return proxy(Bundle.class, new InvocationHandler() {
			public Object invoke(Object p, Method m, Object[] a) {
				String n = m.getName();
				if (n.equals("uninstall")) {
					installed.clear();
				}
				return n.equals("getSymbolicName") ? "016_gpltsx" : n.equals("getState") ? Bundle.RESOLVED
						: n.equals("getHeaders") ? new Hashtable<String, String>()
						: n.equals("getEntry") ? GpltsxActivator.class.getResource("/" + a[0]) : null;
			}
		});
	}

	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> type, InvocationHandler handler) {
		return (T) Proxy.newProxyInstance(GpltsxDeployTest.class.getClassLoader(), new Class<?>[] { type }, handler);
	}
}
