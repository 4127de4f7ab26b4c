/*
 * Names the log table and its temporary copy; toString yields the database name, so tempTable
 * prints R_C_CM_MGR_LOG.
 */
package com.brabelor.uco.transfer.unifypay.mgr.zlhz.dao;

public enum ZlhzTableName {

	userInfo("T_C_CM_MGR_LOG"), //指令发送结果表
	tempTable("R_C_CM_MGR_LOG");//指令发送结果临时表

	private String value;

	private ZlhzTableName(String value){
		this.value = value;
	}

	 public String toString(){
		 return this.value.toString();
	   }
}
