/*
 * Keeps the state for one execution: a map from index code to its index BMO, which carries a
 * completed flag, and a map from an integer result key to a result BMO. Callers register indexes
 * with addMonitorIndexBMO and mark them done one at a time or all at once.
 * doSuspendForSpecifiedIndex polls checkIfMonitorIndexDone about once a second until every
 * requested code reads as done. A code that was never registered counts as done. Results are
 * stored under MonitoringResultKey.getKey(), so a later result with the same four codes replaces
 * an earlier one.
 */
package com.brabelor.uco.monitor.support.index.dataProxy;

import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.monitor.support.index.MonitoringResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * <p>Description:系统标准功能—预警—代理</p>
 * 
 */
public class MonitoringDataProxy {
	// 执行ID
	private String executeId;
	// 监控指标BMO的映射Map
	private Map<String, MonitorIndexBMO> monitorIndexBMOMap;
	// 检查结果Map
	private Map<Integer, MonitoringResultBMO> monitoringResultBMOMap;

	/**
	 * 构造函数
	 * 
	 * @param executeId
	 *            执行ID
	 */
	public MonitoringDataProxy(String executeId) {
		super();
		this.executeId = executeId;

		// Both maps start empty, so until addMonitorIndexBMO registers an index, every completion
		// check on it returns true.
		monitorIndexBMOMap = new HashMap<String, MonitorIndexBMO>();
		monitoringResultBMOMap = new HashMap<Integer, MonitoringResultBMO>();
	}

	/**
	 * 获取执行ID
	 * 
	 * @return executeId /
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
	 * 检验监控指标是否完成
	 * 
	 * @param indexCode
	 *            监控指标编码
	 * @return true 已完成 false 未完成
	 */
	public boolean checkIfMonitorIndexDone(String indexCode) {
		return checkIfMonitorIndexDone("", indexCode);
	}

	/**
	 * 检验监控指标是否完成
	 * 
	 * @param currIndexCode
	 *            当前监控指标编码
	 * @param indexCode
	 *            监控指标编码
	 * @return true 已完成 false 未完成
	 */
	public boolean checkIfMonitorIndexDone(String currIndexCode, String indexCode) {
		// The current code is used only for logging elsewhere; this check reads only the index
		// map.
		if (monitorIndexBMOMap.containsKey(indexCode)) {
			return monitorIndexBMOMap.get(indexCode).isCompleted();
		} else {
			// An unregistered code is logged and falls through to true, so waiting on it never
			// blocks.
			LogManager.getLogger(this.getClass()).info("[" + YssContextFactory.getInstance().getLogInfo().getLoggingUserName() + "]执行任务[" + executeId + "]; [" + indexCode + "]未加载,默认等待完成");
		}

		return true;
	}

	/**
	 * 暂停执行并等待指定的监控指标完成
	 * 
	 * @param indexCodes
	 *            监控指标编码列表，根据顺序依次等待
	 * @throws Exception
	 */
	public void doSuspendForSpecifiedIndex(String... indexCodes) throws Exception {
		// The empty current code appears only in the log text.
		doSuspendForSpecifiedIndex("", indexCodes);
	}

	/**
	 * 暂停执行并等待指定的监控指标完成
	 * 
	 * @param indexCodes
	 *            监控指标编码列表，根据顺序依次等待
	 * @throws Exception
	 */
	public void doSuspendForSpecifiedIndex(String currIndexCode, String... indexCodes) throws Exception {
		// Counts down as codes are seen done; a duplicate code in the arguments is marked and
		// counted once.
		int indexCodesCount = new HashSet<String>(Arrays.asList(indexCodes)).size();
		LogManager.getLogger(this.getClass()).info("[" + YssContextFactory.getInstance().getLogInfo().getLoggingUserName() + "]执行任务[" + executeId + "];" + currIndexCode + "开始等待[" + StringUtil.join(",", indexCodes) + "]");
		// Codes already seen done are skipped on later passes, so each distinct code lowers the
		// count once.
		List<String> indexCodesMarkedDone = new ArrayList<String>();
		while (indexCodesCount > 0) {
			for (String indexCode : indexCodes) {
				if (indexCodesMarkedDone.contains(indexCode)) {
					continue;
				}

				// For codes ("A","B") with A done and B not: A is marked, the count drops from 2
				// to 1, and the loop sleeps. B fails and the loop sleeps again. Later passes skip
				// A and recheck B until B is done, then the count reaches 0 and the method returns
				// without sleeping.
				if (checkIfMonitorIndexDone(currIndexCode, indexCode)) {
					indexCodesMarkedDone.add(indexCode);
					LogManager.getLogger(this.getClass()).error("[" + YssContextFactory.getInstance().getLogInfo().getLoggingUserName() + "]执行任务[" + executeId + "];" + currIndexCode + "等待[" + indexCode + "]完成");
					indexCodesCount--;
				}

				// Checked after every code; an empty argument list skips the outer loop.
				if (indexCodesCount <= 0) {
					LogManager.getLogger(this.getClass()).error("[" + YssContextFactory.getInstance().getLogInfo().getLoggingUserName() + "]执行任务[" + executeId + "];" + currIndexCode + "所有等待[" + StringUtil.join(",", indexCodes) + "]完成");
					return;
				}

				// The sleep follows each pending code, not each pass, so three pending codes make
				// a pass take about 3 s.
				Thread.sleep(1000L);
			}
		}
	}

