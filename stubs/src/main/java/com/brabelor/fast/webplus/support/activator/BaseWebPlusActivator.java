// Stand-in for the maker's class com.brabelor.fast.webplus.support.activator.BaseWebPlusActivator: starts a web-plus application bundle and serves its web-plus servlets (its BaseServlet classes) on the HttpService under /webplus + the servlet's bundle path.
package com.brabelor.fast.webplus.support.activator;

import com.brabelor.fast.webplus.support.servlet.BaseServlet;
import com.brabelor.framework.api.bundle.BaseApplicationActivator;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;

import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.service.http.HttpService;

public abstract class BaseWebPlusActivator extends BaseApplicationActivator {

	private static final Logger LOG = LogManager.getLogger(BaseWebPlusActivator.class);

	/** Root of every web-plus page. */
	public static final String WEBPLUS_ROOT = "/webplus";

	private final List<String> aliases = new ArrayList<String>();

	/** A class of the bundle, to find the bundle by. */
	protected abstract Class<?> getBundleClass();

	@Override
	protected void afterStart(BundleContext context) {
		ServiceReference<HttpService> sr = context.getServiceReference(HttpService.class);
		if (sr == null) {
			LOG.error("HttpService not available, web-plus servlets of " + context.getBundle().getSymbolicName() + " not served");
			return;
		}
		HttpService hs = context.getService(sr);
		for (BaseServlet servlet : findServlets(context.getBundle())) {
			String alias = WEBPLUS_ROOT + servlet.getBundlePath();
			try {
				hs.registerServlet(alias, servlet, null, null);
				aliases.add(alias);
			} catch (org.osgi.service.http.NamespaceException taken) {
				// several servlets of a bundle may share a bundle path: the later ones are told apart by their function code
				String own = alias + "/" + servlet.getFuncCode();
				try {
					hs.registerServlet(own, servlet, null, null);
					aliases.add(own);
				} catch (Exception e) {
					LOG.error("web-plus servlet " + own + " not registered", e);
				}
			} catch (Exception e) {
				LOG.error("web-plus servlet " + alias + " not registered", e);
			}
		}
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		ServiceReference<HttpService> sr = context.getServiceReference(HttpService.class);
		if (sr != null) {
			HttpService hs = context.getService(sr);
			for (String alias : aliases) {
				try {
					hs.unregister(alias);
				} catch (IllegalArgumentException e) {
					// already gone
				}
			}
		}
		aliases.clear();
		super.stop(context);
	}

	/** One instance of each concrete BaseServlet class in the bundle. */
	private List<BaseServlet> findServlets(Bundle bundle) {
		List<BaseServlet> servlets = new ArrayList<BaseServlet>();
		Enumeration<URL> entries = bundle.findEntries("/", "*.class", true);
		while (entries != null && entries.hasMoreElements()) {
			String path = entries.nextElement().getPath();
			if (path.indexOf('$') >= 0) {
				continue;
			}
			String name = path.substring(path.startsWith("/") ? 1 : 0, path.length() - ".class".length()).replace('/', '.');
			try {
				Class<?> clazz = bundle.loadClass(name);
				if (BaseServlet.class.isAssignableFrom(clazz) && !Modifier.isAbstract(clazz.getModifiers())) {
					servlets.add((BaseServlet) clazz.newInstance());
				}
			} catch (Throwable e) {
				// a class that can't be loaded here is not a servlet of this bundle
			}
		}
		return servlets;
	}
}
