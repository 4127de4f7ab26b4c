/*
 * OSGi bundle activator for this support module; its service-registration hook is empty, so the
 * class itself registers nothing.
 */
package com.brabelor.uco.elecreco.support.activator;

import com.brabelor.framework.api.bundle.BaseActivator;
import com.brabelor.framework.api.exception.YssException;

import org.osgi.framework.BundleContext;

public class ErActivator extends BaseActivator{

	@Override
	protected void registerService(BundleContext context)
			throws YssException {

	}

	

}
