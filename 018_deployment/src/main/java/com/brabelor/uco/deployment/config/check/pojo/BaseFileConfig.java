/*
 * Holds one flag, whether a file exists, which starts true until set false.
 */
package com.brabelor.uco.deployment.config.check.pojo;

/**
 * 基础文件配置的检查对象
 */

public class BaseFileConfig {
	private boolean fileExist = true;

	public boolean isFileExist() {
		return fileExist;
	}

	public void setFileExist(boolean fileExist) {
		this.fileExist = fileExist;
	}
	
}
