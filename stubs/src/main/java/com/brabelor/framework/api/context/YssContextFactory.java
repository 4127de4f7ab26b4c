// Stand-in for the maker's class com.brabelor.framework.api.context.YssContextFactory: holds the applications' contexts, the bundle contexts and the per-thread login.
package com.brabelor.framework.api.context;

import com.brabelor.framework.api.bundle.BundleContextWrapper;
import com.brabelor.framework.api.common.pi.IApplication;
import com.brabelor.framework.api.service.ServiceMap;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;

import javax.servlet.http.HttpServletRequest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class YssContextFactory {
    private static final YssContextFactory INSTANCE = new YssContextFactory();

    /** User code of work no one logged in for (start-up, timers); system property yss.user, default admin. */
    public static final String SYSTEM_USER = System.getProperty("yss.user", "admin");

    private final Map<String, AppContext> appContexts = new ConcurrentHashMap<String, AppContext>();
    private final Map<String, BundleContextWrapper> bundleContexts = new ConcurrentHashMap<String, BundleContextWrapper>();
    /** activator class name -> application code */
    private final Map<String, String> activatorApps = new ConcurrentHashMap<String, String>();
    private final Map<String, ServiceMap> serviceMaps = new ConcurrentHashMap<String, ServiceMap>();
    private final Map<String, Object> data = new ConcurrentHashMap<String, Object>();
    private final Set<String> msgIds = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private final Map<String, Set<com.brabelor.deploy.pojo.FastDeployConfig>> deployMap = new ConcurrentHashMap<String, Set<com.brabelor.deploy.pojo.FastDeployConfig>>();
    private final ThreadLocal<LoggingInfo> logInfo = new InheritableThreadLocal<LoggingInfo>();
    private final ThreadLocal<HttpServletRequest> request = new ThreadLocal<HttpServletRequest>();
    private volatile IApplication platformInfo;
    private volatile String platformDbUpState;

    public static YssContextFactory getInstance() { return INSTANCE; }

    /** Import keywords that depend on another keyword (keyword code -> keyword), registered by the bundles that define them. */
    private final Map<String, com.brabelor.framework.api.imp.xmlpojo.KeyWord> impDepandKeyWords = new ConcurrentHashMap<String, com.brabelor.framework.api.imp.xmlpojo.KeyWord>();

    public Map<String, com.brabelor.framework.api.imp.xmlpojo.KeyWord> getImpDepandKeyWords() { return impDepandKeyWords; }

    /** The code of the application a class belongs to: its bundle's Bundle-AppCode header, else its symbolic name. */
    public static String appCodeOf(Class<?> clazz) {
        String code = INSTANCE.activatorApps.get(clazz.getName());
        if (code != null) return code;
        org.osgi.framework.Bundle b = FrameworkUtil.getBundle(clazz);
        if (b != null) {
            Object h = b.getHeaders().get("Bundle-AppCode");
            return h != null ? h.toString() : b.getSymbolicName();
        }
        return clazz.getName();
    }

    /** Records the bundle context of a started activator under its application code. */
    public void addBundleContext(Object activator, BundleContextWrapper wrapper) {
        String code = wrapper.getAppCode();
        if (code == null || "null".equals(code)) {
            code = wrapper.getBundle() != null ? wrapper.getBundle().getSymbolicName() : activator.getClass().getName();
            wrapper.setAppCode(code);
        }
        activatorApps.put(activator.getClass().getName(), code);
        bundleContexts.put(code, wrapper);
        // one context a code, also when another thread asks for it meanwhile (putIfAbsent): a context replaced loses its state
        AppContext ctx = appContexts.putIfAbsent(code, new AppContext(code, wrapper.getBundleContext()));
        if (ctx != null) ctx.setBundleContext(wrapper.getBundleContext());
    }

    public void removeBundleContext(Class<?> activatorClass) {
        String code = activatorApps.remove(activatorClass.getName());
        if (code != null) {
            bundleContexts.remove(code);
            appContexts.remove(code);
        }
    }

    public BundleContextWrapper getBundleContext(Class<?> clazz) { return getBundleContext(appCodeOf(clazz)); }

    public BundleContextWrapper getBundleContext(String appCode) { return appCode == null ? null : bundleContexts.get(appCode); }

    public AppContext getAppContext(Class<?> clazz) { return getAppContext(appCodeOf(clazz)); }

    /** The context of an application; one without a started bundle gets a context without bundle. */
    public AppContext getAppContext(String appCode) {
        String code = appCode == null ? "" : appCode;
        AppContext ctx = appContexts.get(code);
        if (ctx == null) {
            BundleContextWrapper w = bundleContexts.get(code);
            BundleContext bc = w == null ? null : w.getBundleContext();
            appContexts.putIfAbsent(code, new AppContext(code, bc));
            ctx = appContexts.get(code);
        }
        return ctx;
    }

    public Collection<AppContext> getAppContexts() { return new ArrayList<AppContext>(appContexts.values()); }

    public List<BundleContextWrapper> getBundleContexts() { return new ArrayList<BundleContextWrapper>(bundleContexts.values()); }

    public LoggingInfo getLogInfo() {
        LoggingInfo info = logInfo.get();
        if (info == null) {
            info = new LoggingInfo();
            info.setLoggingUserCode(SYSTEM_USER);
            info.setLoggingUserName(SYSTEM_USER);
        }
        return info;
    }

    public void setLocalLogInfo(LoggingInfo info) { logInfo.set(info); }

    public String getUserCode() { return getLogInfo().getLoggingUserCode(); }

    public HttpServletRequest getRequest() { return request.get(); }

    public void setRequest(HttpServletRequest req) { request.set(req); }

    /** Forgets what was bound to the current thread (login, request). */
    public void removeThreadObject() {
        logInfo.remove();
        request.remove();
    }

    public IApplication getPlatformInfo() { return platformInfo; }

    public void setPlatformInfo(IApplication app) { this.platformInfo = app; }

    public String getPlatformDbUpState() { return platformDbUpState; }

    public void setPlatformDbUpState(String state) { this.platformDbUpState = state; }

    public Map<String, ServiceMap> getServiceMaps() { return serviceMaps; }

    /** The service map of an interface, by simple or full name. */
    public ServiceMap getServiceMap(String interfaceName) {
        if (interfaceName == null) return null;
        ServiceMap m = serviceMaps.get(interfaceName);
        return m != null ? m : serviceMaps.get(interfaceName.substring(interfaceName.lastIndexOf('.') + 1));
    }

    /** The service map entry whose implementation class is the given one. */
    public ServiceMap getSpecServiceMapByImplClassName(String implClassName) {
        for (ServiceMap m : serviceMaps.values()) {
            if (m.getServiceInfo() != null && implClassName != null && implClassName.equals(m.getServiceInfo().getClassName())) return m;
        }
        return null;
    }

    /** Whether the node runs inside the OSGi framework (some bundle has started). */
    public boolean getOSGI() { return !bundleContexts.isEmpty(); }

    public Object getData(String key) { return key == null ? null : data.get(key); }

    public void setData(String key, Object value) {
        if (value == null) data.remove(key); else data.put(key, value);
    }

    /** Ids of the cluster messages this node sent itself. */
    public Set<String> getMsgIds() { return msgIds; }
    /** Deploy type code -> the deploy configurations registered for it (one per deploy service). */
    public Map<String, Set<com.brabelor.deploy.pojo.FastDeployConfig>> getDeployMap() { return deployMap; }
}
