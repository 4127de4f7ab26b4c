/*
 * Registers a new DbSettingCheckServiceImpl through the base activator's registerService and
 * reports 5.0 from getLevel.
 */
package com.brabelor.fast.config.check.dbsetting.activator;

import com.brabelor.fast.config.check.dbsetting.service.impl.DbSettingCheckServiceImpl;
import com.brabelor.uco.deployment.config.check.bundle.BaseConfigCheckActivator;

public class ConfigCheckActivator extends BaseConfigCheckActivator {
	public void registerService() {
		registerService(new DbSettingCheckServiceImpl());
	}

	@Override
	protected double getLevel() {
		return 5.0;
	}
}
