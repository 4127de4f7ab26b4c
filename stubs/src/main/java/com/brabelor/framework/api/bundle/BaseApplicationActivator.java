// Stand-in for the maker's class com.brabelor.framework.api.bundle.BaseApplicationActivator: starts an application bundle (services, manage and bundle-operation interfaces, state) and stops it.
package com.brabelor.framework.api.bundle;

import com.brabelor.framework.api.app.ApplicationWrapper;
import com.brabelor.framework.api.common.ApplicationState;
import com.brabelor.framework.api.common.co.Application;
import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.context.YssContextFactory;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class BaseApplicationActivator extends BaseActivator {
    /** This application on this node (address and state), set at start. */
    protected ApplicationWrapper app;

    @Override
    public void start(BundleContext context) throws Exception {
        bind(context);
        YssContextFactory factory = YssContextFactory.getInstance();
        Context appContext = factory.getAppContext(getClass());
        app = new ApplicationWrapper(application(wrapper.getAppCode()));
        appContext.setLocalAppInfo(app);
        if (factory.getPlatformInfo() == null) {
            ApplicationWrapper platform = new ApplicationWrapper(application("platform"));
            platform.setState(ApplicationState.started);
            factory.setPlatformInfo(platform);
        }
        registerService(context);
        registerManageInterface(context);
        registerBundleOperInterface(context);
        app.setState(ApplicationState.started);
        afterStart(context);
        aterStartChildBundles(childBundles(context));
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        Context appContext = YssContextFactory.getInstance().getAppContext(getClass());
        if (appContext.getLocalAppInfo() != null) appContext.getLocalAppInfo().setState(ApplicationState.stoped);
        try {
            doStop(context);
        } finally {
            super.stop(context);
        }
    }

    /** This node's address as an Application (system properties yss.host / yss.http.port). */
    private static Application application(String appCode) {
        Application a = new Application();
        a.setAppCode(appCode);
        String host = System.getProperty("yss.host");
        if (host == null) {
            try {
                host = InetAddress.getLocalHost().getHostAddress();
            } catch (Exception e) {
                host = "127.0.0.1";
            }
        }
        a.setIp(host);
        a.setPort(System.getProperty("yss.http.port", System.getProperty("org.osgi.service.http.port", "8080")));
        return a;
    }

    /** Installed bundles built on this one: those that name it in Require-Bundle (an application's plug-ins). */
    private static List<Bundle> childBundles(BundleContext context) {
        List<Bundle> list = new ArrayList<Bundle>();
        Bundle self = context.getBundle();
        String name = self.getSymbolicName();
        for (Bundle b : context.getBundles()) {
            if (b.getBundleId() == self.getBundleId() || b.getBundleId() == 0) continue;
            Object req = b.getHeaders().get("Require-Bundle");
            if (req != null && req.toString().matches("(?s)(^|.*[,\\s])" + java.util.regex.Pattern.quote(name) + "([;,\\s].*|$)")) list.add(b);
        }
        return list;
    }

    /** Registers the application's manage interface. */
    protected void registerManageInterface(BundleContext context) {
    }

    /** Registers the application's bundle operation interface. */
    protected void registerBundleOperInterface(BundleContext context) {
    }

    /** Application-specific clean-up at stop. */
    protected void doStop(BundleContext context) {
    }

    /** Called after start with the bundles that depend on this one. */
    protected void aterStartChildBundles(List<Bundle> bundleList) {
    }
}
