/*
 * Registers the LdfkzlExecutor class as a bundle service through the base activator's
 * registerService hook, keyed by that class's fully qualified name.
 */
package com.brabelor.uco.clear.ldfkzl.activator;

import com.brabelor.uco.clear.api.bundle.activator.ClearBaseActivator;
import com.brabelor.uco.clear.ldfkzl.execute.LdfkzlExecutor;

import org.osgi.framework.BundleContext;

public class LdfkzlActivator extends ClearBaseActivator {

	@Override
	protected void registerService(BundleContext context) {
		addClassService(LdfkzlExecutor.class.getName(),LdfkzlExecutor.class);
	}
}
