/*
 * Builds MonitoringResult values from a MonitoringContext. buildResult copies the context's id,
 * dates, execute ID, function code, name and trigger mode into a result. It also writes the index
 * parameters as JSON. getBizDate reads the period end from the ARRAY_C_REPORT_TIME parameter.
 * fillDefaultMonitoringResults uses buildResult to add a success result for each port in the
 * context's port map that has no result yet.
 */
package com.brabelor.uco.monitor.support.util;

import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.uco.monitor.support.index.MonitoringContext;
import com.brabelor.uco.monitor.support.index.MonitoringResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;



/**
 * 监控上下文工具类
 * 
 * <p>Description: 系统标准功能—监控—监控上下文工具类</p>
 * 
 */
public final class MonitoringContextUtil {
	// 分割符
	private static final String DATE_PERIOD_SPLITER = "\\|";
	// 报告期间参数键
	private static final String ARRAY_C_REPORT_TIME = "ARRAY_C_REPORT_TIME";

	/**
	 * 生成业务期间字符串
	 * 
	 * @param context
	 *            监控上下文
	 * @return 业务期间字符串
	 */
	public static String generateBizPeriod(MonitoringContext context) {
		// The parameter is returned as stored; a missing key gives "".
		if (context.getIndexParamValues().containsKey(ARRAY_C_REPORT_TIME)) {
			return context.getIndexParamValues().get(ARRAY_C_REPORT_TIME);
		}

		return "";
	}

	/**
	 * 根据上下文，创建基本的监控结果
	 * 
	 * @param monitoringResult
	 *            监控结果
	 * @param state
	 *            执行结果状态
	 * @param context
	 *            监控上下文
	 * @param result
	 *            结果值
	 */
	public static void buildResult(MonitoringResult monitoringResult, String state, MonitoringContext context, String result) {
		monitoringResult.setId(context.getId());
		monitoringResult.setBizDate(context.getBeginDate());
		monitoringResult.setExecuteId(context.getExecuteId());
		monitoringResult.setFunCode(context.getFunCode());
		// The context id serves as both the result id and its business code.
		monitoringResult.setBizCode(context.getId());
		monitoringResult.setBizName(context.getBizName());
		monitoringResult.setState(state);
		monitoringResult.setOperResult(result);
		monitoringResult.setTriggerMode(context.getTriggerMode());
		// The period is the begin date as yyyy-MM-dd, not the ARRAY_C_REPORT_TIME parameter.
		monitoringResult.setBizPeriod((new SimpleDateFormat("yyyy-MM-dd")).format(context.getBeginDate()).toString());
		// All index parameters are stored as JSON.
		monitoringResult.setOtherParams(JsonUtil.toString(context.getIndexParamValues()));
		if (context.getIndexParamValues().containsKey("ProcessInstanceId")) {
			monitoringResult.setProcessInstId(context.getIndexParamValues().get("ProcessInstanceId"));
		}

		if (context.getIndexParamValues().containsKey("TaskInstanceId")) {
			monitoringResult.setTaskInstId(context.getIndexParamValues().get("TaskInstanceId"));
		}

		monitoringResult.setExecuteId(context.getExecuteId());
	}

	/**
	 * 获取业务日期
	 * 
	 * @param context
	 *            监控上下文信息
	 * @return 业务日期
	 */
	public static Date getBizDate(MonitoringContext context) {
		String strPeriod = "";
		String strPeriodEndDate = "";
		strPeriod = generateBizPeriod(context);
		// 期间格式为"开始|结束"，取最后一段作为结束日期
		if ((strPeriod.length() > 0) && strPeriod.contains("|")) {
			// The last "|" segment is the end date: "a|b|c" gives "c". A period without "|" leaves
			// the string "", which fails to parse.
			strPeriodEndDate = strPeriod.split(DATE_PERIOD_SPLITER)[strPeriod.split(DATE_PERIOD_SPLITER).length - 1];
		}

		try {
			return (new SimpleDateFormat("yyyy-MM-dd")).parse(strPeriodEndDate);
		} catch (ParseException e) {
			Logger.getLogger(MonitoringContextUtil.class.getName()).info(e.getMessage());
			// Callers get null for an unparsable or missing period end.
			return null;
		}
	}

	/**
	 * 生成默认值，目前只针对于接口级别监控指标，并且使用组合代码的
	 * 
	 * @param context
	 *            监控上下文
	 * @param monitoringResults
	 *            检查结果列表
	 */
	public static void fillDefaultMonitoringResults(MonitoringContext context, List<MonitoringResult> monitoringResults) {
		// A port code of "N/A", in any case, means no per-port defaults are added.
		if ("N/A".equalsIgnoreCase(context.getPortCode())) {
			return;
		}

		// Port codes that already have a result; the list passed in is extended in place below.
		List<String> currentMonitoringResults = new ArrayList<String>();
		for (MonitoringResult monitoringResult : monitoringResults) {
			currentMonitoringResults.add(monitoringResult.getPortCode());
		}
		for (Map.Entry<String, String> entry : context.getPortCodeMap().entrySet()) {
			String portCode = entry.getKey();
			String portName = entry.getValue();
			if (currentMonitoringResults.contains(portCode)) {
				continue;
			}

			MonitoringResult monitoringResult = new MonitoringResult();
			monitoringResult.setPortCode(portCode);
			monitoringResult.setPortName(portName);
			// Each missing port gets RESULT_SUCCESS with the text "正常".
			buildResult(monitoringResult, MonitoringContext.RESULT_SUCCESS, context, "正常");
			monitoringResults.add(monitoringResult);
		}
	}
}
