// Stand-in for the maker's class com.brabelor.framework.api.service.YssServiceFactory: looks services up in the OSGi service registry (java.util.ServiceLoader outside OSGi).
package com.brabelor.framework.api.service;

import com.brabelor.framework.api.busoperservice.BaseOper;
import com.brabelor.framework.api.exception.YssRuntimeException;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;

public class YssServiceFactory {
    /** Service property that names a service among several of one interface. */
    public static final String SERVICE_ID = "serviceId";

    private static final YssServiceFactory INSTANCE = new YssServiceFactory();
    /** A bundle context to reach the registry with; set by the base activators (this class may sit on the class path). */
    private static volatile BundleContext registryContext;
    private final Map<String, Object> singletons = new ConcurrentHashMap<String, Object>();

    public static YssServiceFactory getInstance() { return INSTANCE; }

    /** Remembers the framework's own (system bundle) context, which stays valid while bundles come and go. */
    public static void setBundleContext(BundleContext context) {
        if (context == null) return;
        BundleContext system = null;
        try {
            Bundle sys = context.getBundle(0);
            system = sys == null ? null : sys.getBundleContext();
        } catch (RuntimeException e) {
            // context already invalid
        }
        registryContext = system != null ? system : context;
    }

    private static BundleContext context() {
        BundleContext bc = registryContext;
        if (bc != null) {
            try {
                int state = bc.getBundle().getState();
                if (state == Bundle.ACTIVE || state == Bundle.STARTING || state == Bundle.STOPPING) return bc;
            } catch (IllegalStateException e) {
                // stale context
            }
        }
        Bundle b = FrameworkUtil.getBundle(YssServiceFactory.class);
        if (b != null && b.getBundleContext() != null) return b.getBundleContext();
        return null;
    }

    private static List<Object> lookup(String interfaceName, String filter) {
        List<Object> found = new ArrayList<Object>();
        BundleContext bc = context();
        if (bc == null) return found;
        try {
            ServiceReference<?>[] refs = bc.getAllServiceReferences(interfaceName, filter);
            if (refs != null) {
                java.util.Arrays.sort(refs, java.util.Collections.reverseOrder());
                for (ServiceReference<?> ref : refs) {
                    Object s = bc.getService(ref);
                    if (s != null) found.add(s);
                }
            }
        } catch (InvalidSyntaxException e) {
            throw new YssRuntimeException("bad service filter " + filter, e);
        } catch (IllegalStateException e) {
            registryContext = null;
        }
        return found;
    }

    /** Every service registered under the interface name (highest ranking first). */
    public List<Object> getServices(String interfaceName) {
        return lookup(interfaceName, null);
    }

    private static <T> List<T> loadLocal(Class<T> clazz) {
        List<T> list = new ArrayList<T>();
        ClassLoader[] loaders = {clazz.getClassLoader(), Thread.currentThread().getContextClassLoader()};
        for (ClassLoader cl : loaders) {
            if (cl == null) continue;
            Iterator<T> it = ServiceLoader.load(clazz, cl).iterator();
            while (it.hasNext()) list.add(it.next());
            if (!list.isEmpty()) break;
        }
        return list;
    }

    private static String simpleName(Object o) { return o.getClass().getSimpleName(); }

