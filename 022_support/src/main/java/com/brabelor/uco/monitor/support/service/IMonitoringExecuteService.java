package com.brabelor.uco.monitor.support.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.uco.monitor.support.index.MonitoringResult;
import com.brabelor.uco.monitor.support.index.Progress;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Description:系统标准功能—预警—执行service类</p>
 *
 */
public interface IMonitoringExecuteService extends IServiceBus {
	/**
	 * 执行监控需要的准备操作，包含了接口编码列表、监控指标及其任务列表、指标参数值的准备工作等
	 * 
	 * @param portCodes
	 *            组合代码列表
	 * @param bizCodes
	 *            业务编码列表
	 * @param strBeginDate
	 *            开始日期，格式为 yyyy-MM-dd
	 * @param strEndDate
	 *            结束日期，格式为 yyyy-MM-dd
	 * @param funCode
	 *            功能编码
	 * @param executeId
	 *            执行计划ID
	 * @param others
	 *            额外参数参数Map
	 *            <ul>
	 *            <li>key=neeHolidays value=true/false</li>
	 *            </ul>
	 * @return 执行计划ID
	 * @throws Exception
	 */
	public String execute(List<String> portCodes, List<String> bizCodes, String strBeginDate, String strEndDate, String funCode, String executeId, HashMap<String, String> others)
			throws Exception;

	/**
	 * 执行监控需要的准备操作，包含了接口编码列表、监控指标及其任务列表、指标参数值的准备工作等
	 * 
	 * @param portCodes
	 *            组合代码列表
	 * @param indexCodes
	 *            监控指标编码列表
	 * @param strBeginDate
	 *            开始日期，格式为 yyyy-MM-dd
	 * @param strEndDate
	 *            结束日期，格式为 yyyy-MM-dd
	 * @param executeId
	 *            执行计划ID
	 * @return 执行计划ID
	 * @throws Exception
	 */
	public String executeNonBiz(List<String> portCodes, List<String> indexCodes, String strBeginDate, String strEndDate, String executeId) throws Exception;

	/**
	 * 执行监控需要的准备操作，包含了接口编码列表、监控指标及其任务列表、指标参数值的准备工作等
	 * 
	 * @param portCodes
	 *            组合代码列表
	 * @param indexCodes
	 *            监控指标编码列表
	 * @param strBeginDate
	 *            开始日期，格式为 yyyy-MM-dd
	 * @param strEndDate
	 *            结束日期，格式为 yyyy-MM-dd
	 * @param executeId
	 *            执行计划ID
	 * @param others
	 *            额外参数参数Map
	 *            <ul>
	 *            <li>key=neeHolidays value=true/false</li>
	 *            </ul>
	 * @return 执行计划ID
	 * @throws Exception
	 */
	public String executeNonBiz(List<String> portCodes, List<String> indexCodes, String strBeginDate, String strEndDate, String executeId, HashMap<String, String> others) throws Exception;

	/**
	 * 重新执行
	 * 
	 * @param executeId
	 *            执行计划ID
	 * @param selectedParams
	 *            选中的执行项，每项格式为 portCode##indexCode##bizDate
	 * @return 本次执行计划ID
	 * @throws Exception
	 */
	public String reExecute(String executeId, List<String> selectedParams) throws Exception;

	/**
	 * 自定义执行
	 * 
	 * @param executeId
	 *            自定义执行ID
	 * @param params
	 *            额外参数参数Map
	 *            <ul>
	 *            <li>key=interfaceCodes value=接口编码列表</li>
	 *            </ul>
	 * @return 执行计划ID
	 * @throws Exception
	 */
	public String customiezdExecute(String executeId, HashMap<String, String> params) throws Exception;

	/**
	 * 自定义执行，同步
	 * 
	 * @param params
	 *            额外参数参数Map
	 *            <ul>
	 *            <li>key=funCode value=功能编码</li>
	 *            <li>key=indexCode value=监控指标编码</li>
	 *            <li>key=portCode value=组合编码</li>
	 *            <li>key=bizDate value=业务日期</li>
	 *            </ul>
	 * @return 处理后的结果信息，主要包含DATASOURCE_TYPE、DATASOURCE_CODE、TABLE_NAME信息
	 * @throws Exception
	 */
	public Map<String, String> customiezdExecuteSynchronized(HashMap<String, String> params) throws Exception;

	/**
	 * 获取执行进度信息
	 * 
	 * @param executeId
	 *            执行计划标识
	 * @return 执行进度信息
	 * @throws Exception
	 */
	public Progress getProgress(String executeId) throws Exception;

	/**
	 * 获取执行进度信息
	 * 
	 * @param executeId
	 *            执行计划标识
	 * @param removeDetail
	 *            "true" 时结果不带明细
	 * @return 执行进度信息
	 * @throws Exception
	 */
	public Progress getProgress(String executeId, String removeDetail) throws Exception;

	/**
	 * 获取线程是否结束(每个执行计划)
	 * 
	 * @param executeId
	 *            执行计划标识
	 * @return Runnable 结束 / Runnable 未结束
	 */
	public String getThreadEndFlag(String executeId);

	/**
	 * 停止执行
	 * 
	 * @param executeId
	 *            执行计划标识
	 */
	public String stop(String executeId);

	/**
	 * 获取执行结果信息
	 * 
	 * @param executeId
	 *            执行计划标识
	 * @return 执行结果信息列表
	 * @throws Exception
	 */
	public List<MonitoringResult> getAllResults(String executeId) throws Exception;

	/**
	 * 获取当前任务执行进度信息
	 * 
	 * @param executeId
	 *            执行计划标识
	 * @return 执行结果信息列表
	 * @throws Exception
	 */
	public List<MonitoringResult> getTaskResults(String executeId) throws Exception;

	/**
	 * 获取执行结果
	 * 
	 * @param executeId
	 *            执行计划标识
	 * @param removeDetail
	 *            "true" 时结果不带明细
	 * @return 执行结果信息列表
	 * @throws Exception
	 */
	public List<MonitoringResult> getResults(String executeId, String removeDetail) throws Exception;

	/**
	 * 发送结果保存完成信号量
	 * 
	 * @param executeId
	 *            执行计划标识
	 */
	public String sendSaveFinishedMsg(String executeId);

	/**
	 * 获取需要保存的结果
	 * 
	 * @param executeId
	 *            执行计划ID
	 * @return 需要保存的结果
	 */
	public String getSaveFinishedNum(String executeId);
}
