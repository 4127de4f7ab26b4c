// Stand-in for the maker's class com.brabelor.fast.webplus.support.activator.BaseWebPlusActivator: starts a web-plus application bundle and serves its web-plus servlets (its BaseServlet classes) on the HttpService under /webplus + the servlet's bundle path; as the maker's REST server did, it publishes the bundle's REST controllers (AbstractBaseController classes of an interface with @RestfulClient) with Jersey under /serviceId/serviceMapId + the method's @Path.
package com.brabelor.fast.webplus.support.activator;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.support.jaxrs.FastJsonProvider;
import com.brabelor.fast.webplus.support.servlet.BaseServlet;
import com.brabelor.framework.api.bundle.BaseApplicationActivator;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.restful.annotations.RestfulClient;
import com.brabelor.framework.api.restful.base.AbstractBaseController;

import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.MessageBodyReader;

import org.glassfish.jersey.server.ResourceConfig;
import org.glassfish.jersey.server.ServerProperties;
import org.glassfish.jersey.server.model.Resource;
import org.glassfish.jersey.servlet.ServletContainer;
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
		for (Class<?> controller : findClasses(context.getBundle(), AbstractBaseController.class)) {
			for (Class<?> face : controller.getInterfaces()) {
				RestfulClient client = face.getAnnotation(RestfulClient.class);
				// a controller whose methods carry no JAX-RS annotations is no REST resource
				Resource.Builder resource = client == null ? null : Resource.builder(controller);
				if (resource == null) {
					continue;
				}
				String alias = "/" + client.serviceId() + "/" + client.serviceMapId();
				try {
					// JAX-RS takes one body a method: a method of several plain parameters is kept, with its first only
					ResourceConfig config = new ResourceConfig().registerResources(resource.path("/").build()).register(FastJsonProvider.class).register(JsonText.class)
							.property(ServerProperties.RESOURCE_VALIDATION_IGNORE_ERRORS, true);
					hs.registerServlet(alias, new ServletContainer(config), null, null);
					aliases.add(alias);
				} catch (Exception e) {
					LOG.error("REST controller " + alias + " not published", e);
				}
			}
		}
		for (Class<?> clazz : findClasses(context.getBundle(), BaseServlet.class)) {
			BaseServlet servlet;
			try {
				servlet = (BaseServlet) clazz.newInstance();
			} catch (Throwable e) {
				continue;
			}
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

	/** A JSON body of a method that takes text is read by JSON's rules, as any other: the body "a" is the text a. */
	@Consumes(MediaType.APPLICATION_JSON)
	public static class JsonText implements MessageBodyReader<String> {
		public boolean isReadable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
			return type == String.class;
		}

		public String readFrom(Class<String> type, Type genericType, Annotation[] annotations, MediaType mediaType,
				MultivaluedMap<String, String> headers, InputStream in) throws java.io.IOException {
			return JSON.parseObject(in, StandardCharsets.UTF_8, String.class);
		}
	}

	/** The concrete classes of the bundle that are of the type. */
	private List<Class<?>> findClasses(Bundle bundle, Class<?> type) {
		List<Class<?>> classes = new ArrayList<Class<?>>();
		Enumeration<URL> entries = bundle.findEntries("/", "*.class", true);
		while (entries != null && entries.hasMoreElements()) {
			String path = entries.nextElement().getPath();
			if (path.indexOf('$') >= 0) {
				continue;
			}
			String name = path.substring(path.startsWith("/") ? 1 : 0, path.length() - ".class".length()).replace('/', '.');
			try {
				Class<?> clazz = bundle.loadClass(name);
				if (type.isAssignableFrom(clazz) && !Modifier.isAbstract(clazz.getModifiers()) && !clazz.isInterface()) {
					classes.add(clazz);
				}
			} catch (Throwable e) {
				// a class that can't be loaded here is none of this bundle's
			}
		}
		return classes;
	}
}
