package com.brabelor.uco.dataintegration.support.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;
import com.brabelor.uco.dataintegration.support.trep.deploy.pojo.BasicDefine;

/**
 * 基础定义，导出
 * @Package:com.brabelor.uco.dataintegration.support.vo
 * @ClassName: BasicDefineDownloadFileVo
 */
@ControllerMixArgu
public class BasicDefineDownloadFileVo {

	/**
	 * The definition to export, plus the configuration code it is exported under.
	 */
	private BasicDefine pojo;
	private String cfgCode;
	/**
	 * 获取报表。
	 * @return 返回 报表。
	 */
	public BasicDefine getPojo() {
		return pojo;
	}
	/**
	 * 设置 报表。
	 * @param pojo
	 */
	public void setPojo(BasicDefine pojo) {
		this.pojo = pojo;
	}
	/**
	 * 获取编码
	 * @return 返回 编码
	 */
	public String getCfgCode() {
		return cfgCode;
	}
	/**
	 * 设置 编码。
	 * @param cfgCode
	 */
	public void setCfgCode(String cfgCode) {
		this.cfgCode = cfgCode;
	}
	
	
}
