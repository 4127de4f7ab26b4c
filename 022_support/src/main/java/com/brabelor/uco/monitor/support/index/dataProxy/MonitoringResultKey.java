package com.brabelor.uco.monitor.support.index.dataProxy;

/**
 * <p>Description:系统标准功能—预警—检查结果的Key</p>
 * 
 */
public class MonitoringResultKey {
	// 接口编码
	private String portCode;
	// 监控指标编码
	private String indexCode;
	// 监控对象编码
	private String targetCode;
	// 检查任务编码
	private String taskCode;

	/**
	 * 构造函数
	 * 
	 * @param portCode
	 *            接口编码
	 * @param indexCode
	 *            监控指标编码
	 * @param targetCode
	 *            监控对象编码
	 * @param taskCode
	 *            检查任务编码
	 */
	public MonitoringResultKey(String portCode, String indexCode, String targetCode, String taskCode) {
		super();
		// Null parts become "-" so getKey never meets null and missing parts still take up a place
		// in the key.
		this.portCode = portCode == null ? "-" : portCode;
		this.indexCode = indexCode == null ? "-" : indexCode;
		this.targetCode = targetCode == null ? "-" : targetCode;
		this.taskCode = taskCode == null ? "-" : taskCode;
	}

	/**
	 * 获取MonitoringResultKey的KEY值
	 * 
	 * @return MonitoringResultKey的KEY值
	 */
	public int getKey() {
		// Plain concatenation with no separator, so "AB"+"C" and "A"+"BC" give the same key; the
		// int hash can also collide.
		return portCode.concat(indexCode).concat(targetCode).concat(taskCode).hashCode();
	}

}
