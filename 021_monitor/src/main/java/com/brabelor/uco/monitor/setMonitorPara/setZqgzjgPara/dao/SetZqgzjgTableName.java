/*
 * Names the main parameter table and its recycle table; toString returns the physical name used by
 * SetZqgzjgSqlBuilder.
 */
package com.brabelor.uco.monitor.setMonitorPara.setZqgzjgPara.dao;

/**
* @describe 证券过折价界面:表名定义枚举类
*/
public enum SetZqgzjgTableName 
{
	setZqgzjg("T_S_PARA_ZQGZJG"),
	rZqgzjg("R_S_PARA_ZQGZJG");
	
	private String value = "";
	private SetZqgzjgTableName(String value) {
		this.value = value;
	}
	public String toString() {
		return value.toString();
	}
}
