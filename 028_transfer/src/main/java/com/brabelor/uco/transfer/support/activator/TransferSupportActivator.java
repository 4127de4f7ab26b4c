/*
 * Extends the framework's bundle activator with empty bodies for management-interface
 * registration, stopping and bundle-operation registration, so this bundle adds no registrations
 * or stop logic of its own.
 */
package com.brabelor.uco.transfer.support.activator;

import com.brabelor.framework.api.bundle.BaseApplicationActivator;

import org.osgi.framework.BundleContext;

public class TransferSupportActivator extends BaseApplicationActivator {

	@Override
	protected void registerManageInterface(BundleContext context) {
	}

	@Override
	protected void doStop(BundleContext context) {
	}

	@Override
	protected void registerBundleOperInterface(BundleContext context) {
	}
	
}
