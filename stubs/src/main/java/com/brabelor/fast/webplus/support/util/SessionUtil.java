// Stand-in for the maker's class com.brabelor.fast.webplus.support.util.SessionUtil: the user of the current request.
package com.brabelor.fast.webplus.support.util;

import com.brabelor.framework.api.context.YssContextFactory;

public class SessionUtil {
	private SessionUtil() {
	}

	public static String getCurrentUserCode() {
		return YssContextFactory.getInstance().getUserCode();
	}
}
