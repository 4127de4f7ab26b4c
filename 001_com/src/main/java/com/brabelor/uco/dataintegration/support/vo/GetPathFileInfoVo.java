/*
 * Holds a list of paths whose file details are wanted, plus a checkUnExistPath string.
 */
package com.brabelor.uco.dataintegration.support.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

import java.util.List;

/**
 * 描述：获取全路径下文件详细信息
 */
@ControllerMixArgu
public class GetPathFileInfoVo {
	/**
	 * 路径列表
	 */
	private List<String> lstPath;
	/**
	 * Kept as a String rather than a boolean, so its accepted values depend on the code that reads
	 * it.
	 */
	private String checkUnExistPath;
	public List<String> getLstPath() {
		return lstPath;
	}
	public void setLstPath(List<String> lstPath) {
		this.lstPath = lstPath;
	}
	public String getCheckUnExistPath() {
		return checkUnExistPath;
	}
	public void setCheckUnExistPath(String checkUnExistPath) {
		this.checkUnExistPath = checkUnExistPath;
	}
	
}
