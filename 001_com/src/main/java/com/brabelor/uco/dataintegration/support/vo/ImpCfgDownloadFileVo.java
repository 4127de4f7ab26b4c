package com.brabelor.uco.dataintegration.support.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;
import com.brabelor.uco.dataintegration.support.dataservice.pojo.ImpCfg;

/**
 * 导入映射文件下载类
 */
@ControllerMixArgu
public class ImpCfgDownloadFileVo {

	/**
	 * 接口映射。
	 */
	private ImpCfg pojo;
	/**
	 * 接口映射编码。
	 */
	private String cfgCode;
	/**
	 * 获取接口映射
	 * @return 返回接口映射。
	 */
	public ImpCfg getPojo() {
		// Mapping to export, plus the code it is exported under.
		return pojo;
	}
	/**
	 * 设置 接口映射
	 * @param pojo
	 */
	public void setPojo(ImpCfg pojo) {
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
