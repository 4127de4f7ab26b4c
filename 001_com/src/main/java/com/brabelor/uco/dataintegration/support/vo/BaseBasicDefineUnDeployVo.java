/*
 * Base holder for undeploy parameters: a report code and a delete flag, both plain strings stored
 * as given. BasicDefineUnDeployVo and BasicDefineUnReadmeVo extend it, so fields added here reach
 * both.
 */
package com.brabelor.uco.dataintegration.support.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

/**
 * 基础定义，反部署基础类。
 * @Package:com.brabelor.uco.dataintegration.support.vo
 * @ClassName: BaseBasicDefineUnDeployVo
 */
@ControllerMixArgu
public class BaseBasicDefineUnDeployVo {

	private String reportCode;
	private String delFlag;
	/**
	 * 获取报表编码。
	 * @return
	 */
	public String getReportCode() {
		return reportCode;
	}
	/**
	 * 设置报表编码。
	 * @param reportCode
	 */
	public void setReportCode(String reportCode) {
		this.reportCode = reportCode;
	}
	/**
	 * 获取删除类型
	 * @return
	 */
	public String getDelFlag() {
		return delFlag;
	}
	/**
	 * 设置删除类型
	 * @param delFlag
	 */
	public void setDelFlag(String delFlag) {
		this.delFlag = delFlag;
	}
	
}
