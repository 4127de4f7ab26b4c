package com.brabelor.uco.dataintegration.support.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;
import com.brabelor.uco.dataintegration.support.trep.deploy.pojo.readme.Readme;

/**
 * 反部署操作类。
 * @Package:com.brabelor.uco.dataintegration.support.vo
 * @ClassName: DocumentUnDeployVo
 */
@ControllerMixArgu
public class DocumentUnDeployVo {

	/**
	 * readme文件
	 */
	private Readme readme;
	/**
	 * 模板编码。
	 */
	private String tempCode;
	/** 
	 * 获取readme文件
	 * @return readme文件
	 */
	public Readme getReadme() {
		// Readme describing what is undeployed, plus the template code to remove.
		return readme;
	}
	/**
	 * 设置readme文件
	 * @param readme readme文件
	 */
	public void setReadme(Readme readme) {
		this.readme = readme;
	}
	
	/**
	 * 获取模板编号。
	 * @return 模板编号。
	 */
	public String getTempCode() {
		// Code of the template to undeploy.
		return tempCode;
	}
	/**
	 * 设置模板编号。
	 * @param tempCode 模板编号。
	 */
	public void setTempCode(String tempCode) {
		this.tempCode = tempCode;
	}
}
