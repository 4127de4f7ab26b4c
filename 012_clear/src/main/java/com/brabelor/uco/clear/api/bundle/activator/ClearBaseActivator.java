/*
 * start hands the context to the subclass, which calls addClassService for each class.
 * addClassService records each name, so stop can remove exactly those names from
 * ClassServiceHandler and then empty the list. A stopped and restarted activator therefore does
 * not remove names twice.
 */
package com.brabelor.uco.clear.api.bundle.activator;

import com.brabelor.framework.api.bundle.ClassServiceHandler;

import java.util.ArrayList;
import java.util.List;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * 清算接口插件的激活器基类：插件在 registerService 中登记自己的执行类，
 * 清算框架按 Registry.xml 中的执行类名称创建实例；插件停止时撤销登记。
 */
public abstract class ClearBaseActivator implements BundleActivator {
	/**
	 * Names registered through this activator, in registration order; a name added twice is
	 * removed twice on stop.
	 */
	private final List<String> classList = new ArrayList<String>();

	public void start(BundleContext context) throws Exception {
		registerService(context);
	}

	public void stop(BundleContext context) throws Exception {
		for (String className : classList) {
			ClassServiceHandler.removeClassServiceMap(className);
		}
		classList.clear();
	}

	/**
	 * 登记插件的服务和执行类
	 */
	protected abstract void registerService(BundleContext context);

	/**
	 * 登记一个可按名称创建实例的执行类
	 */
	protected void addClassService(String className, Class<?> clazz) {
		ClassServiceHandler.addClassServiceMap(className, clazz);
		classList.add(className);
	}
}
