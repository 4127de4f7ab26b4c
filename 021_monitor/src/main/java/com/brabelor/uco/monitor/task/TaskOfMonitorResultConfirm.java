/*
 * Scheduled task that asks the monitor result confirmation service to report unconfirmed results.
 * buildParams turns the task's date, portfolios, operation code and identifier code into a
 * parameter map. execute adds the index codes picked from the selected items and passes the map to
 * doBusOper. It collects the service's log records into listRecord even when the call fails.
 */
package com.brabelor.uco.monitor.task;

import com.brabelor.uco.workflow.support.task.support.pojo.BaseTask;
import com.brabelor.framework.api.busoperservice.IBusiness;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.task.api.I_Task;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.uco.monitor.task.service.IMonitorResultConfirmService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TaskOfMonitorResultConfirm extends BaseTask implements I_Task{

	private static final long serialVersionUID = 1L;

	public HashMap<String, Object> buildParams(String execOperCode)
			throws Exception {
		HashMap<String, Object> hmData = new HashMap<>();
		hmData.put("D_DATE", DateUtil.dateToString(dDate, "yyyy-MM-dd"));
		hmData.put("C_OPER_CODE", execOperCode);
		hmData.put("portCodes", ports);
		hmData.put("C_DISPATCH_ID", execOperCode);
		hmData.put("C_FUN_CODE", "monitorResultConfirm");
		// A missing or empty identifier code falls back to "自动任务". The services match mail
		// policies by this value.
		hmData.put("C_IDF_CODE", StringUtil.IsNullOrEmpty(idfCode) ? "自动任务" : idfCode);
		return hmData;
	}

	@Override
	public void destrory() {

	}

	@Override
	public void execute(HashMap<String, Object> params) throws Exception {
		// 取选中项中的指标代码，跳过根节点
		List<String> codeList = new ArrayList<>();
		// Each selected item is read as "code;...". Only the part before the first ';' is kept.
		// Items without ';' are ignored, and the "[root]" node is skipped: "IDX01;name" gives
		// "IDX01", while "[root];x" gives nothing.
		for (String tmplCode : this.items) {
			if (tmplCode.contains(";")) {
				if (!tmplCode.split(";")[0].equals("[root]")) {
					codeList.add(tmplCode.split(";")[0]);
				}
			}
		}
		HashMap<String,Object> hashmap=mapClone(params);
		hashmap.put("indexCodes", codeList);
		// The service is created fresh for each run, so its record list starts with this run only.
		IMonitorResultConfirmService service=(IMonitorResultConfirmService) YssServiceFactory.getInstance().createService(IMonitorResultConfirmService.class);
		try
		{
			service.doBusOper(hashmap);
		}catch(Exception ex)
		{
			throw ex;
		}finally
		{
			// This runs in finally, so records logged before an exception still reach listRecord
			// before the exception propagates.
			listRecord.addAll(((IBusiness) service).getListRecord());

			service = null;
		}

	}

}
