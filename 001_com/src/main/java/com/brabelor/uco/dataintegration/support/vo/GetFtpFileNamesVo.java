/*
 * Holds FTP settings, a list of remote paths and a list of file name prefixes for reading a set of
 * file names. Paths and prefixes are separate lists; nothing here pairs them by index or checks
 * that either is non-empty.
 */
package com.brabelor.uco.dataintegration.support.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

import java.util.HashMap;
import java.util.List;

/**
 * 从FTP服务器读取一组文件名称
 */
@ControllerMixArgu
public class GetFtpFileNamesVo {
	/**
	 * FTP配置参数
	 */
	private HashMap<String,String> ftpCfg;
	/**
	 * 接口远端文件路径
	 */
	private List<String> filePaths;
	/**
	 * 文件名前缀列表
	 */
	private List<String> fileNamePrefixs;
	
	public HashMap<String, String> getFtpCfg() {
		return ftpCfg;
	}
	public void setFtpCfg(HashMap<String, String> ftpCfg) {
		this.ftpCfg = ftpCfg;
	}
	public List<String> getFilePaths() {
		return filePaths;
	}
	public void setFilePaths(List<String> filePaths) {
		this.filePaths = filePaths;
	}
	public List<String> getFileNamePrefixs() {
		return fileNamePrefixs;
	}
	public void setFileNamePrefixs(List<String> fileNamePrefixs) {
		this.fileNamePrefixs = fileNamePrefixs;
	}
}
