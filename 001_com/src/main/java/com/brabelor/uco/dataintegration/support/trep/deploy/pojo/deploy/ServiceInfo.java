/*
 * Carries a single string, empty by default, with a plain getter and setter and no XML binding
 * annotations.
 */
package com.brabelor.uco.dataintegration.support.trep.deploy.pojo.deploy;

public class ServiceInfo {
	
	private String doParamOperSevice = "";

	public String getDoParamOperSevice() {
		return doParamOperSevice;
	}
	public void setDoParamOperSevice(String doParamOperSevice) {
		this.doParamOperSevice = doParamOperSevice;
	}
}
