/*
 * Lazily created singleton mapping an admin type to its admin object; only the "monitor" type is
 * served. The first call creates one DeployAdmin, and every later call returns that same instance.
 */
package com.brabelor.uco.monitor.admin;

import com.brabelor.uco.deployment.admin.IAdmin;
import com.brabelor.uco.monitor.deploy.DeployAdmin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdminFactory {

	/**
	 * 单例
	 */
	private static AdminFactory factory = null;

	/**
	 * 部署包类型:监控后台
	 */
	public static final String ADMIN_TYPE_MONITOR = "monitor";

	public static AdminFactory getInstance() {
		if (factory == null) {
			factory = new AdminFactory();
		}
		return factory;
	}

	private AdminFactory() {
	}

	private Map<String, List<IAdmin>> admins = new HashMap<String, List<IAdmin>>();

	/**
	 * 根据类型得到管理类
	 * 
	 * @param type
	 * @return
	 */
	public <T extends IAdmin> T getAdmin(String type) {
		// Matched case-insensitively, and any other type yields null. The cast to T is unchecked,
		// so a caller asking for the wrong type fails at its own assignment.
		if (type.equalsIgnoreCase(ADMIN_TYPE_MONITOR)) {
			List<IAdmin> bundleAdmins = admins.get(ADMIN_TYPE_MONITOR);
			if (bundleAdmins == null) {
				bundleAdmins = new ArrayList<IAdmin>();
				admins.put(ADMIN_TYPE_MONITOR, bundleAdmins);
			}
			if (bundleAdmins.size() == 0) {
				bundleAdmins.add(new DeployAdmin());
			}
			return (T) bundleAdmins.get(0);
		}
		return null;
	}

}
