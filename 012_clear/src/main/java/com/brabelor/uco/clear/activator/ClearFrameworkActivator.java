/*
 * Holds no state and cannot be instantiated; it only names the bundle.
 */
package com.brabelor.uco.clear.activator;

/**
 * 清算框架接口包的类标记：取服务、连接池和应用上下文时用它指明所在的 bundle
 */
public final class ClearFrameworkActivator {
	private ClearFrameworkActivator() {
	}
}
