/*
 * Hooks the license check into the config-check bundle: registration hands the framework a new
 * license check service, and the reported level is 4.
 */
package com.brabelor.fast.config.check.license.activator;

import com.brabelor.fast.config.check.license.service.impl.LicenseCheckServiceImpl;
import com.brabelor.uco.deployment.config.check.bundle.BaseConfigCheckActivator;

public class ConfigCheckActivator extends BaseConfigCheckActivator {

	@Override
	public void registerService() {
		registerService(new LicenseCheckServiceImpl());
	}

	@Override
	protected double getLevel() {
		return 4;
	}
	
}
