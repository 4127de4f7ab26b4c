/*
 * Hands out admin objects by type string from a lazily created singleton, keeping the created
 * objects in a map so that repeated requests reuse them.
 */
package com.brabelor.uco.deployment.admin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdminFactory {

	private static AdminFactory factory = null;
	public static final String ADMIN_TYPE_BUNDLE = "bundle";
	public static final String ADMIN_TYPE_PLUGIN = "plugin";

	public static AdminFactory getInstance() {
		if (factory == null) {
			factory = new AdminFactory();
		}
		return factory;
	}

	private AdminFactory() {
		super();
	}

	private Map<String, List<IAdmin>> admins = new HashMap<String, List<IAdmin>>();

	/**
	 * 获取对应的Admin类
	 * 
	 * @param type
	 * @return Admin对象
	 */
	public <T extends IAdmin> T getAdmin(String type) {
		// Only bundle, in any case, is served, with one BundleAdmin made on first request and then
		// reused; other types give null and a null type throws.
		if (type.equalsIgnoreCase(ADMIN_TYPE_BUNDLE)) {
			List<IAdmin> bundleAdmins = admins.get(ADMIN_TYPE_BUNDLE);
			if (bundleAdmins == null) {
				bundleAdmins = new ArrayList<IAdmin>();
				admins.put(ADMIN_TYPE_BUNDLE, bundleAdmins);
			}
			if (bundleAdmins.size() == 0) {
				bundleAdmins.add(new BundleAdmin());
			}
			return (T) bundleAdmins.get(0);
		}
		return null;
	}
}
