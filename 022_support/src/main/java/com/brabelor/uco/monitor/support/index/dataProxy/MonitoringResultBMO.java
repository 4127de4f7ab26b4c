package com.brabelor.uco.monitor.support.index.dataProxy;

import com.brabelor.uco.monitor.support.index.MonitoringResult;

/**
 * <p>Description:系统标准功能—预警—检查结果代理</p>
 * 
 */
public class MonitoringResultBMO {
	// 接口编码
	private String portCode;
	// 监控指标编码
	private String indexCode;
	// 监控对象编码
	private String targetCode;
	// 检查任务编码
	private String taskCode;
	// 检查结果
	private MonitoringResult result;

	/**
	 * 获取接口编码
	 * 
	 * @return portCode /
	 */
	public String getPortCode() {
		// This class is a plain holder; the proxy fills every field from one MonitoringResult,
		// with indexCode taken from its biz code.
		return portCode;
	}

	/**
	 * 设置接口编码
	 * 
	 * @param portCode
	 *            接口编码
	 */
	public void setPortCode(String portCode) {
		this.portCode = portCode;
	}

	/**
	 * 获取监控指标编码
	 * 
	 * @return indexCode /
	 */
	public String getIndexCode() {
		return indexCode;
	}

	/**
	 * 设置监控指标编码
	 * 
	 * @param indexCode
	 *            监控指标编码
	 */
	public void setIndexCode(String indexCode) {
		this.indexCode = indexCode;
	}

	/**
	 * 获取监控对象编码
	 * 
	 * @return targetCode /
	 */
	public String getTargetCode() {
		return targetCode;
	}

	/**
	 * 设置监控对象编码
	 * 
	 * @param targetCode
	 *            监控对象编码
	 */
	public void setTargetCode(String targetCode) {
		this.targetCode = targetCode;
	}

	/**
	 * 获取检查任务编码
	 * 
	 * @return taskCode /
	 */
	public String getTaskCode() {
		return taskCode;
	}

	/**
	 * 设置检查任务编码
	 * 
	 * @param taskCode
	 *            检查任务编码
	 */
	public void setTaskCode(String taskCode) {
		this.taskCode = taskCode;
	}

	/**
	 * 获取检查结果
	 * 
	 * @return result /
	 */
	public MonitoringResult getResult() {
		return result;
	}

	/**
	 * 设置检查结果
	 * 
	 * @param result
	 *            检查结果
	 */
	public void setResult(MonitoringResult result) {
		// Keeps a reference to the result passed in, so later changes to that object show through
		// here.
		this.result = result;
	}
}
