package com.brabelor.uco.dataintegration.support.vo;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;
import com.brabelor.uco.dataintegration.support.api.download.pojo.FileDownloadLog;
import com.brabelor.uco.dataintegration.support.api.download.pojo.FileDownloadManagerPojo;

import java.util.Map;

/**
 * Arguments for generating a record from a finished download: the record, its download log, the
 * manager entry and free-form parameters.
 */
@ControllerMixArgu
public class GenerateBenrecordVo {
	/**
	 * 受益人记录vo
	 */
	private BEN_RECORD record;
	/**
	 * 下载日志。
	 */
	private FileDownloadLog fileDownloadLog;
	/**
	 * 文件下载管理类。
	 */
	private FileDownloadManagerPojo downloadManagerPojo;
	/**
	 * 参数。
	 */
	private Map<String,String> params;

	/**
	 * 获取受益人记录vo
	 * @return
	 */
	public BEN_RECORD getRecord() {
		return record;
	}

	/**
	 * 设置受益人记录vo
	 * @param record
	 */
	public void setRecord(BEN_RECORD record) {
		this.record = record;
	}

	/**
	 * 获取下载日志。
	 * @return 下载日志。
	 */
	public FileDownloadLog getFileDownloadLog() {
		return fileDownloadLog;
	}

	/**
	 * 设置下载日志。
	 * @param fileDownloadLog 下载日志。
	 */
	public void setFileDownloadLog(FileDownloadLog fileDownloadLog) {
		this.fileDownloadLog = fileDownloadLog;
	}

	/**
	 * 获取文件下载管理类
	 * @return 返回文件下载。
	 */
	public FileDownloadManagerPojo getDownloadManagerPojo() {
		return downloadManagerPojo;
	}

	/**
	 * 文件下载管理类
	 * @param downloadManagerPojo 下载管理类。
	 */
	public void setDownloadManagerPojo(FileDownloadManagerPojo downloadManagerPojo) {
		this.downloadManagerPojo = downloadManagerPojo;
	}

	/**
	 * 获取参数.
	 * @return 返回 参数.
	 */
	public Map<String, String> getParams() {
		// Extra string parameters for generation; may be null.
		return params;
	}

	/**
	 * 设置 参数
	 * @param params 参数
	 */
	public void setParams(Map<String, String> params) {
		this.params = params;
	}
	
}
