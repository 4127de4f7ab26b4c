// Stand-in for the maker's class com.brabelor.framework.util.ServiceMapUtil: the service map entries of an interface, built from the OSGi service registry of this node.
package com.brabelor.framework.util;

import com.brabelor.framework.api.bundle.BundleContextWrapper;
import com.brabelor.framework.api.common.co.Application;
import com.brabelor.framework.api.common.pi.IApplication;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.distributed.ServiceLocation;
import com.brabelor.framework.api.service.ServiceInfo;
import com.brabelor.framework.api.service.ServiceMap;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

public class ServiceMapUtil {

	/** One entry per registered service of the interface; all of them run on this node. */
	public static Set<ServiceMap> getServiceMaps(Class<?> clazz) {
		Set<ServiceMap> set = new LinkedHashSet<ServiceMap>();
		BundleContext bc = registry();
		if (bc == null) {
			return set;
		}
		ServiceReference<?>[] refs;
		try {
			refs = bc.getAllServiceReferences(clazz.getName(), null);
		} catch (Exception e) {
			return set;
		}
		if (refs == null) {
			return set;
		}
		Application node = currentNode();
		for (ServiceReference<?> ref : refs) {
			Object service = bc.getService(ref);
			if (service == null) {
				continue;
			}
			ServiceInfo info = new ServiceInfo();
			info.setClassName(service.getClass().getName());
			ServiceMap map = new ServiceMap();
			map.setInterfaceName(clazz.getName());
			map.setLocation(ServiceLocation.LOCAL);
			map.setApp(node);
			map.setServiceInfo(info);
			set.add(map);
			bc.ungetService(ref);
		}
		return set;
	}

	/** The entries of the interface on nodes serving the product line: this node's, if it serves it. */
	public static Set<ServiceMap> getServiceMapsByProductLine(Class<?> clazz, ProductLine productLine) {
		List<ProductLine> lines = AppContext.getInstance().getCurrentNode().getProductLines();
		if (lines == null || !lines.contains(productLine)) {
			return new LinkedHashSet<ServiceMap>();
		}
		return getServiceMaps(clazz);
	}

	/** A live bundle context of a started application: the registry is the same from any of them. */
	private static BundleContext registry() {
		for (BundleContextWrapper w : YssContextFactory.getInstance().getBundleContexts()) {
			BundleContext bc = w.getBundleContext();
			try {
				if (bc != null && bc.getBundle().getState() == Bundle.ACTIVE) {
					return bc;
				}
			} catch (IllegalStateException e) {
				// context of a stopped bundle
			}
		}
		return null;
	}

	private static Application currentNode() {
		Application app = new Application();
		IApplication platform = YssContextFactory.getInstance().getPlatformInfo();
		if (platform != null) {
			app.setIp(platform.getIp());
			app.setPort(platform.getPort());
		} else {
			app.setIp("127.0.0.1");
			app.setPort(System.getProperty("org.osgi.service.http.port", "8080"));
		}
		return app;
	}
}
