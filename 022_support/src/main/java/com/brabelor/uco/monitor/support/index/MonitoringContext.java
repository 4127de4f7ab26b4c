package com.brabelor.uco.monitor.support.index;

import com.brabelor.framework.api.context.LoggingInfo;
import com.brabelor.uco.monitor.support.index.dataProxy.MonitoringDataProxy;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MonitoringContext implements IMonitoringContext{

	/**
	 * These three strings are the result states passed to buildResult.
	 */
	public static final String RESULT_SUCCESS = "Success";
	public static final String RESULT_WARNING = "Warning";
	public static final String RESULT_FAIL = "Fail";
	
	/** IDENTITY */
	private String portCode = "";
	/** IDENTITY NAME */
	private String portName = "";
	/** Begin Date */
	private Date beginDate = null;
	/** End Date */
	private Date endDate = null;
	/** loggingInfo */
	private LoggingInfo info = null;
	/** 触发方式 */
	private String triggerMode = ""; 
	/** 数据代理接口 */
	private MonitoringDataProxy monitoringDataProxy;

	/**
	 * @return the beginDate
	 */
	public Date getBeginDate() {
		return beginDate;
	}

	/**
	 * @param beginDate
	 *            the beginDate to set
	 */
	public void setBeginDate(Date beginDate) {
		this.beginDate = beginDate;
	}

	/**
	 * @return the endDate
	 */
	public Date getEndDate() {
		return endDate;
	}

	/**
	 * @param endDate
	 *            the endDate to set
	 */
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	/**
	 * @return LoggingInfo
	 */
	public LoggingInfo getLogginInfo() {
		return info;

	}

	/**
	 * @param info
	 *            the LoggingInfo to set
	 */
	public void setLoggingInfo(LoggingInfo info) {
		this.info = info;
	}

	/** 指标详情用来记录处理结果数据明细 */
	private Map<String, String> detailDescs = new HashMap<String, String>();

	// 构造函数
	public MonitoringContext() {

	}

	/**
	 * 置入运行参数
	 * 
	 * @param params
	 *            运行参数
	 */
	@Override
	public void init(Map<String, String> params) {
		// A null map is ignored; values are merged into the existing ones and a key that is
		// already present is overwritten.
		if (params != null) {
			// Fails with NullPointerException if setIndexParamValues earlier set the map to null.
			indexParamValues.putAll(params);
		}
	}

	/**
	 * 监控ID
	 */
	private String id = "";
	/**
	 * 获取监控ID
	 * @return 监控ID
	 */
	public String getId() {
		return id;
	}

	/**
	 * 设置监控ID
	 * @param id 监控ID
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 指标名称
	 */
	private String bizName = "";

	/**
	 * 获取指标名称
	 * 
	 * @return 指标名称
	 */
	public String getBizName() {
		return bizName;
	}

	/**
	 * 设置指标名称
	 * 
	 * @param bizName
	 *            指标名称
	 */
	public void setBizName(String bizName) {
		this.bizName = bizName;
	}

	/**
	 * 指标排序
	 */
	private String order = "";

	/**
	 * 获取指标排序
	 * 
	 * @return 指标排序
	 */
	public String getOrder() {
		return order;
	}

	/**
	 * 设置指标排序
	 * 
	 * @param order
	 *            指标排序
	 */
	public void setOrder(String order) {
		this.order = order;
	}

	/**
	 * 组合ID
	 * 
	 * @return 组合ID
	 */
	public String getPortCode() {
		return portCode;
	}

	/**
	 * 组合ID
	 * 
	 * @param portCode 组合ID
	 */
	public void setPortCode(String portCode) {
		this.portCode = portCode;
	}

	/**
	 * 组合名称
	 * 
	 * @return 组合名称
	 */
	public String getPortName() {
		return portName;
	}

	/**
	 * 组合名称
	 * 
	 * @param portName 组合名称
	 */
	public void setPortName(String portName) {
		this.portName = portName;
	}

	/**
	 * 执行ID
	 */
	private String executeId = "";

	/**
	 * 获取执行ID
	 * 
	 * @return 执行ID
	 */
	public String getExecuteId() {
		return executeId;
	}

	/**
	 * 设置执行ID
	 * 
	 * @param executeId
	 *            执行ID
	 */
	public void setExecuteId(String executeId) {
		this.executeId = executeId;
	}

	/**
	 * 指标参数值
	 */
	private Map<String, String> indexParamValues = new HashMap<String, String>();

	/**
	 * 获取指标参数值
	 * 
	 * @return 指标参数值
	 */
	public Map<String, String> getIndexParamValues() {
		// With a null map a new empty map is returned, and writes to it are lost.
		return indexParamValues != null ? indexParamValues : new HashMap<String, String>();
	}

	/**
	 * 设置指标参数值
	 * 
	 * @param indexParamValues
	 *            指标参数值
	 */
	public void setIndexParamValues(Map<String, String> indexParamValues) {
		this.indexParamValues = indexParamValues;
	}

	/**
	 * 数据库连接
	 */
	private Connection conn = null;

	/**
	 * 获取数据库连接
	 * 
	 * @return 数据库连接
	 */
	public Connection getConn() {
		return conn;
	}

	/**
	 * 设置 数据库连接
	 * 
	 * @param conn
	 *            数据库连接
	 */
	public void setConn(Connection conn) {
		this.conn = conn;
	}

	/**
	 * 组合 <组合ID,组合名称>
	 */
	private Map<String, String> portCodeMap = new HashMap<String, String>();

	/**
	 * 获取组合信息
	 * 
	 * @return 组合信息
	 */
	public Map<String, String> getPortCodeMap() {
		// Same null fallback; BaseMonitoringIndex loops over these keys, so a null map gives no
		// generated results.
		return portCodeMap != null ? portCodeMap : new HashMap<String, String>();
	}

	/**
	 * 设置组合信息
	 * 
	 * @param portCodeMap
	 *            组合信息
	 */
	public void setPortCodeMap(Map<String, String> portCodeMap) {
		this.portCodeMap = portCodeMap;
	}

	/**
	 * 组合 <组合ID,<参数,值>>
	 */
	private Map<String, Map<String, String>> portIndexParams = new HashMap<String, Map<String, String>>();

	/**
	 * 获取组合-参数值信息
	 * 
	 * @return 组合-参数值信息
	 */
	public Map<String, Map<String, String>> getPortIndexParams() {
		// With a null map a new empty map is returned, and writes to it are lost.
		return portIndexParams != null ? portIndexParams : new HashMap<String, Map<String, String>>();
	}

	/**
	 * 设置组合-参数值信息
	 * 
	 * @param portIndexParams
	 *            组合-参数值信息
	 */
	public void setPortIndexParams(Map<String, Map<String, String>> portIndexParams) {
		this.portIndexParams = portIndexParams;
	}

	/**
	 * 是否为默认提供
	 */
	private String isPublic;

	/**
	 * 是否为默认提供
	 * 
	 * @return 是=1，否=0
	 */
	public String getIsPublic() {
		return isPublic;
	}

	/**
	 * 设置是否为默认提供
	 * 
	 * @param isPublic
	 *            是=1，否=0
	 */
	public void setIsPublic(String isPublic) {
		this.isPublic = isPublic;
	}

	/**
	 * 函数信息
	 */
	private Map<String, IndexFunInfo> funInfoMap;

	/**
	 * 取得函数信息
	 * 
	 * @return 函数信息 <函数名称, 函数信息>
	 */
	public Map<String, IndexFunInfo> getFunInfoMap() {
		// May be null; callers must check before lookup.
		return funInfoMap;
	}

	/**
	 * 设置函数信息
	 * 
	 * @param funInfoMap
	 *            函数信息<函数名称, 函数信息>
	 */
	public void setFunInfoMap(Map<String, IndexFunInfo> funInfoMap) {
		this.funInfoMap = funInfoMap;
	}

	/**
	 * 指标关联业务
	 */
	private List<String> bizCodes;

	/**
	 * 获取指标关联业务
	 * 
	 * @return 指标关联业务
	 */
	public List<String> getBizCodes() {
		return bizCodes;
	}

	/**
	 * 设置指标关联业务
	 * 
	 * @param bizCodes
	 *            指标关联业务
	 */
	public void setBizCodes(List<String> bizCodes) {
		this.bizCodes = bizCodes;
	}

	/**
	 * function code
	 */
	private String funCode;
	
	public String getFunCode() {
		return funCode;
	}

	public void setFunCode(String funCode) {
		this.funCode = funCode;
	}

	/**
	 * 适用组合
	 */
	private List<String> portCodes = new ArrayList<String>();

	/**
	 * 获取适用组合
	 * 
	 * @return 适用组合
	 */
	public List<String> getPortCodes() {
		// With a null list a new empty list is returned, and additions to it are lost.
		return portCodes != null ? portCodes : new ArrayList<String>();
	}

	/**
	 * 设置适用组合
	 * 
	 * @param portCodes
	 *            适用组合
	 */
	public void setPortCodes(List<String> portCodes) {
		this.portCodes = portCodes;
	}

	/**
	 * 触发方式
	 * @return 触发方式
	 */
	public String getTriggerMode() {
		return triggerMode;
	}

	/**
	 * 触发方式
	 * @param triggerMode
	 */
	public void setTriggerMode(String triggerMode) {
		this.triggerMode = triggerMode;
	}

	/**
	 * 数据代理接口
	 * @return
	 */
	public MonitoringDataProxy getMonitoringDataProxy() {
		return monitoringDataProxy;
	}

	/**
	 * 数据代理接口
	 * @param monitoringDataProxy
	 */
	public void setMonitoringDataProxy(MonitoringDataProxy monitoringDataProxy) {
		this.monitoringDataProxy = monitoringDataProxy;
	}

	/**
	 * 指标详情用来记录处理结果数据明细
	 * @return
	 */
	public Map<String, String> getDetailDescs() {
		return detailDescs;
	}

	/**
	 * 指标详情用来记录处理结果数据明细
	 * @param detailDescs
	 */
	public void setDetailDescs(Map<String, String> detailDescs) {
		this.detailDescs = detailDescs;
	}
}