	/**
	 * 标记所有的监控指标都完成了
	 */
	public void markAllMonitorIndexDone() {
		// Completes every registered index, which lets any waiter on them return.
		for (Map.Entry<String, MonitorIndexBMO> entry : monitorIndexBMOMap.entrySet()) {
			entry.getValue().completed();
		}
	}

	/**
	 * 标记某个监控指标已完成
	 * 
	 * @param indexCode
	 *            监控指标编码
	 */
	public void markMonitorIndexDone(String indexCode) {
		// A code that is not registered is ignored.
		if (monitorIndexBMOMap.containsKey(indexCode)) {
			monitorIndexBMOMap.get(indexCode).completed();
		}
	}

	/**
	 * 添加监控指标BMO
	 * 
	 * @param monitorIndexBMO
	 *            监控指标BMO对象
	 */
	public void addMonitorIndexBMO(MonitorIndexBMO monitorIndexBMO) {
		// Keyed by index code; a later BMO with the same code replaces the earlier one.
		monitorIndexBMOMap.put(monitorIndexBMO.getIndexCode(), monitorIndexBMO);
	}

	/**
	 * 获取检查结果BMO的映射Map对象
	 * 
	 * @return 检查结果BMO的映射Map对象
	 */
	public Map<Integer, MonitoringResultBMO> getMonitoringResultBMOMap() {
		return monitoringResultBMOMap;
	}

	/**
	 * 设置检查结果BMO的映射Map对象
	 * 
	 * @param monitoringResultBMOMap
	 *            检查结果BMO的映射Map对象
	 */
	public void setMonitoringResultBMOMap(Map<Integer, MonitoringResultBMO> monitoringResultBMOMap) {
		// Replaces the whole map; later adds and lookups use the new one.
		this.monitoringResultBMOMap = monitoringResultBMOMap;
	}

	/**
	 * 获取指定监控指标的BMO信息
	 * 
	 * @param indexCode
	 *            监控指标编码
	 * @return 监控指标的BMO信息
	 */
	public MonitorIndexBMO getMonitorIndexBMO(String indexCode) {
		return monitorIndexBMOMap.get(indexCode);
	}

	/**
	 * 获取监控检查结果BMO
	 * 
	 * @param monitoringResultKey
	 *            监控结果的Key
	 * @return 监控检查结果BMO
	 */
	public MonitoringResultBMO getMonitoringResultBMO(MonitoringResultKey monitoringResultKey) {
		// The int key is computed from the four codes the same way as in addMonitoringResultBMO,
		// so equal codes find the same entry.
		return monitoringResultBMOMap.get(monitoringResultKey.getKey());
	}

	/**
	 * 添加检查结果BMO列表
	 * 
	 * @param monitoringResults
	 *            检查结果BO列表
	 */
	public void addMonitoringResultBMO(List<MonitoringResult> monitoringResults) {
		for (MonitoringResult monitoringResult : monitoringResults) {
			this.addMonitoringResultBMO(monitoringResult);
		}
	}

	/**
	 * 添加检查结果BMO对象
	 * 
	 * @param monitoringResult
	 *            检查结果BO对象
	 */
	public void addMonitoringResultBMO(MonitoringResult monitoringResult) {
		MonitoringResultBMO monitoringResultBMO = new MonitoringResultBMO();
		monitoringResultBMO.setPortCode(monitoringResult.getPortCode());
		// The index code is taken from the result's bizCode.
		monitoringResultBMO.setIndexCode(monitoringResult.getBizCode());
		monitoringResultBMO.setTargetCode(monitoringResult.getTargetCode());
		monitoringResultBMO.setTaskCode(monitoringResult.getTaskCode());
		monitoringResultBMO.setResult(monitoringResult);

		// Null parts become "-" in the key; a result with the same key overwrites the stored one.
		MonitoringResultKey key = new MonitoringResultKey(monitoringResult.getPortCode(), monitoringResult.getBizCode(), monitoringResult.getTargetCode(), monitoringResult.getTaskCode());
		monitoringResultBMOMap.put(key.getKey(), monitoringResultBMO);
	}
}
