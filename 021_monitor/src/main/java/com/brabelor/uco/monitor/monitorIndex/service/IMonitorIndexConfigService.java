package com.brabelor.uco.monitor.monitorIndex.service;

import com.brabelor.framework.api.dataservice.IControlDataService;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.resource.mgr.pojo.FileTrans;
import com.brabelor.right.service.IDataRightProvider;
import com.brabelor.uco.monitor.indexType.pojo.MonitorIndexType;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorIndex;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorParamConfig;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorParamVal;

import java.util.List;
import java.util.Map;

/**
 * 监控指标配置接口
 */
public interface IMonitorIndexConfigService extends IControlDataService, IDataRightProvider,
		IServiceBus {

	/**
	 * 执行指标安装前的动作
	 * 
	 * @param xmlFileTrans 参数文件传送对象
	 * 
	 * @return Map<String, String>
	 * 
	 */
	Map<String, String> beforeInstall(FileTrans xmlFileTrans);

	/**
	 * 部署方法
	 * 
	 * @param zipFileTrans 监控指标压缩包
	 * 
	 * @return String
	 * 
	 */
	String deploy(FileTrans zipFileTrans);

	/**
	 * 反安装
	 * 
	 * @param monitorIndices 要反安装的监控指标集合
	 * @param isFullUnDeploy 是否完全反安装，"true" / "false"
	 * @return Map<String, String>
	 */
	Map<String, String> unDeploy(List<MonitorIndex> monitorIndices, String isFullUnDeploy);

	/**
	 * 启动
	 * 
	 * @param monitorIndices 要启动的监控指标集合
	 * @return Map<String, String>
	 */
	Map<String, String> start(List<MonitorIndex> monitorIndices);

	/**
	 * 停止 
	 * 
	 * @param monitorIndices 要停止的监控指标集合
	 * @return Map<String, String>
	 */
	Map<String, String> stop(List<MonitorIndex> monitorIndices);

	/**
	 * 监控指标下载
	 * 
	 * @param monitorIndex 要下载的index对象
	 * @return String
	 * @throws Exception 
	 */
	String downLoad(MonitorIndex monitorIndex) throws Exception;

	/**
	 * 获取所有index类型
	 * 
	 * @return List<MonitorIndexType>
	 */
	List<MonitorIndexType> getAllIndexType();

	/**
	 * 更新监控指标数据表格
	 * 
	 * @param monitorIndex 指标信息
	 * @param flag 为 "0" 时只更新指标；否则重新绑定指标信息，为 "1" 时先删除原有绑定
	 * @return String
	 */
	public String updateIndexData(MonitorIndex monitorIndex, String flag);

	/**
	 * 更新拖拽数据表格
	 * 
	 * @param monitorIndex 指标信息
	 * @param isDragFolder 为 "False" 时拖动指标，否则拖动分类
	 * @return String
	 */
	public String updateDragData(MonitorIndex monitorIndex, String isDragFolder);

	/**
	 * 获取指标对应的配置参数
	 * 
	 * @param indexCode 指标代码
	 * @return List<MonitorParamConfig>
	 */
	List<MonitorParamConfig> getParamConfigByIndex(String indexCode);

	/**
	 * 获取指标对应的方案参数值信息
	 * 
	 * @param indexCode 指标代码
	 * @param planCode 方案代码
	 * @return List<MonitorParamVal>
	 */
	List<MonitorParamVal> getParamValByIndexAndPlan(String indexCode, String planCode);

	/**
	 * 根据监控指标和组合代码获取监控指标参数配置的不唯一的值信息
	 * 
	 * @param indexCode 监控指标代码
	 * @param portCode 组合代码
	 * @return List<MonitorParamVal>
	 */
	List<MonitorParamVal> getParamValByIndexAndPort(String indexCode, String portCode);
	
	/**
	 * 根据监控指标、组合代码和方案代码获取监控指标参数配置的不唯一的值信息
	 * 
	 * @param indexCode 监控指标代码
	 * @param portCode 组合代码
	 * @param planCode 方案代码
	 * @return List<MonitorParamVal>
	 */
	List<MonitorParamVal> getParamValByIndexAndPortAndPlan(String indexCode, String portCode,
			String planCode);
}
