/*
 * Registers the nosql check service with the deployment config-check framework and gives that
 * framework a level of 9.
 */
package com.brabelor.fast.config.check.nosql.activator;

import com.brabelor.fast.config.check.nosql.service.impl.NosqlCheckServiceImpl;
import com.brabelor.uco.deployment.config.check.bundle.BaseConfigCheckActivator;

/**
 * nosql配置检测激活器
 */
public class ConfigCheckActivator extends BaseConfigCheckActivator {

	@Override
	public void registerService() {
		registerService(new NosqlCheckServiceImpl());
	}
	
	@Override
	protected double getLevel() {
		return 9;
	}
}
