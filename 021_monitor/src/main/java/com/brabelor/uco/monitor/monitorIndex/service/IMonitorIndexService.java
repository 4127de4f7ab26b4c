package com.brabelor.uco.monitor.monitorIndex.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorIndex;

import java.util.List;
import java.util.Map;

/**
 * 监控指标信息服务
 */
public interface IMonitorIndexService extends IServiceBus {

	/**
	 * 刷新指标上的文件名
	 * 
	 * @return boolean
	 */
	boolean refreshIndexFileName();

	/**
	 * 添加监控指标信息
	 * 
	 * @param monitorIndex 监控指标对象
	 */
	void addIndexInfo(MonitorIndex monitorIndex);

	/**
	 * 修改监控指标信息 ，该方法不处理文件名
	 * 
	 * @param monitorIndex 监控指标对象
	 */
	void updateIndexInfo(MonitorIndex monitorIndex);

	/**
	 * 移除监控指标信息
	 * 
	 * @param indexCode 监控指标代码
	 */
	void removeIndexInfo(String indexCode);

	/**
	 * 刷新安装状态
	 * 
	 * @param indexCode 监控指标代码
	 */
	void refreshInstallState(String indexCode);

	/**
	 * 根据监控指标文件名获取监控指标代码
	 * 
	 * @param fileNames 指标文件名集合
	 * @return Map<String, String>
	 */
	Map<String, String> getIndexCodeByFileNames(List<String> fileNames);

	/**
	 * 加载监控指标集合
	 * 
	 * @return Map<String, MonitorIndex>
	 */
	Map<String, MonitorIndex> getMonitorIndexMap();
	
	/**
	 * 获取对应指标的详细信息
	 * 
	 * @param indexCode 指标代码
	 * @return Map<String, String>
	 */
	Map<String, String> getIndexDetailDescs(String indexCode);

	/**
	 * 根据数据参数自动匹配已经启动或停止的监控指标
	 * 
	 * @param datCode 数据类型
	 * @param datCls 资产类别
	 * @return List<MonitorIndex>
	 */
	List<MonitorIndex> getIndexByDatParam(String datCode, String datCls);

	/**
	 * 自动绑定指标信息
	 * 
	 * @param monitorIndex 指标对象
	 */
	void autoBindIndexInfo(MonitorIndex monitorIndex);
	
}