    /**
     * A service of the interface: the registered one of highest ranking, else a new ServiceLoader instance. A listener
     * is an optional hook: where no application registers one, there is none (null), as its callers expect. A business
     * operation (BaseOper) keeps the records of its run, so each call gets a new one of the registered one's class.
     */
    public <T> T createService(Class<T> clazz) {
        List<Object> found = lookup(clazz.getName(), null);
        if (!found.isEmpty() && found.get(0) instanceof BaseOper) {
            try {
                return clazz.cast(found.get(0).getClass().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new YssRuntimeException("服务[" + clazz.getName() + "] 不能创建：" + e.getMessage(), e);
            }
        }
        if (!found.isEmpty()) return clazz.cast(found.get(0));
        List<T> local = loadLocal(clazz);
        if (!local.isEmpty()) return local.get(0);
        if (clazz.getSimpleName().endsWith("Listener")) return null;
        throw new YssRuntimeException("服务[" + clazz.getName() + "] 没有注册到OSGI服务中心，请确定是否已启动提供它的组件");
    }

    /** A service by interface name, full or simple. */
    @SuppressWarnings("unchecked")
    public <T> T createService(String interfaceName) {
        List<Object> found = lookup(interfaceName, null);
        if (found.isEmpty() && interfaceName != null && interfaceName.indexOf('.') < 0) {
            BundleContext bc = context();
            if (bc != null) {
                for (Bundle b : bc.getBundles()) {
                    ServiceReference<?>[] refs = b.getRegisteredServices();
                    if (refs == null) continue;
                    for (ServiceReference<?> ref : refs) {
                        for (String name : (String[]) ref.getProperty("objectClass")) {
                            if (name.endsWith("." + interfaceName)) {
                                Object s = bc.getService(ref);
                                if (s != null) return (T) s;
                            }
                        }
                    }
                }
            }
        }
        if (!found.isEmpty()) return (T) found.get(0);
        throw new YssRuntimeException("服务[" + interfaceName + "] 没有注册到OSGI服务中心，请确定是否已启动提供它的组件");
    }

    /** The service a service map entry names (its interface, implemented by its class). */
    public Object createService(ServiceMap serviceMap) {
        String impl = serviceMap.getServiceInfo() == null ? null : serviceMap.getServiceInfo().getClassName();
        if (impl != null) return createLocalServiceByImplClass(serviceMap.getInterfaceName(), impl);
        return createService(serviceMap.getInterfaceName());
    }

    /** One shared instance of the interface's service. */
    public <T> T getSingletonService(Class<T> clazz) {
        List<Object> found = lookup(clazz.getName(), null);
        if (!found.isEmpty()) return clazz.cast(found.get(0));
        Object s = singletons.get(clazz.getName());
        if (s == null) {
            s = createService(clazz);
            singletons.put(clazz.getName(), s);
        }
        return clazz.cast(s);
    }

    /** The service of the interface registered with property serviceId=id (or whose class is named id); null if none. */
    public <T> T getSingletonService(Class<T> clazz, String id) {
        String key = clazz.getName() + "#" + id;
        Object s = singletons.get(key);
        if (s != null) return clazz.cast(s);
        T t = findById(clazz, id);
        if (t != null) singletons.put(key, t);
        return t;
    }

    public <T> T createServiceByServiceId(Class<T> clazz, String id) {
        T t = findById(clazz, id);
        if (t == null) throw new YssRuntimeException("服务[" + clazz.getName() + "/" + id + "] 没有注册到OSGI服务中心");
        return t;
    }

    private <T> T findById(Class<T> clazz, String id) {
        if (id == null) return null;
        List<Object> found = lookup(clazz.getName(), "(" + SERVICE_ID + "=" + id.replace("(", "\\(").replace(")", "\\)").replace("*", "\\*") + ")");
        if (!found.isEmpty()) return clazz.cast(found.get(0));
        for (Object o : lookup(clazz.getName(), null)) {
            if (id.equals(simpleName(o)) || id.equals(o.getClass().getName())) return clazz.cast(o);
        }
        BundleContext bc = context();
        if (bc != null) {
            try {
                ServiceReference<?>[] refs = bc.getAllServiceReferences(null, null);
                for (int i = 0; refs != null && i < refs.length; i++) {
                    boolean named = false;
                    for (String n : (String[]) refs[i].getProperty("objectClass")) {
                        named |= n.equals(id) || n.endsWith("." + id);
                    }
                    if (!named) continue;
                    Object o = bc.getService(refs[i]);
                    if (clazz.isInstance(o)) return clazz.cast(o);
                }
            } catch (InvalidSyntaxException e) {
                // not reached: no filter
            }
        }
        for (T o : loadLocal(clazz)) {
            if (id.equals(simpleName(o)) || id.equals(o.getClass().getName())) return o;
        }
        return null;
    }

    /** The service of the interface implemented by the named class; a new instance of it if none is registered. */
    public <T> T createServiceByImplClass(Class<T> clazz, String implClassName) {
        return clazz.cast(createLocalServiceByImplClass(clazz.getName(), implClassName));
    }

    public Object createLocalServiceByImplClass(String interfaceName, String implClassName) {
        for (Object o : lookup(interfaceName, null)) {
            if (o.getClass().getName().equals(implClassName)) return o;
        }
        BundleContext bc = context();
        if (bc != null) {
            ServiceReference<?>[] refs = null;
            try {
                refs = bc.getAllServiceReferences(interfaceName, null);
            } catch (InvalidSyntaxException e) {
                // not reached: no filter
            }
            if (refs != null) {
                for (ServiceReference<?> ref : refs) {
                    try {
                        return ref.getBundle().loadClass(implClassName).newInstance();
                    } catch (Exception e) {
                        // not in this bundle
                    }
                }
            }
            for (Bundle b : bc.getBundles()) {
                try {
                    return b.loadClass(implClassName).newInstance();
                } catch (Throwable e) {
                    // try the next bundle
                }
            }
        }
        try {
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            return Class.forName(implClassName, true, cl != null ? cl : YssServiceFactory.class.getClassLoader()).newInstance();
        } catch (Exception e) {
            throw new YssRuntimeException("服务实现[" + implClassName + "]无法创建", e);
        }
    }
}
