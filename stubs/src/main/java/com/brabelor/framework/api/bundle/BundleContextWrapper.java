// Stand-in for the maker's class com.brabelor.framework.api.bundle.BundleContextWrapper: a bundle's context, with the code of its application.
package com.brabelor.framework.api.bundle;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.BundleListener;
import org.osgi.framework.Filter;
import org.osgi.framework.FrameworkListener;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceListener;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;

import java.io.File;
import java.io.InputStream;
import java.util.Collection;
import java.util.Dictionary;

public class BundleContextWrapper implements BundleContext {
    private final BundleContext bundleContext;
    private String appCode;

    public BundleContextWrapper(BundleContext bundleContext) {
        this.bundleContext = bundleContext;
    }

    public BundleContext getBundleContext() { return bundleContext; }

    public String getAppCode() { return appCode; }

    public void setAppCode(String appCode) { this.appCode = appCode; }

    /** Loads a class as the bundle sees it; outside OSGi through the context class loader. */
    public Class<?> loadClass(String name) throws ClassNotFoundException {
        if (bundleContext != null) return bundleContext.getBundle().loadClass(name);
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        return Class.forName(name, true, cl != null ? cl : BundleContextWrapper.class.getClassLoader());
    }

    public String getProperty(String key) { return bundleContext.getProperty(key); }
    public Bundle getBundle() { return bundleContext == null ? null : bundleContext.getBundle(); }
    public Bundle installBundle(String location, InputStream input) throws BundleException { return bundleContext.installBundle(location, input); }
    public Bundle installBundle(String location) throws BundleException { return bundleContext.installBundle(location); }
    public Bundle getBundle(long id) { return bundleContext.getBundle(id); }
    public Bundle[] getBundles() { return bundleContext.getBundles(); }
    public void addServiceListener(ServiceListener listener, String filter) throws InvalidSyntaxException { bundleContext.addServiceListener(listener, filter); }
    public void addServiceListener(ServiceListener listener) { bundleContext.addServiceListener(listener); }
    public void removeServiceListener(ServiceListener listener) { bundleContext.removeServiceListener(listener); }
    public void addBundleListener(BundleListener listener) { bundleContext.addBundleListener(listener); }
    public void removeBundleListener(BundleListener listener) { bundleContext.removeBundleListener(listener); }
    public void addFrameworkListener(FrameworkListener listener) { bundleContext.addFrameworkListener(listener); }
    public void removeFrameworkListener(FrameworkListener listener) { bundleContext.removeFrameworkListener(listener); }
    public ServiceRegistration<?> registerService(String[] clazzes, Object service, Dictionary<String, ?> properties) { return bundleContext.registerService(clazzes, service, properties); }
    public ServiceRegistration<?> registerService(String clazz, Object service, Dictionary<String, ?> properties) { return bundleContext.registerService(clazz, service, properties); }
    public <S> ServiceRegistration<S> registerService(Class<S> clazz, S service, Dictionary<String, ?> properties) { return bundleContext.registerService(clazz, service, properties); }
    public ServiceReference<?>[] getServiceReferences(String clazz, String filter) throws InvalidSyntaxException { return bundleContext.getServiceReferences(clazz, filter); }
    public ServiceReference<?>[] getAllServiceReferences(String clazz, String filter) throws InvalidSyntaxException { return bundleContext.getAllServiceReferences(clazz, filter); }
    public ServiceReference<?> getServiceReference(String clazz) { return bundleContext.getServiceReference(clazz); }
    public <S> ServiceReference<S> getServiceReference(Class<S> clazz) { return bundleContext.getServiceReference(clazz); }
    public <S> Collection<ServiceReference<S>> getServiceReferences(Class<S> clazz, String filter) throws InvalidSyntaxException { return bundleContext.getServiceReferences(clazz, filter); }
    public <S> S getService(ServiceReference<S> reference) { return bundleContext.getService(reference); }
    public boolean ungetService(ServiceReference<?> reference) { return bundleContext.ungetService(reference); }
    public File getDataFile(String filename) { return bundleContext.getDataFile(filename); }
    public Filter createFilter(String filter) throws InvalidSyntaxException { return bundleContext.createFilter(filter); }
    public Bundle getBundle(String location) { return bundleContext.getBundle(location); }
}
