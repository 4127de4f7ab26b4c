package com.brabelor.uco.monitor.support.index;

/**
 * 监控指标所属功能信息: the function (menu) an index runs for, keyed by function code in MonitoringContext's funInfoMap.
 */
public class IndexFunInfo {
	// 功能编码
	private String funCode;
	// 功能名称
	private String funName;

	public String getFunCode() {
		return funCode;
	}

	public void setFunCode(String funCode) {
		this.funCode = funCode;
	}

	public String getFunName() {
		return funName;
	}

	public void setFunName(String funName) {
		this.funName = funName;
	}
}
