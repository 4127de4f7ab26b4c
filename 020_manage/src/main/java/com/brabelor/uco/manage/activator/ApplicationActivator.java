/*
 * Bundle activator that registers ManageService under IManageService, puts four manage servlets on
 * the HttpService, and takes them off again. Both steps share the servlets map: afterStart fills
 * it, and doStop reads its aliases to unregister them and then empties it, each under the map's
 * lock.
 */
package com.brabelor.uco.manage.activator;

import com.brabelor.framework.api.bundle.BaseApplicationActivator;
import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.manage.IManageService;
import com.brabelor.uco.manage.service.impl.ManageService;
import com.brabelor.uco.manage.servlet.ApplicationManageServlet;
import com.brabelor.uco.manage.servlet.BundleOperServlet;
import com.brabelor.uco.manage.servlet.BundleUploadServlet;
import com.brabelor.uco.manage.servlet.WebContainerServlet;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServlet;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.service.http.HttpService;

/**
 * Activator of the manage bundle. Its bundle context is the one the bundle servlets install,
 * start, stop and uninstall bundles with; after start it registers the manage servlets on the
 * HttpService and withdraws them at stop.
 */
public class ApplicationActivator extends BaseApplicationActivator {

	private static final Logger LOG = LogManager.getLogger(ApplicationActivator.class);

	/** Alias of each servlet on the HttpService. */
	private final Map<String, HttpServlet> servlets = new LinkedHashMap<String, HttpServlet>();

	/**
	 * Registers the service under the interface name and records the same name as the manage
	 * interface of this application's context.
	 */
	@Override
	protected void registerManageInterface(BundleContext context) {
		IManageService manageService = new ManageService();
		context.registerService(IManageService.class.getName(), manageService, null);
		Context appContext = YssContextFactory.getInstance().getAppContext(this.getClass());
		appContext.setManageInterface(IManageService.class.getName());
	}

	/**
	 * Left empty: this bundle registers no bundle operation interface.
	 */
	@Override
	protected void registerBundleOperInterface(BundleContext context) {
	}

	@Override
	protected void afterStart(BundleContext context) {
		ServiceReference<HttpService> sr = context.getServiceReference(HttpService.class);
		// Without an HttpService nothing is put in the map, so a later doStop has nothing to
		// unregister.
		if (sr == null) {
			LOG.error("未找到HttpService，管理servlet未注册");
			return;
		}
		HttpService hs = context.getService(sr);
		synchronized (servlets) {
			// The LinkedHashMap keeps this order for both registration and unregistration.
			servlets.put("/manage/application", new ApplicationManageServlet());
			servlets.put("/manage/bundleOper", new BundleOperServlet());
			servlets.put("/manage/bundleUpload", new BundleUploadServlet());
			servlets.put("/manage/webContainer", new WebContainerServlet());
			for (Map.Entry<String, HttpServlet> e : servlets.entrySet()) {
				// A failed alias is logged and stays in the map, and the remaining aliases are
				// still registered.
				try {
					hs.registerServlet(e.getKey(), e.getValue(), null, null);
				} catch (Exception ex) {
					LOG.error("注册servlet " + e.getKey() + " 失败", ex);
				}
			}
		}
	}

	@Override
	protected void doStop(BundleContext context) {
		ServiceReference<HttpService> sr = context.getServiceReference(HttpService.class);
		if (sr == null) {
			return;
		}
		HttpService hs = context.getService(sr);
		synchronized (servlets) {
			for (String alias : servlets.keySet()) {
				try {
					// An alias whose registration failed throws IllegalArgumentException here; it
					// is ignored so the rest are still unregistered.
					hs.unregister(alias);
				} catch (IllegalArgumentException e) {
					// not registered
				}
			}
			// Emptied so that a later afterStart starts from no aliases.
			servlets.clear();
		}
	}
}
