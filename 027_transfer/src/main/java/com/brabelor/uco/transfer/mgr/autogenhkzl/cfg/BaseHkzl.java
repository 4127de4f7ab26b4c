/*
 * Base bean that carries the database connection and user code shared by subclasses such as
 * ConfigAdmin; init sets both at once, and nothing here opens or closes the connection.
 */
package com.brabelor.uco.transfer.mgr.autogenhkzl.cfg;

import com.brabelor.framework.api.common.co.BaseBean;

import java.sql.Connection;

public class BaseHkzl extends BaseBean{
	private static final long serialVersionUID = 7636069248659799042L;
	Connection clrConn =null;		
	String usercode = null;
	public   BaseHkzl()
	{
		
	}
	
	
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



	public void init(Connection con,String uc){
		this.clrConn = con;
		this.usercode = uc;
	}
	
	
	
}
