/*
 * Holds a template File and a cover flag string. The File is only a path reference, and nothing
 * here checks that the file exists.
 */
package com.brabelor.uco.dataintegration.support.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

import java.io.File;

@ControllerMixArgu
public class DeployFileVo {

	/**
	 * 模板文件
	 */
	private File templateFile;
	/**
	 * 覆盖方式
	 */
	private String coverFlag;
	
	
	public File getTemplateFile() {
		return templateFile;
	}
	public void setTemplateFile(File templateFile) {
		this.templateFile = templateFile;
	}
	public String getCoverFlag() {
		return coverFlag;
	}
	public void setCoverFlag(String coverFlag) {
		this.coverFlag = coverFlag;
	}
	
}
