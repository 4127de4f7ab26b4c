/*
 * Hooks the MQ check into the activator base class: registerService hands it a new
 * MqCheckServiceImpl, and getLevel reports 6.
 */
package com.brabelor.fast.config.check.mq.activator;

import com.brabelor.fast.config.check.mq.service.impl.MqCheckServiceImpl;
import com.brabelor.uco.deployment.config.check.bundle.BaseConfigCheckActivator;

public class ConfigCheckActivator extends BaseConfigCheckActivator {

	@Override
	public void registerService() {
		registerService(new MqCheckServiceImpl());
	}
	@Override
	protected double getLevel() {
		return 6;
	}



}
