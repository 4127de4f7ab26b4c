/*
 * Declares the monitoring hooks on top of the base bundle operations: a pre-install manifest check
 * that returns a result map, and uninstall by index code.
 */
package com.brabelor.uco.monitor.deploy.service;

import com.brabelor.framework.api.bundle.oper.service.IBaseBundleOperService;

import java.util.Map;

import org.osgi.framework.BundleContext;

public interface IMonitoringBundleOperService extends IBaseBundleOperService {
	
	Map<String, String> beforeInstall (String bundleDir, String bundleName, BundleContext bundleContext);
	
	void afterUninstall (String indexCode, String isFullUnDeploy);

}
