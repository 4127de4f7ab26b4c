/*
 * Runs a node's configured custom service as an Activiti service-task delegate and records the
 * node's progress in a WFTaskInfo row. beforeJavaDelegate inserts the row, execute resolves and
 * calls the service, and afterJavaDelegate in the finally block updates that row with the outcome.
 * A failure is logged, appended to an exception-list process variable and saved as a
 * NodeExceptions record. If isExceptionInterruptProcess is "true", a failed node deletes its
 * process instance.
 */
package com.brabelor.uco.workflow.wf.bpm.service.delegate;

import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.uco.workflow.support.task.workflow.pojo.WFTaskInfo;
import com.brabelor.uco.workflow.support.wf.bpm.service.listener.IYssJavaDelegate;
import com.brabelor.uco.workflow.support.wf.bpm.service.listener.YSSDelegateExecution;
import com.brabelor.uco.workflow.support.wf.bpm.service.listener.YssCustomListener;
import com.brabelor.uco.workflow.support.wf.designer.pojo.NodeExceptions;
import com.brabelor.uco.workflow.support.wf.designer.service.IProcDefService;
import com.brabelor.uco.workflow.task.workflow.service.TaskService;
import com.brabelor.uco.workflow.wf.bpm.service.listener.UserTaskListenerHook;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.activiti.engine.delegate.DelegateExecution;
import org.activiti.engine.delegate.JavaDelegate;
import org.activiti.engine.impl.el.FixedValue;
import org.apache.commons.lang.StringUtils;

/**
 *<code>YssJavaDelegate</code>
 *服务任务委托，调用节点配置的自定义服务类并记录任务状态
 */
public class YssJavaDelegate implements JavaDelegate {

	/**
	 * Log lines are written under the UserTaskListenerHook logger name, not under this class's
	 * name.
	 */
	private Logger logger = LogManager.getLogger(UserTaskListenerHook.class);

	/**
	 * Injected from the node's field configuration; its text is an implementation class name,
	 * optionally followed by a parenthesised part that execute strips.
	 */
	private FixedValue yssJavaDelegate;

	private static final String IS_EXCEPTION_INTERRUPT_PROCESS = "isExceptionInterruptProcess";

	/**
	 * @return the yssJavaDelegate
	 */
	public FixedValue getYssJavaDelegate() {
		return yssJavaDelegate;
	}

	/**
	 * @param yssJavaDelegate
	 *            the yssJavaDelegate to set
	 */
	public void setYssJavaDelegate(FixedValue yssJavaDelegate) {
		this.yssJavaDelegate = yssJavaDelegate;
	}

