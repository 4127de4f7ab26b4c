/*
 * Serves process-group lists for the workflow designer. Each list comes back as a QueryRes
 * carrying the rows, the list headers configured for menu processGroup_A and a Success or Fault
 * status. getProcessGroupAByUserRight first asks IProcDefService for the processes the current
 * user may see. It puts their codes into the parameter map and then runs getProcessGroupA, which
 * passes the map and the bundle context to ProcessGroupDao.
 */
package com.brabelor.uco.workflow.wf.designer.service;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.mvc.pojo.sysinit.HeadKey;
import com.brabelor.mvc.pojo.sysinit.ListHeadDtl;
import com.brabelor.uco.workflow.manage.activitor.WorkflowActivator;
import com.brabelor.uco.workflow.support.wf.designer.pojo.ProcessInfo;
import com.brabelor.uco.workflow.support.wf.designer.service.IProcDefService;
import com.brabelor.uco.workflow.support.wf.designer.service.IProcessGroupService;
import com.brabelor.uco.workflow.wf.designer.dao.ProcessGroupDao;
import com.brabelor.uco.workflow.wf.designer.dao.ProcessGroupSqlBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProcessGroupService extends ServiceBus<ProcessGroupService> implements IProcessGroupService {

	private ProcessGroupDao serviceDao = null;
	/**
	 * This menu id is used both to fetch the list-head configuration and as the menuId on every
	 * result, including the empty one.
	 */
	private String processGroupMemuId = "processGroup_A";

	public ProcessGroupService() {
		this.serviceDao = new ProcessGroupDao(DbPoolFactory.getInstance().getPool(), new ProcessGroupSqlBuilder());
		this.dao = this.serviceDao;
	}

	@Override
	public QueryRes getProcessGroupA(HashMap<String, Object> paraMap) {
		QueryRes queryRes = new QueryRes();
		try {
			List<BasePojo> dataList = this.serviceDao.getProcessGroupA(paraMap, this.bundleContext);
			// List headers come from the workflow app context for the fixed menu id, not from
			// paraMap.
			ListHeadDtl listHeadInfo = YssContextFactory.getInstance().getAppContext(WorkflowActivator.class).getListHeadMap(processGroupMemuId);
			List<HeadKey> headKeyList = listHeadInfo.getHeadKeyList();
			queryRes.setDataList(dataList);
			queryRes.setHeadKeyList(headKeyList);
			// Called only after the data and headers are set, because it receives the whole
			// queryRes.
			this.setShowConvertAssemble(queryRes);
			queryRes.setOperRes("Success");
			queryRes.setMenuId(processGroupMemuId);
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			// On any failure the error is logged and Fault is returned instead of an exception;
			// fields set before the failure, such as the data list, may remain.
			queryRes.setOperRes("Fault");
		}
		return queryRes;
	}

	@Override
	public QueryRes getProcessGroupData(HashMap<String, Object> paraMap) {
		QueryRes queryRes = new QueryRes();
		try {
			List<BasePojo> dataList = this.serviceDao.getProcessGroupData(paraMap, this.bundleContext);
			// Same header lookup and result assembly as getProcessGroupA; only the dao call
			// differs.
			ListHeadDtl listHeadInfo = YssContextFactory.getInstance().getAppContext(WorkflowActivator.class).getListHeadMap(processGroupMemuId);
			List<HeadKey> headKeyList = listHeadInfo.getHeadKeyList();
			queryRes.setDataList(dataList);
			queryRes.setHeadKeyList(headKeyList);
			this.setShowConvertAssemble(queryRes);
			queryRes.setOperRes("Success");
			queryRes.setMenuId(processGroupMemuId);
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			queryRes.setOperRes("Fault");
		}
		return queryRes;
	}

	@Override
	public String verifyHasProcess(HashMap<String, Object> paraMap) {
		// Returns the strings true or false rather than a boolean; the result is true when the dao
		// counts at least one process.
		int count = this.serviceDao.verifyHasProcess(paraMap);
		if (count > 0) {
			return "true";
		}
		return "false";
	}
	
	@Override
	public QueryRes getProcessGroupAByUserRight(HashMap<String, Object> paraMap){
		IProcDefService sysFunService = (IProcDefService) YssServiceFactory.getInstance().createService(IProcDefService.class);
		List<ProcessInfo> processInfoListByUserRight = sysFunService.getProcessInfoListByUserRight();
		if(processInfoListByUserRight != null && processInfoListByUserRight.size() > 0) {
			// Codes are collected in the order the service returns them, and duplicates are kept.
			List<String> processCodes = new ArrayList<String>();
			for(ProcessInfo processInfo : processInfoListByUserRight) {
				processCodes.add(processInfo.getC_PROCESS_CODE());
			}
			// The caller's map is changed in place, so the processCodes entry remains after the
			// call; getProcessGroupA passes the map with this entry on to the dao.
			paraMap.put("processCodes", processCodes);
		} else {
			// When the user has no permitted processes, an empty result is returned.
			QueryRes emptyRes = new QueryRes();
			emptyRes.setDataList(new ArrayList<BasePojo>());
			// Unlike the normal path, no head keys are set and the dao is not queried.
			emptyRes.setOperRes("Success");
			emptyRes.setMenuId(processGroupMemuId);
			return emptyRes;
		}
		return this.getProcessGroupA(paraMap);
	}

}
