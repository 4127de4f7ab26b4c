/*
 * Runs an event-triggered dispatch task once for each plan code in a parameter map. callRemoteTask
 * finds the system code from the dispatch manager's bundle, looks up the "dispatchExecute" task
 * item, and creates a fresh I_Task from the registered singleton's class. For each plan it picks a
 * user: the map's userId, or else the plan's owner. It sets that user as the context's logging
 * info, then passes plan, date, ports and excludeFun to the task and executes it. Any error is
 * caught and logged, so startJob never throws.
 */
package com.brabelor.uco.workflow.task.job;

import com.brabelor.framework.api.bundle.BundleContextWrapper;
import com.brabelor.framework.api.common.co.User;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.context.LoggingInfo;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.dataservice.IUserDataService;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.ServiceMap;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.task.api.I_Task;
import com.brabelor.framework.api.task.pojo.TaskType;
import com.brabelor.framework.api.task.pojo.task.TaskMeta;
import com.brabelor.framework.api.task.service.ITaskDescService;
import com.brabelor.framework.api.task.service.ITaskItemService;
import com.brabelor.framework.api.task.xmlPojo.TaskItem;
import com.brabelor.framework.context.ContextFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventJob {
	private Logger logger = LogManager.getLogger(EventJob.class);
	/**
	 * Keys read are userId, plans (a list of plan codes), exeDate, ports and excludeFun. The map
	 * must be set through the constructor or setParams before startJob.
	 */
	private Map<String, Object> params;

	public EventJob() {
	}

	public EventJob(Map<String, Object> params) {
		this.params = params;
	}

	public Map<String, Object> getParams() {
		return this.params;
	}

	public void setParams(Map<String, Object> params) {
		this.params = params;
	}

	public void startJob() {
		callRemoteTask();
	}

	private void callRemoteTask() {
		I_Task iTaskDeal = null;
		try {
			TaskMeta taskMeta = new TaskMeta();
			// The current time in milliseconds as text; buildParams gets this same value for every
			// plan in this run.
			String execOperCode = String.valueOf(new Date().getTime());
			ServiceMap service = YssContextFactory.getInstance().getServiceMap("IDispatchManagerService");
			// When the dispatch manager service is not registered, sysCode and type are not set
			// here, and the lookups below use whatever getSysCode then returns.
			if (service != null) {
				String appCode = service.getApp().getAppCode();
				BundleContextWrapper wrapper = YssContextFactory.getInstance().getBundleContext(appCode);
				taskMeta.setSysCode(wrapper == null ? "com.brabelor.uco.workflow" : wrapper.getBundle().getSymbolicName());
				taskMeta.setType(TaskType.SYSTEM);
			}
			ITaskItemService taskItemService = (ITaskItemService) YssServiceFactory.getInstance()
					.getSingletonService(ITaskItemService.class);
			TaskItem taskItem = taskItemService.getTaskItem(taskMeta.getSysCode(), "dispatchExecute");

			Object instance = YssServiceFactory.getInstance().getSingletonService(I_Task.class, taskMeta.getSysCode()
					+ "_" + taskItem.getCode());
			// A new object of the registered class gets this job's taskMeta and parameters instead
			// of the shared singleton, which needs an accessible no-arg constructor.
			iTaskDeal = (I_Task) instance.getClass().newInstance();
			iTaskDeal.setTaskMeta(taskMeta);
			// 用户上下文
			AppContext context = (AppContext) ContextFactory.getContext();

			String paramUserId = (String) this.params.get("userId");

			IUserDataService userDataService = (IUserDataService) YssServiceFactory.getInstance()
					.createService(IUserDataService.class);
			// With an empty map no plan runs and only the end message is logged.
			if ((this.params != null) && (this.params.size() != 0)) {
				List<String> plans = new ArrayList<String>();
				if (this.params.containsKey("plans")) {
					plans = (List) this.params.get("plans");
				}
				for (String plan : plans) {
					List<String> taskPlanCodes = new ArrayList<String>();
					List<String> taskDate = new ArrayList<String>();
					// Without a user id in params, each plan runs as its own owner.
					String userid = paramUserId;
					if (userid == null) {
						// 取方案userId
						ITaskDescService taskDescService = (ITaskDescService) YssServiceFactory.getInstance()
								.getSingletonService(ITaskDescService.class);
						// The plan's owner is read from its task description; an unknown plan code
						// is logged and skipped.
						TaskMeta objTaskMeta = taskDescService.queryTaskByCode(plan);
						if (objTaskMeta == null) {
							this.logger.log("方案代码plan" + plan + "对应的方案不存在");
							continue;
						}
						userid = objTaskMeta.getUserId();
					}
					User user = userDataService.getUserByCode(userid);
					if (user == null) {
						this.logger.log("用户ID:" + userid + "对应的用户不存在");
						continue;
					}
					LoggingInfo info = new LoggingInfo();
					info.setLoggingUserCode(userid);
					info.setLogUser(user);
					// A plan whose user is not found is skipped above and the remaining plans
					// still run.
					info.setLoggingUserName(user.getC_USER_NAME());

					// The same context receives new logging info for each plan, so entries logged
					// during execute carry that plan's user.
					context.setLocalLogInfo(info);
					this.logger.log("用户ID:" + userid + "开始执行事件任务");

					// exeDate is optional; without it the Date list holds a single null.
					taskDate.add(this.params.containsKey("exeDate") ? (String) this.params.get("exeDate") : null);
					taskPlanCodes.add(plan);
					Map<String, List<String>> taskParams = new HashMap<String, List<String>>();
					taskParams.put("PLANCODE", taskPlanCodes);
					taskParams.put("Date", taskDate);
					// One task object serves every plan; setParamer replaces the previous plan's
					// PLANCODE and Date before buildParams.
					iTaskDeal.setParamer(taskParams);
					HashMap<String, Object> exeParams = iTaskDeal.buildParams(execOperCode);
					List portCodes = this.params.containsKey("ports") ? (List) this.params.get("ports") : null;
					// ports stays null when absent, and excludeFun defaults to "stockStats".
					String excludeFun = this.params.containsKey("excludeFun") ? (String) this.params.get("excludeFun")
							: "stockStats";
					exeParams.put("ports", portCodes);
					exeParams.put("excludeFun", excludeFun);

					iTaskDeal.execute(exeParams);
				}
			}
			this.logger.log("执行事件任务结束");
		} catch (Throwable e) {
			this.logger.log(e.getMessage(), e);
		}
	}
}
