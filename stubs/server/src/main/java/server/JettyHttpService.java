// Stand-in for the application server's OSGi HttpService: serves the servlets and resources that bundles register,
// under one Jetty 8 context, through a dispatching servlet (one HttpService instance per calling bundle).
package server;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;

import org.osgi.framework.Bundle;
import org.osgi.framework.ServiceFactory;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.http.HttpContext;
import org.osgi.service.http.HttpService;
import org.osgi.service.http.NamespaceException;

public class JettyHttpService extends HttpServlet implements ServiceFactory<HttpService> {
	private static final long serialVersionUID = 1L;

	/** What one alias serves: a servlet, or resources under a name. */
	private static class Registration {
		Bundle owner;
		Servlet servlet;
		String resourceName;
		HttpContext context;
	}

	private final Map<String, Registration> aliases = new ConcurrentHashMap<String, Registration>();

	@Override
	protected void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		String path = req.getPathInfo() == null ? "/" : req.getPathInfo();
		String alias = path;
		Registration reg = aliases.get(alias);
		while (reg == null && alias.lastIndexOf('/') > 0) {
			alias = alias.substring(0, alias.lastIndexOf('/'));
			reg = aliases.get(alias);
		}
		if (reg == null) {
			reg = aliases.get("/");
			alias = "";
		}
		if (reg == null || !reg.context.handleSecurity(req, resp)) {
			if (!resp.isCommitted()) {
				resp.sendError(HttpServletResponse.SC_NOT_FOUND);
			}
			return;
		}
		final String servletPath = alias;
		final String pathInfo = path.length() > alias.length() ? path.substring(alias.length()) : null;
		if (reg.servlet != null) {
			// the servlet runs with its bundle's class loader as the context class loader
			ClassLoader ccl = Thread.currentThread().getContextClassLoader();
			Thread.currentThread().setContextClassLoader(reg.servlet.getClass().getClassLoader());
			try {
				reg.servlet.service(new HttpServletRequestWrapper(req) {
					@Override
					public String getServletPath() {
						return servletPath;
					}

					@Override
					public String getPathInfo() {
						return pathInfo;
					}
				}, resp);
			} finally {
				Thread.currentThread().setContextClassLoader(ccl);
			}
			return;
		}
		String name = reg.resourceName + (pathInfo == null ? "" : pathInfo);
		URL url = reg.context.getResource(name);
		if (url == null || name.endsWith("/")) {
			resp.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		String mime = reg.context.getMimeType(name);
		resp.setContentType(mime != null ? mime : getServletContext().getMimeType(name));
		InputStream in = url.openStream();
		try {
			OutputStream out = resp.getOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			in.close();
		}
	}

	@Override
	public HttpService getService(final Bundle bundle, ServiceRegistration<HttpService> registration) {
		return new HttpService() {
			// Unlike the OSGi HttpService, which rejects a malformed alias with
			// IllegalArgumentException and a servlet object already registered under another alias
			// with ServletException, this stub checks only that the alias is not taken.
			public void registerServlet(String alias, Servlet servlet, @SuppressWarnings("rawtypes") Dictionary initparams,
					HttpContext context) throws ServletException, NamespaceException {
				Registration reg = register(bundle, alias, context);
				servlet.init(config(servlet, initparams));
				reg.servlet = servlet;
				aliases.put(alias, reg);
			}

			public void registerResources(String alias, String name, HttpContext context) throws NamespaceException {
				// An alias containing "*" is only logged here, with nothing registered and no
				// exception, whereas the OSGi HttpService rejects an invalid alias with
				// IllegalArgumentException.
				if (alias.contains("*")) {
					// not a valid alias: its prefix is served already, so the call is only noted
					System.out.println("HttpService: alias " + alias + " is served through " + alias.substring(0, alias.indexOf("/*")));
					return;
				}
				Registration reg = register(bundle, alias, context);
				reg.resourceName = name.endsWith("/") ? name.substring(0, name.length() - 1) : name;
				aliases.put(alias, reg);
			}

			// An alias with no registration is ignored, and one registered by another bundle is
			// removed as well, whereas the OSGi HttpService throws IllegalArgumentException in
			// both cases.
			public void unregister(String alias) {
				Registration reg = aliases.remove(alias);
				if (reg != null && reg.servlet != null) {
					reg.servlet.destroy();
				}
			}

			public HttpContext createDefaultHttpContext() {
				return defaultContext(bundle);
			}
		};
	}

	@Override
	public void ungetService(Bundle bundle, ServiceRegistration<HttpService> registration, HttpService service) {
		for (Map.Entry<String, Registration> e : aliases.entrySet()) {
			if (e.getValue().owner == bundle) {
				service.unregister(e.getKey());
			}
		}
	}

	private Registration register(Bundle bundle, String alias, HttpContext context) throws NamespaceException {
		if (aliases.containsKey(alias)) {
			throw new NamespaceException("alias already registered: " + alias);
		}
		Registration reg = new Registration();
		reg.owner = bundle;
		reg.context = context != null ? context : defaultContext(bundle);
		System.out.println("HttpService: " + bundle.getSymbolicName() + " registers " + alias);
		return reg;
	}

	private ServletConfig config(final Servlet servlet, @SuppressWarnings("rawtypes") final Dictionary initparams) {
		final ServletContext sc = getServletContext();
		return new ServletConfig() {
			public String getServletName() {
				return servlet.getClass().getName();
			}

			public ServletContext getServletContext() {
				return sc;
			}

			public String getInitParameter(String name) {
				return initparams == null ? null : (String) initparams.get(name);
			}

			@SuppressWarnings("unchecked")
			public Enumeration<String> getInitParameterNames() {
				return initparams == null ? new Hashtable<String, String>().keys() : initparams.keys();
			}
		};
	}

	private static HttpContext defaultContext(final Bundle bundle) {
		return new HttpContext() {
			public boolean handleSecurity(HttpServletRequest request, HttpServletResponse response) {
				return true;
			}

			public URL getResource(String name) {
				return bundle.getResource(name.startsWith("/") ? name.substring(1) : name);
			}

			public String getMimeType(String name) {
				return null;
			}
		};
	}
}
