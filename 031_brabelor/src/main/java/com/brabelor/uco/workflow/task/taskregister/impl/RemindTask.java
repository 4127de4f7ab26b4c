/*
 * Sends one user message, built from the task metadata's name and description, to the user whose
 * code is held in that metadata, and asks for the message to be logged to the database.
 * setTaskMeta must be called before execute.
 */
package com.brabelor.uco.workflow.task.taskregister.impl;

import com.brabelor.framework.api.common.co.Application;
import com.brabelor.framework.api.common.co.User;
import com.brabelor.framework.api.dataservice.IUserDataService;
import com.brabelor.framework.api.msgcenter.UserInfoProducer;
import com.brabelor.framework.api.msgcenter.UserMessage;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.task.api.I_Task;
import com.brabelor.framework.api.task.pojo.task.TaskMeta;
import com.brabelor.uco.workflow.support.task.support.pojo.BaseTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务提醒执行任务类
 */
public class RemindTask extends BaseTask implements I_Task{

	private static final long serialVersionUID = -3938779618424288104L;

	/**
	 * Set only through setTaskMeta; execute dereferences it, so a null value here makes execute
	 * fail.
	 */
	private TaskMeta taskMeta;
	
	@Override
	public void setParamer(Map<String, List<String>> params) {
		super.setParamer(params);
	}
	
	@Override
	public void execute(HashMap<String, Object> hmData) throws Exception {
		try{
			UserInfoProducer sender = UserInfoProducer.getInstance();
			Application app = new Application();
			app.setAppCode("YSSWORKFLOW");
			// The text is the name, a full-width colon, then the description.
			String msg = taskMeta.getName()+"："+taskMeta.getDesc();
			UserMessage userMsg = UserInfoProducer.createMessage(msg, app, null, "");
			userMsg.setLog2Db(true);
			
			IUserDataService userSvc = YssServiceFactory.getInstance().createService(IUserDataService.class);
			sender.send(userMsg, (User) userSvc.getDataByCode(taskMeta.getUserId()));
			
		}catch(Throwable ex){
			// Any Throwable, including an Error, is rethrown as a checked Exception that keeps the
			// original message and cause.
			throw new Exception(ex.getMessage(), ex);
		}
	}

	public void destrory() {
		
	}

	@Override
	public HashMap<String, Object> buildParams(String execOperCode) throws Exception {
		// The batch code is ignored and an empty parameter map is returned.
		return new HashMap<String, Object>();
	}

	public TaskMeta getTaskMeta() {
		return taskMeta;
	}
	
	@Override
	public void setTaskMeta(TaskMeta task) {
		taskMeta = task;
	}
	
}
