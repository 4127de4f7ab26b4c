/*
 * Declares the bundle operations the manage servlets call: start, stop and uninstall by symbolic
 * name, install-and-start from a jar file, and reading an application's state by its code.
 */
package com.brabelor.uco.manage.service;

import com.brabelor.framework.api.common.ApplicationState;
import com.brabelor.framework.api.exception.YssException;

import java.io.File;

import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;

public interface IBundleOperService {

	void startBundle(String[] bundleNames) throws BundleException;

	void stopBundle(String[] bundleNames) throws BundleException;

	void uninstallBundle(String[] bundleNames, String appCode) throws BundleException, YssException;

	void installAndStartBundle(BundleContext bundleContext, File file) throws Exception;

	ApplicationState getAppState(String appCode);

}
