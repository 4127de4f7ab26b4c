package com.brabelor.uco.monitor.monitorIndex.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorIndex;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorIndexInfo;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 监控指标信息服务
 */
public interface IMonitorIndexInfoService extends IServiceBus {
	/**
	 * 根据组合代码获得指标信息集合
	 * 
	 * @param portCode 组合代码
	 * @return List<String>
	 */
	List<String> getIndexCodesByPortCode(String portCode);
	
	/**
	 * 获得交易日之间的所有日期(含开始和结束日期)
	 * 
	 * @param indexCode
	 * @param portCode
	 * @return List<String>
	 */
	List<String> getBeginAndEndDate(String indexCode, String portCode);
	
	/**
	 * 获得虚拟检验结果信息
	 * 
	 * @param indexCode 指标代码
	 * @param portCode 组合代码
	 * @param busiDate 起止日期，格式为 yyyy/MM/dd~yyyy/MM/dd
	 * @return List<MonitorIndexInfo>
	 */
	List<MonitorIndexInfo> getMonitorIndexInfos(String indexCode, String portCode, String busiDate);

	/**
	 * 根据指标集合创建指标信息集合
	 * 
	 * @param indexCodes 指标代码集合
	 * @return Map<String, List<MonitorIndexInfo>>
	 */
	Map<String, List<MonitorIndexInfo>> buildIndexInfoByIndexCodes(List<String> indexCodes);

	/**
	 * 平台启动时，根据监控指标和交易日，联合创建每天历史交易日和休息日对应的所有监控指标的信息
	 * 
	 * @return Map<String, List<MonitorIndexInfo>>
	 */
	Map<String, List<MonitorIndexInfo>> buildAllIndexInfo();
	
	/**
	 * 保存指标信息(引用调用)
	 * 1、先清空所有参数有变化的历史数据；
	 * 2、再根据时间段与该投资组合的交易日历得到交易日和休息日；
	 * 3、然后与所在陈述日设计的指标对照，逐一创建所有交易日和休息日对应的所有监控指标；
	 * 4、最后批量保存入库
	 * 
	 * @return String
	 */
	String saveIndexInfo(HashMap<String, String> portCodes, List<MonitorIndex> indexList,
			String modifier, String beginDate, String endDate);
	
	/**
	 * 查询指标信息数据展示形式
	 * 1、判断所有表的信息
	 * 
	 * @param indexCode 指标代码
	 * @param portCode 投资组合的代码
	 * @param busiStartDate 业务日期
	 * @return List<String>
	 */
	List<String> getMIndexInfoDispModes(String indexCode,String portCode ,Date busiStartDate);
	
	/**
	 * 生成检验方案信息
	 * 1、如果当前组合中的当前指标存在检验方案，则不生成检验方案
	 * 2、如果当前组合中的当前指标不存在检验方案，则生成检验方案，自动取第一个检验方案信息
	 * 
	 * @return HashMap<String, String>
	 */
	HashMap<String, String> queryPortHaveIndexPlan(HashMap<String, String> paramMap, String portCode);
	/**
	 * 保存指标信息(引用调用)
	 * 
	 * @return String
	 */
	String saveIndexInfoByIndexPlan(HashMap<String, String> portCodes, HashMap<String, String> indexPlans,HashMap<String, String> checkedIndexs,
			String modifier, String beginDate, String endDate);

	/**
	 * 根据监控指标集合，批量获取组合监控信息
	 * 
	 * @param indexCodes 指标代码集合
	 * @param portCodes 组合范围
	 * @return Map<String, List<MonitorIndexInfo>>
	 */
	Map<String, List<MonitorIndexInfo>> getIndexInfoCountByPortAndIndex(
			List<String> indexCodes, List<String> portCodes);
	
	/**
	 * 清空所有指标信息(组合有变化)
	 * 同时删除临时表中指标和组合关系数据
	 */
	void deleteIndexInfoByPortList(String portCode);
	
	/**
	 * 根据组合代码，查询满足条件的记录数。
	 * @param portCode
	 * @return int
	 */
	int queryIndexInfoCountByPort(String portCode);
	
	/**
	 * 根据临时表table_code，保存指标信息。
	 * @param indexList
	 */
	void saveIndexInfo(List<MonitorIndexInfo> indexList);
	
	/**
	 * 查询指标信息记录数。
	 * @param indexCode
	 * @return int
	 */
	int queryIndexInfoCountByIndex(String indexCode);
	
	/**
	 * 删除指标信息根据指标代码。
	 * @param indexCode
	 */
	void deleteIndexInfoByIndex(String indexCode);
}