	/**
	 * The status texts switch to done before the lookup, so a node with no configured class still
	 * finishes as done.
	 */
	public void execute(DelegateExecution execution) throws Exception {

		String nodeStatus = "正在处理";
		String detail = "正在处理";

		// Called outside the try, so if it fails the exception propagates and the finally block
		// never updates the row.
		this.beforeJavaDelegate(execution, nodeStatus, detail);

		try {
			nodeStatus = "处理完成";
			detail = "处理完成";

			if (this.yssJavaDelegate != null && StringUtils.isNotBlank(this.yssJavaDelegate.getValue(null).toString())) {
				String name = this.yssJavaDelegate.getValue(null).toString();

				// Everything from the first "(" on is dropped, e.g. "com.x.MyDelegate(arg)"
				// becomes "com.x.MyDelegate"; a name without "(" is used as is.
				int braceIndex = name.indexOf("(");
				if (braceIndex != -1) {
					name = name.substring(0, braceIndex);
				}

				// The YssCustomListener registration is tried first, with IYssJavaDelegate as the
				// fallback; when both return null, a YssRuntimeException is raised and the catch
				// below turns it into the exception status.
				Object objInst = YssServiceFactory.getInstance().createServiceByImplClass(YssCustomListener.class, name);
				if (objInst == null)
					objInst = YssServiceFactory.getInstance().createServiceByImplClass(IYssJavaDelegate.class, name);
				if (objInst == null) {
					logger.log("自定义javaDelegate类:{}没有注册到OSGI服务中心，请确定是否已经注册", new Object[] { name });

					throw new YssRuntimeException("自定义javaDelegate类:" + name + " 没有注册到OSGI服务中心，请确定是否已经注册");
				} else {
					// Only IYssJavaDelegate instances are invoked; a service found under
					// YssCustomListener that is not one is skipped and the node still ends as
					// done.
					if (IYssJavaDelegate.class.isInstance(objInst)) {

						IYssJavaDelegate delegate = (IYssJavaDelegate) objInst;

						YSSDelegateExecution yssDelegateExecution = new YSSDelegateExecution();
						yssDelegateExecution.setId(execution.getId());
						yssDelegateExecution.setBusinessKey(execution.getBusinessKey());
						yssDelegateExecution.setProcessBusinessKey(execution.getProcessBusinessKey());
						yssDelegateExecution.setCurrentActivityId(execution.getCurrentActivityId());
						yssDelegateExecution.setCurrentActivityName(execution.getCurrentActivityName());
						yssDelegateExecution.setEventName(execution.getEventName());
						yssDelegateExecution.setParentId(execution.getParentId());
						yssDelegateExecution.setProcessDefinitionId(execution.getProcessDefinitionId());
						yssDelegateExecution.setProcessInstanceId(execution.getProcessInstanceId());
						yssDelegateExecution.setVariables(execution.getVariables());
						yssDelegateExecution.setVariablesLocal(execution.getVariablesLocal());
						yssDelegateExecution.setTenantId(execution.getTenantId());

						delegate.execute(yssDelegateExecution);
					}
				}
			}
		} catch (Exception e) {
			logger.log("执行服务任务发生异常, 原因是：", (Throwable) e);

			// Messages are collected per process instance, e.g. instance 2501 uses the variable
			// "EXCEPTION_2501"; the first failure creates the list and later ones append to it
			// before it is written back.
			String expKey = "EXCEPTION_" + execution.getProcessInstanceId();

			if (execution.getVariable(expKey) == null) {
				List<String> exps = new ArrayList<String>();
				exps.add(e.getMessage());
				execution.setVariable(expKey, exps);
			} else {
				List<String> exps = (List<String>) execution.getVariable(expKey);
				exps.add(e.getMessage());
				execution.setVariable(expKey, exps);
			}

			NodeExceptions nodeExceptions = new NodeExceptions();
			nodeExceptions.setC_NODE_TYPE("serviceTask");
			nodeExceptions.setC_NODE_CODE(execution.getCurrentActivityId());
			String processDefId = execution.getProcessDefinitionId();
			// The process key is the definition id up to its first colon, e.g. "loanFlow:3:7504"
			// gives "loanFlow"; an id without a colon makes substring throw.
			nodeExceptions.setC_PROCESS_CODE(processDefId.substring(0, processDefId.indexOf(":")));
			nodeExceptions.setC_PROCESS_INST_CODE(execution.getProcessInstanceId());
			nodeExceptions.setC_NODE_EXCEPTION_TEXT("执行服务任务发生错误，请检查节点所用到的自定义服务类是否正常注册");

			IProcDefService procDefService = (IProcDefService) YssServiceFactory.getInstance()
					.createService(IProcDefService.class);
			procDefService.insertNodeException(nodeExceptions);

			nodeStatus = "异常";
			detail = "执行服务任务发生错误，请检查节点所用到的自定义服务类是否正常注册";

		} finally {
			// Runs on success and on failure alike, so the row inserted by beforeJavaDelegate is
			// updated in both cases.
			this.afterJavaDelegate(execution, nodeStatus, detail);

			Object interruptFlag = execution.getVariable(IS_EXCEPTION_INTERRUPT_PROCESS);
			boolean interrupt = false;

			// The variable must hold a String; Boolean.valueOf treats only "true", in any case, as
			// true, so any other text leaves the process running.
			if (interruptFlag != null)
				interrupt = Boolean.valueOf((String) interruptFlag);

			// The instance is deleted only when the node ended with the exception status; the
			// deletion reason is the detail text, or a fixed fallback when detail is empty.
			if (interrupt && "异常".equals(nodeStatus))
				execution.getEngineServices().getRuntimeService().deleteProcessInstance(
						execution.getProcessInstanceId(),
						(StringUtil.IsNullOrEmpty(detail) ? "调用服务异常" : detail));
		}
	}

