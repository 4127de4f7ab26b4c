// Stand-in for the maker's class com.brabelor.framework.api.util.YssCons: keys of values kept in the context.
package com.brabelor.framework.api.util;

public class YssCons {

	/** Context data key of the web-plus context path, set by whoever serves the web-plus pages. */
	public static final String WEBPLUS_CONTEXT_PATH = "WEBPLUS_CONTEXT_PATH";
}
