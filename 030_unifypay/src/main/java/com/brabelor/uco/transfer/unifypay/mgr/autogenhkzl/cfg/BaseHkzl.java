/*
 * Holds the clearing database connection and the user code that subclasses share; init sets both
 * at once, and the accessors read or replace them one at a time.
 */
package com.brabelor.uco.transfer.unifypay.mgr.autogenhkzl.cfg;

import com.brabelor.framework.api.common.co.BaseBean;

import java.sql.Connection;

public class BaseHkzl extends BaseBean {

	private static final long serialVersionUID = 7636069248659799042L;

	Connection clrConn = null;
	String usercode = null;

	public Connection getClrConn() {
		return clrConn;
	}

	public void setClrConn(Connection clrConn) {
		this.clrConn = clrConn;
	}

	public String getUsercode() {
		return usercode;
	}

	public void setUsercode(String usercode) {
		this.usercode = usercode;
	}
	
	public void init(Connection conn,String userCode){
		this.clrConn = conn;
		this.usercode = userCode;
	}

}
