/*
 * Serializable parameter pojo for one monitoring result row: product type and name, index name,
 * type and priority, state, summary, description and date, all held as strings with plain getters
 * and setters. MonitorAlertService fills every field except the summary from its fixed rows.
 */
package com.brabelor.uco.monitor.alert.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

public class MonitorResult extends AuditableParamPojo {
	
	/**
	 * Kept fixed so serialized instances stay readable after changes to the field list.
	 */
	private static final long serialVersionUID = 4723975940061050565L;
	/**
	 * In the sample rows this is 公募类产品 or 私募类产品.
	 */
	private String c_PRODUCT_TYPE;
	private String c_PRODUCT_NAME;
	private String c_INDEX_NAME;
	private String c_INDEX_TYPE;
	/**
	 * In the sample rows this is 重要, 中级 or 低级.
	 */
	private String c_INDEX_PRIORITY;
	/**
	 * In the sample rows this is 正常, 预警, 异常 or 未执行.
	 */
	private String c_MONITOR_STATE;
	private String c_MONITOR_RESULT_SUMMARY;
	/**
	 * A date held as yyyy-MM-dd text rather than a Date, so no parsing or validation happens here.
	 */
	private String d_MONITOR_DATE;
	private String c_MONITOR_RESULT_DESC;
	/**
	 * 产品类型
	 * @return
	 */
	public String getC_PRODUCT_TYPE() {
		return c_PRODUCT_TYPE;
	}
	public void setC_PRODUCT_TYPE(String c_PRODUCT_TYPE) {
		this.c_PRODUCT_TYPE = c_PRODUCT_TYPE;
	}
	/**
	 * 产品名称
	 * @return
	 */
	public String getC_PRODUCT_NAME() {
		return c_PRODUCT_NAME;
	}
	public void setC_PRODUCT_NAME(String c_PRODUCT_NAME) {
		this.c_PRODUCT_NAME = c_PRODUCT_NAME;
	}
	/**
	 * 监控指标名称
	 * @return
	 */
	public String getC_INDEX_NAME() {
		return c_INDEX_NAME;
	}
	public void setC_INDEX_NAME(String c_INDEX_NAME) {
		this.c_INDEX_NAME = c_INDEX_NAME;
	}
	/**
	 * 指标类型
	 * @return
	 */
	public String getC_INDEX_TYPE() {
		return c_INDEX_TYPE;
	}
	public void setC_INDEX_TYPE(String c_INDEX_TYPE) {
		this.c_INDEX_TYPE = c_INDEX_TYPE;
	}
	/**
	 * 指标优先级
	 * @return
	 */
	public String getC_INDEX_PRIORITY() {
		return c_INDEX_PRIORITY;
	}
	public void setC_INDEX_PRIORITY(String c_INDEX_PRIORITY) {
		this.c_INDEX_PRIORITY = c_INDEX_PRIORITY;
	}
	/**
	 * 监控结果
	 * @return
	 */
	public String getC_MONITOR_STATE() {
		return c_MONITOR_STATE;
	}
	public void setC_MONITOR_STATE(String c_MONITOR_STATE) {
		this.c_MONITOR_STATE = c_MONITOR_STATE;
	}
	/**
	 * 监控结果摘要
	 * @return
	 */
	public String getC_MONITOR_RESULT_SUMMARY() {
		return c_MONITOR_RESULT_SUMMARY;
	}
	public void setC_MONITOR_RESULT_SUMMARY(String c_MONITOR_RESULT_SUMMARY) {
		this.c_MONITOR_RESULT_SUMMARY = c_MONITOR_RESULT_SUMMARY;
	}
	/**
	 * 监控日期
	 * @return
	 */
	public String getD_MONITOR_DATE() {
		return d_MONITOR_DATE;
	}
	public void setD_MONITOR_DATE(String d_MONITOR_DATE) {
		this.d_MONITOR_DATE = d_MONITOR_DATE;
	}
	/**
	 * 预警结果描述
	 * @return
	 */
	public String getC_MONITOR_RESULT_DESC() {
		return c_MONITOR_RESULT_DESC;
	}
	public void setC_MONITOR_RESULT_DESC(String c_MONITOR_RESULT_DESC) {
		this.c_MONITOR_RESULT_DESC = c_MONITOR_RESULT_DESC;
	}
	
	
}
