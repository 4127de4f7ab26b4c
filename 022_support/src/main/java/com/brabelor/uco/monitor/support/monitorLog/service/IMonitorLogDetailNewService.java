package com.brabelor.uco.monitor.support.monitorLog.service;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.uco.monitor.support.index.MonitorLogDetailNew;
import com.brabelor.uco.monitor.support.index.MonitoringResult;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * <p>Description:系统标准功能—预警—日志明细</p>
 *
 */
public interface IMonitorLogDetailNewService extends IServiceBus {
	/**
	 * 添加日志明细
	 * 
	 * @param id
	 *            日志主表ID
	 * @param monitoringResult
	 *            检查结果
	 * @return 日志明细表中的主键ID
	 */
	String saveLogDetailNew(String id, MonitoringResult monitoringResult) throws Exception;

	/**
	 * 根据对象ID数组删除日志明细
	 * 
	 * @param ids
	 *            对象ID数组
	 */
	void deleteLogDetailNewFromNosqlIn(List<String> ids);

	/**
	 * 删除不在对象ID数组中的日志明细
	 * 
	 * @param ids
	 *            对象ID数组
	 */
	void deleteLogDetailNewFromNosqlNotIn(List<String> ids);

	/**
	 * 获取日志明细的TAB列表
	 * 
	 * @param params
	 *            查询条件
	 * @return 日志明细的TAB列表
	 */
	List<String> getLogDetailNewTabs(HashMap<String, Object> params);

	/**
	 * 日志明细处理，根据日志明细id来确认
	 * 
	 * @param params
	 *            业务参数
	 * @return 处理后的结果信息
	 */
	String doConfirmLogDetailNew(HashMap<String, Object> params);

	/**
	 * 日志明细处理，根据执行计划、组合代码来确认
	 * 
	 * @param idenRelas
	 *            日志总览的关联标识，多个以逗号分隔
	 * @param comment
	 *            确认意见
	 * @param c_MonitorDate
	 *            监控日期
	 * @return 处理后的结果信息
	 * 
	 */
	boolean doConfirmAllLogDetailNew(String idenRelas, String comment, String c_MonitorDate);

	/**
	 * nosql初始化
	 */
	void nosqlInit();

	/**
	 * 获取新日志初始化接口的日期
	 * 
	 * @return 日志初始化接口的日期
	 */
	Date getInitDate();

	/**
	 * 判断对应的监控指标是否启用
	 * 
	 * @param dateTime
	 *            时间，格式为 yyyy-MM-dd HH:mm:ss
	 * @return 处理后的结果信息
	 * 
	 */
	String nosqlIsEnable(String dateTime);

	/**
	 * 根据idenRelas和tabNames信息查询日志明细数据
	 * 
	 * @param idenRelas
	 *            id列表
	 * @param tabNames
	 *            tabName列表
	 * @param c_Monitor_Date
	 *            监控日期
	 * @return 日志明细数据列表
	 */

	List<BasePojo> getMonitorLogDetailByIdenRelasAndTabNames(List<String> idenRelas, List<String> tabNames, String c_Monitor_Date);

	/**
	 * 根据idenRelas数据查询日志明细数据
	 * 
	 * @param idenRelas
	 *            id列表
	 * @param modifyDate
	 *            日期
	 * @return 日志明细数据列表
	 */
	List<MonitorLogDetailNew> getMonitorLogDetailHeadByIdenRelas(List<String> idenRelas, String modifyDate);

	/**
	 * 根据idenRelas数据查询日志明细数据
	 * 
	 * @param idenRelas
	 *            id列表
	 * @param modifyDate
	 *            日期
	 * 
	 * @return 日志明细数据列表
	 */
	List<BasePojo> getMonitorLogDetailByIdenRelas(List<String> idenRelas, String modifyDate);

	/**
	 * 执行数据迁移程序
	 * 
	 * @param address
	 *            本节点的地址
	 */
	void migrateLogDetail(String address);

	/**
	 * 获取日志明细描述
	 * 
	 * @param indexCode
	 *            监控指标代码
	 */
	List<String> getDetailDesc(String indexCode);

	/**
	 * 判断指定ID的日志明细是否全部已检查
	 * 
	 * @param id
	 */

	boolean isAllDetailCheckedById(String id);

}
