// Stand-in for the maker's class com.brabelor.framework.api.bundle.BaseActivator: registers a bundle's services from its META-INF/services files at start and withdraws them at stop.
package com.brabelor.framework.api.bundle;

import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.YssServiceFactory;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

public class BaseActivator implements BundleActivator {
    private static final Logger LOG = LogManager.getLogger(BaseActivator.class);

    /** References of services this bundle registered by hand, released at stop. */
    protected List<ServiceReference<?>> refServiceList = new ArrayList<ServiceReference<?>>();
    /** Implementation classes registered from META-INF/services. */
    protected List<String> classList = new ArrayList<String>();
    protected List<ServiceRegistration<?>> registrationList = new ArrayList<ServiceRegistration<?>>();
    protected BundleContextWrapper wrapper;
    /** Whether the bundle's service map is loaded apart from the shared one. */
    protected boolean loadServiceToNewMap = false;
    private volatile boolean servicesRegistered;

    public void start(BundleContext context) throws Exception {
        bind(context);
        if (!servicesRegistered) {
            registerService(context);
        }
        afterStart(context);
    }

    /** Makes the bundle's context known to the context factory and the service factory. */
    protected void bind(BundleContext context) {
        YssServiceFactory.setBundleContext(context);
        if (wrapper == null) {
            wrapper = new BundleContextWrapper(context);
            Object code = context.getBundle().getHeaders().get("Bundle-AppCode");
            wrapper.setAppCode(code != null ? code.toString() : context.getBundle().getSymbolicName());
        }
        YssContextFactory.getInstance().addBundleContext(this, wrapper);
    }

    public void stop(BundleContext context) throws Exception {
        unregisterServices(context);
        YssContextFactory.getInstance().removeBundleContext(getClass());
    }

    protected void unregisterServices(BundleContext context) {
        for (ServiceRegistration<?> reg : registrationList) {
            try {
                reg.unregister();
            } catch (IllegalStateException e) {
                // already gone with the bundle
            }
        }
        registrationList.clear();
        for (ServiceReference<?> ref : refServiceList) {
            if (ref != null) {
                try {
                    context.ungetService(ref);
                } catch (IllegalStateException e) {
                    // context no longer valid
                }
            }
        }
        refServiceList.clear();
        for (String implName : classList) {
            java.util.Iterator<com.brabelor.framework.api.service.ServiceMap> it = YssContextFactory.getInstance().getServiceMaps().values().iterator();
            while (it.hasNext()) {
                com.brabelor.framework.api.service.ServiceMap m = it.next();
                if (m.getServiceInfo() != null && implName.equals(m.getServiceInfo().getClassName())) it.remove();
            }
        }
        classList.clear();
        servicesRegistered = false;
    }

