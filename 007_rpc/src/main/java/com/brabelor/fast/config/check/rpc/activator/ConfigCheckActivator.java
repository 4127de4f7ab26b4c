/*
 * Hands a new RpcCheckServiceImpl to the inherited registerService and reports 8.0 to the base
 * class as this activator's level.
 */
package com.brabelor.fast.config.check.rpc.activator;

import com.brabelor.fast.config.check.rpc.service.impl.RpcCheckServiceImpl;
import com.brabelor.uco.deployment.config.check.bundle.BaseConfigCheckActivator;

public class ConfigCheckActivator extends BaseConfigCheckActivator {

    public void registerService() {
        registerService(new RpcCheckServiceImpl());
    }

	@Override
	protected double getLevel() {
		return 8.0;
	}
}
