/*
 * Keeps one lazily created factory that hands out one cached admin per type: "clear", matched
 * ignoring case, yields a DeployAdmin made on the first request, any other type yields null, and a
 * null type throws NullPointerException.
 */
package com.brabelor.uco.clear.admin;

import com.brabelor.uco.clear.admin.IAdmin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdminFactory {
	private static AdminFactory factory = null;
	public static final String ADMIN_TYPE_CLEAR = "clear";

	public static AdminFactory getInstance() {
		if (factory == null) {
			factory = new AdminFactory();
		}
		return factory;
	}

	private AdminFactory() {
	}

	private Map<String, List<IAdmin>> admins = new HashMap<String, List<IAdmin>>();

	@SuppressWarnings("unchecked")
	public <T extends IAdmin> T getAdmin(String type) {
		if (type.equalsIgnoreCase(ADMIN_TYPE_CLEAR)) {
			List<IAdmin> bundleAdmins = admins.get(ADMIN_TYPE_CLEAR);
			if (bundleAdmins == null) {
				bundleAdmins = new ArrayList<IAdmin>();
				admins.put(ADMIN_TYPE_CLEAR, bundleAdmins);
			}
			if (bundleAdmins.size() == 0) {
				bundleAdmins.add(new DeployAdmin());
			}
			// The unchecked cast lets the caller pick T, so a wrong choice fails with
			// ClassCastException at the call site.
			return (T) bundleAdmins.get(0);
		}
		return null;
	}
}