    /**
     * Registers, for every file META-INF/services/&lt;interface&gt; in the bundle, one instance of each
     * implementation class named in it (java.util.ServiceLoader format) under that interface.
     */
    protected void registerService(BundleContext context) throws Exception {
        bind(context);
        servicesRegistered = true;
        Bundle bundle = context.getBundle();
        Enumeration<URL> entries = bundle.findEntries("META-INF/services", "*", false);
        if (entries == null) return;
        List<String[]> pending = new ArrayList<String[]>();
        while (entries.hasMoreElements()) {
            URL url = entries.nextElement();
            String path = url.getPath();
            if (path.endsWith("/")) continue;
            String iface = path.substring(path.lastIndexOf('/') + 1);
            for (String implName : readServiceFile(url)) {
                pending.add(new String[] {iface, implName});
            }
        }
        // a service whose constructor asks for another service of the bundle is retried once that one is registered
        Map<String[], Throwable> failed = new java.util.LinkedHashMap<String[], Throwable>();
        boolean progress = true;
        while (!pending.isEmpty() && progress) {
            progress = false;
            failed.clear();
            for (String[] entry : new ArrayList<String[]>(pending)) {
                String iface = entry[0];
                String implName = entry[1];
                try {
                    Class<?> impl = bundle.loadClass(implName);
                    Object service = impl.newInstance();
                    // a menu service knows the bundle (application) that serves it
                    if (service instanceof com.brabelor.framework.api.mvc.biz.ServiceBus) {
                        ((com.brabelor.framework.api.mvc.biz.ServiceBus<?>) service).setBundlContext(wrapper);
                    }
                    registrationList.add(context.registerService(iface, service, null));
                    classList.add(implName);
                    putServiceMap(iface, implName, service);
                    // the service map: where a service interface is served (here, by this class on this node)
                    if (YssContextFactory.getInstance().getServiceMap(iface) == null) {
                        com.brabelor.framework.api.service.ServiceInfo info = new com.brabelor.framework.api.service.ServiceInfo();
                        info.setClassName(implName);
                        com.brabelor.framework.api.service.ServiceMap map = new com.brabelor.framework.api.service.ServiceMap();
                        map.setInterfaceName(iface);
                        map.setServiceInfo(info);
                        YssContextFactory.getInstance().getServiceMaps().put(iface, map);
                    }
                    pending.remove(entry);
                    progress = true;
                } catch (Throwable e) {
                    failed.put(entry, e);
                }
            }
        }
        for (Map.Entry<String[], Throwable> f : failed.entrySet()) {
            LOG.error("[" + bundle.getSymbolicName() + "] service " + f.getKey()[0] + " -> " + f.getKey()[1] + " not registered: " + f.getValue(), f.getValue());
        }
    }

    /** Makes the service known by its interface's simple name, with this application and the service's menu. */
    private void putServiceMap(String iface, String implName, Object service) {
        com.brabelor.framework.api.service.ServiceInfo info = new com.brabelor.framework.api.service.ServiceInfo();
        info.setClassName(implName);
        if (service instanceof com.brabelor.framework.api.mvc.biz.IService) {
            String menuId = ((com.brabelor.framework.api.mvc.biz.IService) service).getMenuId();
            if (menuId != null) info.setMenuId(menuId);
        }
        com.brabelor.framework.api.common.co.Application app = new com.brabelor.framework.api.common.co.Application();
        app.setAppCode(wrapper.getAppCode());
        app.setIp(System.getProperty("yss.host", "127.0.0.1"));
        app.setPort(System.getProperty("yss.http.port", System.getProperty("org.osgi.service.http.port", "")));
        com.brabelor.framework.api.service.ServiceMap map = new com.brabelor.framework.api.service.ServiceMap();
        map.setInterfaceName(iface);
        map.setApp(app);
        map.setServiceInfo(info);
        YssContextFactory.getInstance().getServiceMaps().put(iface.substring(iface.lastIndexOf('.') + 1), map);
    }

    static List<String> readServiceFile(URL url) throws java.io.IOException {
        List<String> names = new ArrayList<String>();
        BufferedReader r = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
        try {
            String line;
            while ((line = r.readLine()) != null) {
                int hash = line.indexOf('#');
                if (hash >= 0) line = line.substring(0, hash);
                line = line.trim();
                if (line.length() > 0 && !names.contains(line)) names.add(line);
            }
        } finally {
            r.close();
        }
        return names;
    }

    /** Called once the bundle's services are registered. */
    protected void afterStart(BundleContext context) {
    }

    /** Whether every bundle of the node (fragments aside) is active. */
    public static boolean allBundleStarted() {
        for (BundleContextWrapper w : YssContextFactory.getInstance().getBundleContexts()) {
            BundleContext bc = w.getBundleContext();
            try {
                if (bc == null || bc.getBundle().getState() != Bundle.ACTIVE) continue;
                for (Bundle b : bc.getBundles()) {
                    if (b.getHeaders().get("Fragment-Host") == null && b.getState() != Bundle.ACTIVE) return false;
                }
                return true;
            } catch (IllegalStateException e) {
                // context of a stopped bundle: try another
            }
        }
        return false;
    }
}
