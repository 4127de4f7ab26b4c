package com.brabelor.uco.clear.api;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;

/**
 * 从 OSGi 注册表取清算服务工厂：清算引擎的激活器按工厂接口名注册各工厂
 */
public final class ServiceFactoryUtil {
	private ServiceFactoryUtil() {
	}

	public static IBaseServiceFactory getServiceFactory(Class<?> factoryClass) {
		Bundle bundle = FrameworkUtil.getBundle(ServiceFactoryUtil.class);
		BundleContext context = bundle == null ? null : bundle.getBundleContext();
		if (context == null) {
			throw new IllegalStateException("清算服务工厂[" + factoryClass.getName() + "]不可用：清算框架未启动");
		}
		ServiceReference<?> ref = context.getServiceReference(factoryClass.getName());
		if (ref == null) {
			throw new IllegalStateException("清算服务工厂[" + factoryClass.getName() + "]未注册");
		}
		return (IBaseServiceFactory) context.getService(ref);
	}
}
