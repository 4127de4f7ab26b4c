/*
 * Scheduled task that runs the chosen risk monitoring indexes through IRiskMonitorService.
 * setParamer keeps every scheduler parameter except C_ITEM, C_PORT and Date in customTaskParams.
 * buildParams later reads indexCodes from that map, so setParamer has to run before buildParams
 * for the index list to be filled. execute hands the built map to doBusOper unchanged and gathers
 * the service's log records.
 */
package com.brabelor.uco.monitor.task;

import com.brabelor.uco.workflow.support.task.support.pojo.BaseTask;
import com.brabelor.framework.api.busoperservice.IBusiness;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.task.api.I_Task;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.uco.monitor.task.service.IRiskMonitorService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
* 功能描述：风控任务执行调度任务
*/
public class TaskRiskMonitor extends BaseTask implements I_Task {

	private static final long serialVersionUID = -939428406862524949L;

	@Override
	public HashMap<String, Object> buildParams(String execOperCode)
			throws Exception {
		HashMap<String, Object> hmData = new HashMap<>();
		hmData.put("D_DATE", DateUtil.dateToString(dDate, "yyyy-MM-dd"));
		hmData.put("C_OPER_CODE", execOperCode);
		hmData.put("portCodes", ports);
		hmData.put("C_DISPATCH_ID", execOperCode);
		// executeId equals the operation code. RiskMonitorService runs the indexes under this id
		// and then reads the results back by it.
		hmData.put("executeId", execOperCode);
		hmData.put("C_FUN_CODE", "riskMonitor");
		hmData.put("C_IDF_CODE", StringUtil.IsNullOrEmpty(idfCode) ? "自动任务" : idfCode);
		HashMap<String, List<String>> customTaskParams=	getCustomTaskParams();	
		// This is null when the scheduler supplied no indexCodes parameter.
		hmData.put("indexCodes", customTaskParams.get("indexCodes"));
		return hmData;
	}

	@Override
	public void execute(HashMap<String, Object> params) throws Exception {
		IRiskMonitorService service=(IRiskMonitorService) YssServiceFactory.getInstance().createService(IRiskMonitorService.class);
		try
		{
			service.doBusOper(params);
		}catch(Exception ex)
		{
			throw ex;
		}finally
		{
			// Records logged before a failure are still collected, because this is in finally.
			listRecord.addAll(((IBusiness) service).getListRecord());

			service = null;
		}
		
	}

	@Override
	public void destrory() {


	}

	/**
	 * 自定义任务参数: the scheduler's parameters of this task other than items, portfolios and date (for example
	 * indexCodes), which the workflow support's BaseTask does not keep.
	 */
	private HashMap<String, List<String>> customTaskParams = new HashMap<String, List<String>>();

	@Override
	public void setParamer(Map<String, List<String>> params) {
		super.setParamer(params);
		// Copying into a new map keeps the removals from touching the caller's map. The three
		// removed keys are the ones the base class already handles.
		customTaskParams = new HashMap<String, List<String>>(params);
		customTaskParams.remove("C_ITEM");
		customTaskParams.remove("C_PORT");
		customTaskParams.remove("Date");
	}

	protected HashMap<String, List<String>> getCustomTaskParams() {
		return customTaskParams;
	}
	

	

}
