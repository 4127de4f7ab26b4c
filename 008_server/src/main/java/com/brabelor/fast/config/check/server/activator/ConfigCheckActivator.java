/*
 * Plugs the server checks into the base config check activator: registerService hands it a new
 * ServerCheckServiceImpl, and getLevel reports 3 to the base class.
 */
package com.brabelor.fast.config.check.server.activator;

import com.brabelor.fast.config.check.server.service.impl.ServerCheckServiceImpl;
import com.brabelor.uco.deployment.config.check.bundle.BaseConfigCheckActivator;

public class ConfigCheckActivator extends BaseConfigCheckActivator{

    @Override
    public void registerService() {
        this.registerService(new ServerCheckServiceImpl());
    }

    @Override
    protected double getLevel() {
        return 3D;
    }
}
