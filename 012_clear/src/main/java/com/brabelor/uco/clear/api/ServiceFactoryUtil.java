/*
 * Looks up a factory through the framework by the fully qualified name of the given interface.
 */
package com.brabelor.uco.clear.api;

import com.brabelor.framework.api.service.YssServiceFactory;

/**
 * 从 OSGi 注册表取清算服务工厂：清算引擎的激活器按工厂接口名注册各工厂
 */
public final class ServiceFactoryUtil {
	private ServiceFactoryUtil() {
	}

	public static IBaseServiceFactory getServiceFactory(Class<?> factoryClass) {
		// If the registered service is not an IBaseServiceFactory, this cast throws
		// ClassCastException.
		return (IBaseServiceFactory) YssServiceFactory.getInstance().createService(factoryClass.getName());
	}
}
