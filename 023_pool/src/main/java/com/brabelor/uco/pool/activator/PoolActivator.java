/*
 * Registers a new PoolManageService instance in the OSGi service registry under the
 * IPoolManageService interface name, then records that same name as the manage interface on the
 * bundle's application context. The operation-interface registration and stop hooks do nothing.
 */
package com.brabelor.uco.pool.activator;

import com.brabelor.framework.api.bundle.BaseApplicationActivator;
import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.uco.pool.service.IPoolManageService;
import com.brabelor.uco.pool.service.impl.PoolManageService;

import org.osgi.framework.BundleContext;

public class PoolActivator extends BaseApplicationActivator {

    @Override
    protected void registerBundleOperInterface(BundleContext context) {

    }

    @Override
    protected void registerManageInterface(BundleContext context) {
        IPoolManageService poolManageService = new PoolManageService();
        context.registerService(IPoolManageService.class.getName(), poolManageService, null);
        // Looks up the application context keyed by this activator's class.
        Context appContext = YssContextFactory.getInstance().getAppContext(this.getClass());
        appContext.setManageInterface(IPoolManageService.class.getName());
    }

    @Override
    protected void doStop(BundleContext bundleContext) {

    }
}
