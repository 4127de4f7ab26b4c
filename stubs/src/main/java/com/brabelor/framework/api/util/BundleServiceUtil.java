// Stand-in for the maker's class com.brabelor.framework.api.util.BundleServiceUtil: a service from the registry, seen through an application's bundle context.
package com.brabelor.framework.api.util;

import com.brabelor.framework.api.bundle.BundleContextWrapper;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.service.YssServiceFactory;
import org.osgi.framework.ServiceReference;

public class BundleServiceUtil {

    public static Object getService(Class<?> clazz, Class<?> activatorClass) {
        return getService(clazz.getName(), activatorClass);
    }

    /** The service registered under the interface name; null when none is. */
    public static Object getService(String interfaceName, Class<?> activatorClass) {
        if (interfaceName == null) {
            return null;
        }
        BundleContextWrapper bc = YssContextFactory.getInstance().getBundleContext(activatorClass);
        if (bc != null && bc.getBundleContext() != null) {
            ServiceReference<?> ref = bc.getServiceReference(interfaceName);
            return ref == null ? null : bc.getService(ref);
        }
        try {
            return YssServiceFactory.getInstance().createService(interfaceName);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
