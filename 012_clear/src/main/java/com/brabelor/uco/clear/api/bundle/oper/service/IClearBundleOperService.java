/*
 * Adds hooks to the base bundle operation service that run after a bundle is installed or
 * uninstalled, each receiving the OSGi bundle.
 */
package com.brabelor.uco.clear.api.bundle.oper.service;

import com.brabelor.framework.api.bundle.oper.service.IBaseBundleOperService;

import org.osgi.framework.Bundle;

/**
 * 清算接口插件安装、卸载后的处理
 */
public interface IClearBundleOperService extends IBaseBundleOperService {
	public void afterInstall(Bundle bundle);

	public void afterUninstall(Bundle bundle);
}
