/*
 * Registers a new ZooCheckServiceImpl with the base activator and reports a fixed level of 7 to
 * it.
 */
package com.brabelor.fast.config.check.zoo.activator;

import com.brabelor.fast.config.check.zoo.service.impl.ZooCheckServiceImpl;
import com.brabelor.uco.deployment.config.check.bundle.BaseConfigCheckActivator;

public class ConfigCheckActivator extends BaseConfigCheckActivator {

	@Override
	public void registerService() {
		registerService(new ZooCheckServiceImpl());
	}

	@Override
	protected double getLevel() {
		return 7;
	}

}
