/*
 * Registers FxbnymExecutor as a class service with the bundle context, using the base activator's
 * addClassService.
 */
package com.brabelor.uco.clear.fxbnym.activator;

import com.brabelor.uco.clear.api.bundle.activator.ClearBaseActivator;
import com.brabelor.uco.clear.fxbnym.execute.FxbnymExecutor;

import org.osgi.framework.BundleContext;

public class FxbnymActivator extends ClearBaseActivator{
    
    @Override
    protected void registerService(BundleContext context) {
        this.addClassService(FxbnymExecutor.class.getName(),FxbnymExecutor.class);
    }

}
