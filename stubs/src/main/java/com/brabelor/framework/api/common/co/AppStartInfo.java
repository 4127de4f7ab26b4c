// Stand-in for the maker's class com.brabelor.framework.api.common.co.AppStartInfo: which application a start or stop request is for.
package com.brabelor.framework.api.common.co;

public class AppStartInfo {

	private String appCode;

	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

}
