/*
 * Service-bus implementation that answers result queries from an in-memory table. Each call builds
 * fourteen fixed rows and maps them column by column into new MonitorResult objects, so callers
 * get a fresh list every time.
 */
package com.brabelor.uco.monitor.alert.service.impl;

import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.uco.monitor.alert.pojo.MonitorResult;
import com.brabelor.uco.monitor.alert.service.IMonitorAlertService;

import java.util.ArrayList;
import java.util.List;

public class MonitorAlertService extends ServiceBus<MonitorAlertService> implements IMonitorAlertService {
	
	
	@Override
	public List<MonitorResult> getMonitorResultByDate(String d_MONITOR_DATE) {
		
		// Column order is product type, product name, index name, index type, priority, state,
		// date and description; the loop below reads the columns by these positions.
		String[][] data =  {
		  {"公募类产品","示例产品01","可用头寸为负","TA业务检查","重要","正常","2016-11-25","示例产品01"}
		, {"公募类产品","示例产品02","单位净值波动比例","行情数据检查","低级","正常","2016-11-25","示例产品02"}
		, {"公募类产品","示例产品03","业绩报酬提计","交易数据检查","重要","未执行","2016-11-25","示例产品03"}
		, {"私募类产品","示例产品04","交易数据检查","交易数据检查","中级","预警","2016-11-25","示例产品04"}
		, {"公募类产品","示例产品05","基金份额折算提醒","重大事件提醒","中级","异常","2016-11-25","示例产品05"}
		, {"公募类产品","示例产品06","基金份额折算提醒","交易数据检查","中级","预警","2016-11-25","示例产品06"}
		, {"公募类产品","示例产品07","单位净值波动比例","交易数据检查","重要","正常","2016-11-25","示例产品07"}
		, {"公募类产品","示例产品08","基金份额折算提醒","重大事件提醒","重要","异常","2016-11-25","示例产品08"}
		, {"公募类产品","示例产品09","业绩报酬提计","交易数据检查","低级","预警","2016-11-25","示例产品09"}
		, {"公募类产品","示例产品10","基金份额折算提醒","交易数据检查","重要","未执行","2016-11-25","示例产品10"}
		, {"公募类产品","示例产品11","基金份额折算提醒","凭证数据检查","重要","异常","2016-11-25","示例产品11"}
		, {"公募类产品","示例产品12","基金份额折算提醒","交易数据检查","重要","异常","2016-11-25","示例产品12"}
		, {"私募类产品","示例产品13","基金份额折算提醒","交易数据检查","重要","异常","2016-11-25","示例产品13"}
		, {"私募类产品","示例产品14","单位净值波动比例","行情数据检查","低级","正常","2016-11-25","示例产品14"}};
		List<MonitorResult> dataList =  new ArrayList<MonitorResult>();
		// The bound is fixed at 14, the row count, so a row added to the table is not read unless
		// the bound changes too.
		for (int i = 0; i < 14; i++) {
			MonitorResult monitorRes = new MonitorResult();
			monitorRes.setC_PRODUCT_TYPE(data[i][0]);
			monitorRes.setC_PRODUCT_NAME(data[i][1]);
			monitorRes.setC_INDEX_NAME(data[i][2]);
			monitorRes.setC_INDEX_TYPE(data[i][3]);
			monitorRes.setC_INDEX_PRIORITY(data[i][4]);
			monitorRes.setC_MONITOR_STATE(data[i][5]);
			monitorRes.setD_MONITOR_DATE(data[i][6]);
			// The eighth column fills the description; no column feeds the summary, which stays
			// null.
			monitorRes.setC_MONITOR_RESULT_DESC(data[i][7]);
			dataList.add(monitorRes);
		}
		return dataList;
	}

}
