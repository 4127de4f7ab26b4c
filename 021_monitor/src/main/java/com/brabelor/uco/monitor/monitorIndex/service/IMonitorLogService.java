package com.brabelor.uco.monitor.monitorIndex.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorLog;
import com.brabelor.uco.monitor.support.index.MonitoringResult;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 监控日志服务
 */
public interface IMonitorLogService extends IServiceBus {
	/**
	 * 保存监控指标检验信息
	 *     检验结果保存入库
	 * 
	 * @param realResultList 实际检验结果数据集合
	 */
	void saveBatchMonitorIndexLog(List<MonitoringResult> realResultList);

	/**
	 * 保存监控指标检验信息
	 *     1、实际检验后处理监控结果（不是虚拟和手工检验）
	 *     2、检验结果保存入库及可能的延迟保存（影响实时监控网格数据）
	 * 
	 * @param realResultList 实际检验结果数据集合
	 */
	void saveMonitorIndexLog(List<MonitoringResult> realResultList);
	
	/**
	 * 根据组合代码和业务日期删除检验日志及明细信息
	 * 
	 * @param type 清理规则:0:历史数据;1:重复数据;2无效数据
	 * @param date 日期
	 * @return String
	 */
	String clearMonitorLog(String type, Date date);
	
	/**
	 * 根据日志ID查询监控指标日志信息
	 * @param logIDs 日志ID集合
	 * @return List<MonitorLog>
	 */
	List<MonitorLog> getMonitorLogByIDs(List<String> logIDs);
	
	/**
	 * 获取所有未确认的监控结果
	 * @param portCodes 组合代码
	 * @param indexCodes 指标代码
	 * @param date 业务日期
	 * @return List<MonitorLog>
	 */
	List<MonitorLog> getUnConfirmResult(List<String> portCodes,List<String> indexCodes, Date date);
	
	/**
	 * 根据业务日期范围从日志表中查询每日最近一次监控结果数据
	 * @param paramMap 指标、组合、业务日期参数
	 * @return List<MonitorLog>
	 */
	List<MonitorLog> getDailyLatestMonitorLog(HashMap<String, Object> paramMap);
	
	/**
	 * 根据业务日期范围从日志表中查询每日最近一次监控结果数据记录数
	 * 
	 * @param paramMap 指标、组合、业务日期参数
	 * @return int
	 */
	int getDailyLatestMonitorLogCount(HashMap<String, Object> paramMap);

	
	/**
	 * 获取未处理/未删除的监控结果数量
	 * @param executeId
	 * @return String
	 */
	String getDailyLatestLogCount(String executeId);
	
	/**
	 * 根据日志ID确认对应的监控指标日志信息,当且仅当日志具有两部分：详情信息和数据信息，且详情信息和数据信息结果一致，则允许确认，否则不允许确认
	 *
	 * @param logIDs 日志ID
	 * @param comment 确认意见
	 * 
	 * @return boolean 确认成功返回true，否则返回false
	 */
	boolean doConfirmMonitorLogOnAllDetailConfirm(List<String> logIDs, String comment);

	
}
