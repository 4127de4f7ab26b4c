/*
 * Activiti task listener whose notify body is empty, so registering it on a user-task event
 * changes nothing about the task.
 */
package com.brabelor.uco.workflow.wf.bpm.service;

import org.activiti.engine.delegate.DelegateTask;
import org.activiti.engine.delegate.TaskListener;
import org.apache.log4j.Logger;

public class BeginTaskLinster implements TaskListener {
	private static final long serialVersionUID = 1L;
	static Logger log = Logger.getLogger(BeginTaskLinster.class.getClass());


	public void notify(DelegateTask delegateTask) {
	}
}
