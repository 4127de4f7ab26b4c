/*
 * Registers GpltsxExecutor as an OSGi class service, keyed by its fully qualified class name, when
 * the bundle's services are registered.
 */
package com.brabelor.uco.clear.gpltsx.activator;

import com.brabelor.uco.clear.api.bundle.activator.ClearBaseActivator;
import com.brabelor.uco.clear.gpltsx.execute.GpltsxExecutor;

import org.osgi.framework.BundleContext;

/**
 * 股份流通受限业务激活类
 * 
 *
 */
public class GpltsxActivator extends ClearBaseActivator {

	@Override
	protected void registerService(BundleContext context) {
		addClassService(GpltsxExecutor.class.getName(), GpltsxExecutor.class);
	}

}
