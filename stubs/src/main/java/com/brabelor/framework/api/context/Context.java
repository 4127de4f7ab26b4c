// Stand-in for the maker's class com.brabelor.framework.api.context.Context: what code sees of its application's context.
package com.brabelor.framework.api.context;

import com.brabelor.framework.api.common.pi.IApplication;
import com.brabelor.mvc.pojo.sysinit.ListHeadDtl;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;

import java.util.Dictionary;

public interface Context {
    String getAppCode();
    Bundle getBundle();
    ServiceRegistration<?> registerService(String clazz, Object service, Dictionary<String, ?> properties);
    ServiceRegistration<?> registerService(String[] clazzes, Object service, Dictionary<String, ?> properties);
    <S> ServiceRegistration<S> registerService(Class<S> clazz, S service, Dictionary<String, ?> properties);
    ServiceReference<?> getServiceReference(String clazz);
    <S> ServiceReference<S> getServiceReference(Class<S> clazz);
    <S> S getService(ServiceReference<S> ref);
    Bundle installBundle(String location) throws BundleException;
    String getUserCode();
    LoggingInfo getLogInfo();
    IApplication getLocalAppInfo();
    void setLocalAppInfo(IApplication app);
    IApplication getPlatformInfo();
    Object getManageInterface();
    void setManageInterface(Object o);
    /** Interface name of the application's bundle operation service. */
    String getBundleOperInterface();
    void setBundleOperInterface(String o);
    ListHeadDtl getListHeadMap(String menuId);

    /** The licence the platform validated; none here (the stand-in validator refuses every licence). */
    default com.brabelor.framework.api.license.License4Client getLicense() { return null; }
}
