/*
 * Holds a lazily created, process-wide singleton that carries the OSGi BundleContext handed over
 * by the activator; getBundleContext returns null until setBundleContext has been called.
 */
package com.brabelor.fast.config.check.system.summary.context;

import org.osgi.framework.BundleContext;

/**
 * 上下文<br>
 */
public class SystemSummaryContext {

	private SystemSummaryContext() {

	}

	private volatile static SystemSummaryContext context = null;

	public static SystemSummaryContext getInstance() {
		// Double-checked locking: the volatile field plus the second null test inside the lock
		// keep concurrent first calls from creating more than one instance.
		if (context == null) {
			synchronized (SystemSummaryContext.class) {
				if (context == null) {
					context = new SystemSummaryContext();
				}
			}
		}

		return context;
	}

	private BundleContext bundleContext;

	/**
	 * 获取BundleContext实例
	 */
	public BundleContext getBundleContext() {
		return bundleContext;
	}

	/**
	 * 设置BundleContext实例
	 */
	public void setBundleContext(BundleContext bundleContext) {
		this.bundleContext = bundleContext;
	}

}
