/*
 * Bundle activator for the TA application. On registration it publishes a TaManageService in the
 * OSGi registry under the ITaManageService interface name, with no service properties. It then
 * records that name as the manage interface of this class's application context. Stopping and
 * bundle-operation registration do nothing.
 */
package com.brabelor.uco.ta.activator;

import com.brabelor.framework.api.bundle.BaseApplicationActivator;
import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.uco.ta.service.ITaManageService;
import com.brabelor.uco.ta.service.impl.TaManageService;

import org.osgi.framework.BundleContext;

public class TaActivator extends BaseApplicationActivator {

	protected void doStop(BundleContext bundleContext) {

	}

	protected void registerManageInterface(BundleContext bundleContext) {
		ITaManageService manageService = new TaManageService();
		bundleContext.registerService(ITaManageService.class.getName(), manageService, null);
		Context ctx = YssContextFactory.getInstance().getAppContext(this.getClass());
		ctx.setManageInterface(ITaManageService.class.getName());
		
	}

	protected void registerBundleOperInterface(BundleContext bundleContext) {

	}

}
