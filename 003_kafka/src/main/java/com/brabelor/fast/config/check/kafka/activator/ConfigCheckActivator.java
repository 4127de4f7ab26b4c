/*
 * Registers the Kafka config check service with the base activator and reports a level of 10 to
 * it.
 */
package com.brabelor.fast.config.check.kafka.activator;

import com.brabelor.fast.config.check.kafka.service.impl.KafkaCheckServiceImpl;
import com.brabelor.uco.deployment.config.check.bundle.BaseConfigCheckActivator;

public class ConfigCheckActivator extends BaseConfigCheckActivator{

	@Override
	public void registerService(){
		registerService(new KafkaCheckServiceImpl());
	}

	@Override
	protected double getLevel() {
		return 10;
	}
}
