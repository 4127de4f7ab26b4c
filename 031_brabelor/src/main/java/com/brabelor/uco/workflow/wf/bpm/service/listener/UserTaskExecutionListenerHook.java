/*
 * A listener hook for user-task execution events: its execution callback does nothing, and its
 * task callback throws UnsupportedOperationException, so registering it as a task listener fails
 * as soon as it fires.
 */
package com.brabelor.uco.workflow.wf.bpm.service.listener;

import org.activiti.engine.delegate.DelegateExecution;
import org.activiti.engine.delegate.DelegateTask;

/**
 * Title: 用户任务的执行监听钩子，仅支持执行监听
 */
public class UserTaskExecutionListenerHook extends AbstractCustomListener{

	private static final long serialVersionUID = 1L;

	@Override
	public void doNotify(DelegateExecution delegateExecution) {
		
	}

	@Override
	public void doNotify(DelegateTask delegateTask) {
		throw new UnsupportedOperationException(
				"this is execution listener,but invoke a userTask listener's method");
	}
 
  
}