	/**
	 * Looks up rows by execution id and process instance and prefers the one whose node code
	 * matches the current activity, ignoring case, falling back to the first row. When there are
	 * no rows, nothing is written or logged.
	 */
	private void afterJavaDelegate(DelegateExecution execution, String nodeStatus, String detail) {
		String taskId = execution.getId();
		String procInstId = execution.getProcessInstanceId();

		TaskService taskService = new TaskService();
		List<WFTaskInfo> wfTaskInfoList = taskService.queryWFTaskInfoByTaskIdAndProcInstId(taskId, procInstId);
		if (!wfTaskInfoList.isEmpty()) {
			WFTaskInfo wfTaskInfo = wfTaskInfoList.get(0);

			String activitiId = execution.getCurrentActivityId();

			for (WFTaskInfo temp : wfTaskInfoList) {
				String nodeCode = temp.getC_NODE_CODE();

				if (activitiId.equalsIgnoreCase(nodeCode)) {
					wfTaskInfo = temp;
					break;
				}
			}
			wfTaskInfo.setN_TASK_STATUS(Integer.valueOf(904));
			wfTaskInfo.setC_HANDLE_RESULT(nodeStatus);
			wfTaskInfo.setC_REASON(detail);

			// The context's user code takes priority; when it is blank, the currentLogingUserCode
			// process variable is used, or an empty string if that variable is absent too.
			String curLogingUserCode = ContextFactory.getContext().getUserCode();
			if (StringUtils.isBlank(curLogingUserCode)) {
				Object userCodeVar = execution.getVariable("currentLogingUserCode");
				curLogingUserCode = (userCodeVar == null) ? "" : (String) userCodeVar;
			}

			// The end date uses "yyyy-MM-dd HH:mm:ss", as the begin date does.
			String endDate = DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss");
			wfTaskInfo.setEndDate(endDate);

			wfTaskInfo.setModifier(curLogingUserCode);

			taskService.update(wfTaskInfo);
			logger.log("UserTask:{} was completed ", new Object[] { execution.getCurrentActivityName() });
		}
	}

	/**
	 * Inserts a row with the execution id as task code, status 0 and the in-progress texts;
	 * afterJavaDelegate later finds the row by that same id.
	 */
	private void beforeJavaDelegate(DelegateExecution execution, String nodeStatus, String detail) {
		WFTaskInfo wfTaskInfo = new WFTaskInfo();
		wfTaskInfo.setC_NODE_CODE(execution.getCurrentActivityId());
		wfTaskInfo.setC_PROCESS_INST_CODE(execution.getProcessInstanceId());
		String processDefId = execution.getProcessDefinitionId();
		String processKey = processDefId.substring(0, processDefId.indexOf(":"));
		wfTaskInfo.setC_PROCESS_CODE(processKey);
		wfTaskInfo.setC_TASK_NAME(execution.getCurrentActivityName());
		wfTaskInfo.setC_TASK_CODE(execution.getId());
		wfTaskInfo.setN_TASK_STATUS(Integer.valueOf(0));
		wfTaskInfo.setC_HANDLE_RESULT(nodeStatus);
		wfTaskInfo.setC_REASON(detail);

		String curLogingUserCode = ContextFactory.getContext().getUserCode();
		if (StringUtils.isBlank(curLogingUserCode)) {
			Object userCodeVar = execution.getVariable("currentLogingUserCode");
			curLogingUserCode = (userCodeVar == null) ? "" : (String) userCodeVar;
		}

		wfTaskInfo.setModifier(curLogingUserCode);

		String dataFormat = "yyyy-MM-dd HH:mm:ss";

		wfTaskInfo.setModifyDate(DateUtil.getNow(dataFormat));

		wfTaskInfo.setBeginDate(DateUtil.dateToString(new Date(), dataFormat));
		TaskService taskService = new TaskService();
		taskService.insert(wfTaskInfo);
	}
}
