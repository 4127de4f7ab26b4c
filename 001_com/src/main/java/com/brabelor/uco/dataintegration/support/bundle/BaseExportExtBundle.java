/*
 * Activates the bundle by registering services, then loading custom expression functions from a
 * config file inside the bundle, then running the parent activator's start.
 */
package com.brabelor.uco.dataintegration.support.bundle;

import com.brabelor.framework.api.bundle.BaseActivator;
import com.brabelor.framework.api.expression.YssFunctionLoader;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;

import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

public class BaseExportExtBundle extends BaseActivator {
	private Logger logger = LogManager.getLogger(getClass());

	public void start(BundleContext context) throws Exception {
		registerService(context);
		registerExpression(context);
		super.start(context);
	}

	private void registerExpression(BundleContext context) {
		/* 自定义表达式注册 */
		Bundle bundle = context.getBundle();
		URL url = bundle.getEntry("META-INF/config/expression/IKExpression.cfg.xml");
		// A missing config entry is skipped without any log; only a failed resolve or a failed
		// load is logged.
		if (url != null) {
			URL runtimeURL = null;
			// If resolving throws, runtimeURL stays null, so both the load error and the not-found
			// message are logged.
			try {
				runtimeURL = FileLocator.resolve(url);
			} catch (IOException e2) {
				logger.log("加载IKExpression.cfg.xml文件出错", e2);
			}
			if (runtimeURL == null) {
				logger.log("未找到表达式配置文件");
			} else {
				try {
					// Functions load through this class's class loader; any exception is logged
					// and not rethrown, so start still goes on to super.start.
					YssFunctionLoader.loadFunctions(this.getClass().getClassLoader(), runtimeURL.openStream());
				} catch (Exception e) {
					logger.log("加载表达式出错", e);
				}
			}
		}
	}

}
