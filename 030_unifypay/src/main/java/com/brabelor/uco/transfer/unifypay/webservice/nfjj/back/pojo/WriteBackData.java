/*
 * Carries one selectState row: an instance id and its FD_ZT flag, held as the string "1" or "0".
 */
package com.brabelor.uco.transfer.unifypay.webservice.nfjj.back.pojo;

public class WriteBackData {
	private String fd_instanceid;
	private String fd_zt;
	public String getFd_instanceid() {
		return fd_instanceid;
	}
	public void setFd_instanceid(String fd_instanceid) {
		this.fd_instanceid = fd_instanceid;
	}
	public String getFd_zt() {
		return fd_zt;
	}
	public void setFd_zt(String fd_zt) {
		this.fd_zt = fd_zt;
	}
}
