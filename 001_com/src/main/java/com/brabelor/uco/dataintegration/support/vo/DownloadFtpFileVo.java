/*
 * Gathers what a download from an FTP server needs: a map of FTP settings, the remote file path, a
 * mapping code, a business date and a user code. The settings are typed as HashMap rather than
 * Map, so callers must pass a HashMap. All values are stored and returned as given.
 */
package com.brabelor.uco.dataintegration.support.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

import java.util.HashMap;

/**
 * 从FTP服务器下载文件
 */
@ControllerMixArgu
public class DownloadFtpFileVo {
	/**
	 * FTP配置参数
	 */
	private HashMap<String,String> ftpCfg;
	/**
	 * 接口远端文件路径
	 */
	private String filePath;
	/**
	 * 映射编号
	 */
	private String cfgCode;
	/**
	 * 业务日期
	 */
	private String date;
	/**
	 * 用户编码
	 */
	private String userCode;
	
	public HashMap<String, String> getFtpCfg() {
		return ftpCfg;
	}
	public void setFtpCfg(HashMap<String, String> ftpCfg) {
		this.ftpCfg = ftpCfg;
	}
	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public String getCfgCode() {
		return cfgCode;
	}
	public void setCfgCode(String cfgCode) {
		this.cfgCode = cfgCode;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getUserCode() {
		return userCode;
	}
	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
}
