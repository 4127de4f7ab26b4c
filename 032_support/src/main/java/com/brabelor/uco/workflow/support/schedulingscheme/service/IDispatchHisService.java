/*
 * Declares the service that keeps the history of dispatch runs. A run is opened with
 * startDispatchHis, and the records it produced are later written back through updateJobDescState.
 * BaseTask.before calls the first and BaseTask.after the second. Its other members open history
 * from a job description or a front-end object, close a job with endJobHis, and look up the latest
 * history entry.
 */
package com.brabelor.uco.workflow.support.schedulingscheme.service;

import java.util.Date;
import java.util.Map;
import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.task.pojo.JobDesc;
import com.brabelor.uco.workflow.support.schedulingscheme.pojo.DispatchManagerHis;

import java.util.List;

public abstract interface IDispatchHisService extends IServiceBus {
	/**
	 * BaseTask.after calls this even when its listRecord is null or empty, so an implementation
	 * has to accept a null or empty list.
	 */
	public abstract void updateJobDescState(String sExecRela,
			List<BEN_RECORD> listRecord);

	/**
	 * As updateJobDescState(String, List), taking each sub-step's end time from endTimeMap (by
	 * function code) where it holds one.
	 */
	public abstract void updateJobDescState(String sExecRela,
			List<BEN_RECORD> listRecord, Map<String, Date> endTimeMap);

	public abstract String startDispatchHis(String sPlanCode, String sItemCode,
			String sExec);

	public abstract String endJobHis(String sExecRela, String sPlanCode);

	public abstract String startJobHis(JobDesc jobDesc);

	public abstract String startDispatchHisFromFront(DispatchManagerHis dispatchManagerHis);

	public abstract DispatchManagerHis queryLatestDispatchHis(String sMenuCode,
			String sPort, String sItemCode);

	/**
	 * Has no explicit modifiers, unlike its siblings; interface methods are public and abstract
	 * anyway, so callers see no difference.
	 */
	DispatchManagerHis queryLatestDispatchHisSubItem(String sMenuCode,
			String sPort, String sItemCode, String iSeq);
	
}
