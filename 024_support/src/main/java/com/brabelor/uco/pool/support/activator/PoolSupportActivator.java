/*
 * Extends the framework's application activator but leaves all three lifecycle hooks empty, so
 * this bundle adds no registration or stop-time cleanup of its own.
 */
package com.brabelor.uco.pool.support.activator;

import com.brabelor.framework.api.bundle.BaseApplicationActivator;

import org.osgi.framework.BundleContext;

public class PoolSupportActivator extends BaseApplicationActivator {

	@Override
	protected void registerBundleOperInterface(BundleContext context) {

	}

	@Override
	protected void registerManageInterface(BundleContext context) {

	}

	@Override
	protected void doStop(BundleContext context) {

	}
}
