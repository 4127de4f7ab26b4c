/*
 * Registers the system-summary check service when the bundle starts. It also stores the bundle
 * context in the shared SystemSummaryContext singleton so other code can reach it.
 */
package com.brabelor.fast.config.check.system.summary.activator;

import com.brabelor.fast.config.check.system.summary.context.SystemSummaryContext;
import com.brabelor.fast.config.check.system.summary.service.impl.SystemSummaryCheckServiceImpl;
import com.brabelor.uco.deployment.config.check.bundle.BaseConfigCheckActivator;

import org.osgi.framework.BundleContext;

/**
 * 程序激活器<br>
 * 
 * <pre>
 * 适配性检测服务注册程序激活器
 * </pre>
 * 
 */

public class ConfigCheckActivator extends BaseConfigCheckActivator {

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Runs after super.start, so the context is stored only once base startup has completed
		// without throwing.
		SystemSummaryContext.getInstance().setBundleContext(context);
	}

	@Override
	public void registerService() {
		registerService(new SystemSummaryCheckServiceImpl());

	}

	@Override
	protected double getLevel() {
		return 1d;
	}
}
