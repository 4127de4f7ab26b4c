package com.brabelor.uco.dataintegration.support.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

/**
 * Base request for deploying; carries only the file path that subclasses add content to.
 */
@ControllerMixArgu
public class BaseBasicDefineDeployVo {
	/**
	 * 文件路径
	 */
	private String dirFile;
	/**
	 * 获取文件路径
	 * @return 文件路径。
	 */
	public String getDirFile() {
		return dirFile;
	}
	/**
	 * 设置文件路径。
	 * @param dirFile 文件路径。
	 */
	public void setDirFile(String dirFile) {
		this.dirFile = dirFile;
	}
	
	
}
