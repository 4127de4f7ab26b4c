// Stand-in for the maker's class com.brabelor.framework.api.context.AppContext: an application's context (its bundle, services, list heads, current user).
package com.brabelor.framework.api.context;

import com.brabelor.framework.api.common.pi.IApplication;
import com.brabelor.mvc.pojo.sysinit.ListHeadDtl;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;

import java.util.Dictionary;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppContext implements Context {
    private static final AppContext NODE = new AppContext("", null);

    /** The node-wide context (no application of its own). */
    public static AppContext getInstance() { return NODE; }

    /** Keys of review-flow follow-ups in progress on this node (a key maps to null while running). */
    public final java.util.Map<String, Object> checkProcMap = java.util.Collections.synchronizedMap(new java.util.HashMap<String, Object>());

    private final com.brabelor.framework.api.distributed.ClusterNode currentNode = new com.brabelor.framework.api.distributed.ClusterNode();
    /** deploy type -> plug-in code -> where the plug-in is deployed; filled by the deploy services. */
    private final ConcurrentHashMap<String, ConcurrentHashMap<String, java.util.Set<com.brabelor.framework.api.distributed.PluginInfo>>> allPluginInfo
            = new ConcurrentHashMap<String, ConcurrentHashMap<String, java.util.Set<com.brabelor.framework.api.distributed.PluginInfo>>>();

    /** This node. */
    public com.brabelor.framework.api.distributed.ClusterNode getCurrentNode() { return currentNode; }

    public ConcurrentHashMap<String, ConcurrentHashMap<String, java.util.Set<com.brabelor.framework.api.distributed.PluginInfo>>> getAllPluginInfo() { return allPluginInfo; }

    private final String appCode;
    private volatile BundleContext bundleContext;
    private volatile IApplication localAppInfo;
    private volatile Object manageInterface;
    private volatile String bundleOperInterface;
    private final Map<String, ListHeadDtl> listHeads = new ConcurrentHashMap<String, ListHeadDtl>();

    /** A context of the application with that code; its application info is not started until its activator starts it. */
    public AppContext(String appCode, BundleContext bundleContext) {
        this.appCode = appCode;
        this.bundleContext = bundleContext;
        com.brabelor.framework.api.common.co.Application app = new com.brabelor.framework.api.common.co.Application();
        app.setAppCode(appCode);
        this.localAppInfo = new com.brabelor.framework.api.app.ApplicationWrapper(app);
    }

    public String getAppCode() { return appCode; }
    public BundleContext getBundleContext() { return bundleContext; }
    void setBundleContext(BundleContext bc) { this.bundleContext = bc; }

    private BundleContext bc() {
        if (bundleContext == null) throw new IllegalStateException("application " + appCode + " has no bundle context (not started in OSGi)");
        return bundleContext;
    }

    public Bundle getBundle() { return bc().getBundle(); }

    public ServiceRegistration<?> registerService(String clazz, Object service, Dictionary<String, ?> properties) {
        return bc().registerService(clazz, service, properties);
    }

    public ServiceRegistration<?> registerService(String[] clazzes, Object service, Dictionary<String, ?> properties) {
        return bc().registerService(clazzes, service, properties);
    }

    public <S> ServiceRegistration<S> registerService(Class<S> clazz, S service, Dictionary<String, ?> properties) {
        return bc().registerService(clazz, service, properties);
    }

    public ServiceReference<?> getServiceReference(String clazz) { return bc().getServiceReference(clazz); }

    public <S> ServiceReference<S> getServiceReference(Class<S> clazz) { return bc().getServiceReference(clazz); }

    public <S> S getService(ServiceReference<S> ref) { return bc().getService(ref); }

    public Bundle installBundle(String location) throws BundleException { return bc().installBundle(location); }

    /** The user logged in on the current thread. */
    public String getUserCode() { return YssContextFactory.getInstance().getUserCode(); }

    public LoggingInfo getLogInfo() { return YssContextFactory.getInstance().getLogInfo(); }

    /** Sets who is logged in on the current thread. */
    public void setLocalLogInfo(LoggingInfo info) { YssContextFactory.getInstance().setLocalLogInfo(info); }

    public IApplication getLocalAppInfo() { return localAppInfo; }
    public void setLocalAppInfo(IApplication app) { this.localAppInfo = app; }

    /** The platform the application runs on. */
    public IApplication getPlatformInfo() { return YssContextFactory.getInstance().getPlatformInfo(); }

    public Object getManageInterface() { return manageInterface; }
    public void setManageInterface(Object o) { this.manageInterface = o; }
    public String getBundleOperInterface() { return bundleOperInterface; }
    public void setBundleOperInterface(String o) { this.bundleOperInterface = o; }

    /** Column heads of a menu's list; an empty list when the menu defines none. */
    public ListHeadDtl getListHeadMap(String menuId) {
        ListHeadDtl dtl = listHeads.get(menuId == null ? "" : menuId);
        if (dtl == null && this == NODE) {
            for (AppContext c : YssContextFactory.getInstance().getAppContexts()) {
                ListHeadDtl d = c.listHeads.get(menuId == null ? "" : menuId);
                if (d != null) return d;
            }
        }
        return dtl == null ? new ListHeadDtl() : dtl;
    }

    public void putListHead(String menuId, ListHeadDtl dtl) { listHeads.put(menuId, dtl); }
}
