/*
 * Receives JSON task messages from the GZ_TASK_STATE topic and turns each into an EventJob run.
 * getInstance builds the single listener, and its constructor subscribes it. doMessage parses the
 * message and fills in the plan list from the event when none is given. It then starts the job on
 * the calling thread.
 */
package com.brabelor.uco.workflow.task.job;

import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.msg.mq.TopicListener;
import com.brabelor.uco.workflow.support.schedulingscheme.service.IDispatchManagerService;
import com.brabelor.uco.workflow.support.task.pojo.TaskMessageInfo;

import java.util.List;

public class TaskListener implements TopicListener {
	private static Logger logger = LogManager.getLogger(TaskListener.class);
	private static TaskListener instance = null;

	/**
	 * If the constructor throws, the failure is logged, instance stays null and null is returned.
	 */
	public static TaskListener getInstance() {
		if (instance == null) {
			synchronized (TaskListener.class) {
				if (instance == null) {
					try {
						instance = new TaskListener();
					} catch (Exception e) {
						logger.log("TaskListener未启动", e);
					}
				}
			}
		}
		return instance;
	}

	private TaskListener() {
		try {
			// The subscriber holds this listener; if subscribing fails the constructor throws so
			// no instance is kept and the next getInstance call tries again.
			new TaskSubscriber(this);
		} catch (YssException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void doMessage(String msg) {
		try {
			logger.log("get task message :" + msg);
			TaskMessageInfo info = (TaskMessageInfo) JsonUtil.toBean(msg, TaskMessageInfo.class);
			// 获取不到参数 则不执行
			if (info.getParams() == null) {
				return;
			}
			if (!info.getParams().containsKey("plans")) {
				// 未指定方案时按事件查询对应方案
				IDispatchManagerService dispService = (IDispatchManagerService) YssServiceFactory.getInstance()
						.createService(IDispatchManagerService.class);
				// Gives the plans mapped to the message's event. A null result is dropped by the
				// check below, while an empty list still starts a job that runs nothing.
				List<String> plans = dispService.getEventTaskInfoMap(info.getEvent());
				info.getParams().put("plans", plans);
			}
			if (info.getParams().get("plans") == null) {
				return;
			}
			// EventJob catches its own errors, so exceptions reaching the catch below come from
			// parsing or the plan lookup.
			new EventJob(info.getParams()).startJob();
		} catch (Exception e) {
			logger.log("TaskListener doMessage occur exception: ", e);
		}
	}
}
