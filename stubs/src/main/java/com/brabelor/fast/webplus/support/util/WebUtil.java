// Stand-in for the maker's class com.brabelor.fast.webplus.support.util.WebUtil: request parameter helpers.
package com.brabelor.fast.webplus.support.util;

import javax.servlet.http.HttpServletRequest;

public class WebUtil {
	private WebUtil() {
	}

	/** The request parameter, or "" when absent. */
	public static String getString(HttpServletRequest request, String name) {
		String v = request.getParameter(name);
		return v == null ? "" : v;
	}
}
