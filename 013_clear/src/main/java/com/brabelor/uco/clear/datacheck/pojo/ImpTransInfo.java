/*
 * Mutable carrier with plain getters and setters and no defaults, so every field, the lists and
 * the date included, starts null.
 */
package com.brabelor.uco.clear.datacheck.pojo;

import java.util.Date;
import java.util.List;

/**
 * 导入接口的数据传输信息：接口配置、数据路径、业务日期，检查后填入对应的组合和清算接口
 */
public class ImpTransInfo {
	private String C_CFG_CODE;
	/**
	 * Holds several path strings rather than one; the setter stores the caller's list reference.
	 */
	private List<String> C_PATH;
	private Date dDate;
	private String clearId;
	/**
	 * Filled after checking with the matched portfolio codes; like C_PATH, the setter stores the
	 * given list reference.
	 */
	private List<String> portList;

	public String getC_CFG_CODE() {
		return C_CFG_CODE;
	}

	public void setC_CFG_CODE(String C_CFG_CODE) {
		this.C_CFG_CODE = C_CFG_CODE;
	}

	public List<String> getC_PATH() {
		return C_PATH;
	}

	public void setC_PATH(List<String> C_PATH) {
		this.C_PATH = C_PATH;
	}

	public Date getdDate() {
		return dDate;
	}

	public void setdDate(Date dDate) {
		this.dDate = dDate;
	}

	public String getClearId() {
		return clearId;
	}

	public void setClearId(String clearId) {
		this.clearId = clearId;
	}

	public List<String> getPortList() {
		return portList;
	}

	public void setPortList(List<String> portList) {
		this.portList = portList;
	}
}
