package com.brabelor.uco.monitor.support.constant;

/**
 * @ClassName: MonitorIndexCons
 * @Description: 监控指标常量
 *
 */
public class MonitorIndexCons {
	
	//监控详细结果
	public static String MonitorDetailResult="MonitorDetailResult";
	
}
