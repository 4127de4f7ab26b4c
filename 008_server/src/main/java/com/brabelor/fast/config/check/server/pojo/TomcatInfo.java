/*
 * Plain holder for two string settings, maxThreads and uRIEncoding, each read and written through
 * a getter and setter with no checks.
 */
package com.brabelor.fast.config.check.server.pojo;

public class TomcatInfo {

	private String maxThreads;
	private String uRIEncoding;
	public String getuRIEncoding() {
		return uRIEncoding;
	}
	public void setuRIEncoding(String uRIEncoding) {
		this.uRIEncoding = uRIEncoding;
	}
	public String getMaxThreads() {
		return maxThreads;
	}
	public void setMaxThreads(String maxThreads) {
		this.maxThreads = maxThreads;
	}

}
