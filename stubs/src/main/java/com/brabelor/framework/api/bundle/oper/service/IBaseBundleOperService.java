// Stand-in for the maker's interface com.brabelor.framework.api.bundle.oper.service.IBaseBundleOperService: an application's hooks after one of its bundles is installed or uninstalled.
package com.brabelor.framework.api.bundle.oper.service;

import org.osgi.framework.Bundle;

public interface IBaseBundleOperService {

	void afterInstall(Bundle bundle);

	void afterUninstall(Bundle bundle);
}
