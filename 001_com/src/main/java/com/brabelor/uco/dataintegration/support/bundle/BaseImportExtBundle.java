/*
 * Starts the bundle by registering its services and then running the parent activator's start.
 */
package com.brabelor.uco.dataintegration.support.bundle;

import com.brabelor.framework.api.bundle.BaseActivator;

import org.osgi.framework.BundleContext;

public class BaseImportExtBundle extends BaseActivator {

	public void start(BundleContext context) throws Exception {

		this.registerService(context);

		super.start(context);
	}

}
