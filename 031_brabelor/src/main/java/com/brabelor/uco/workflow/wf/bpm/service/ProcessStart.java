/*
 * Activiti execution listener with an empty notify method, so registering it on a process start
 * event performs no work and leaves the execution and its variables unchanged.
 */
package com.brabelor.uco.workflow.wf.bpm.service;

import org.activiti.engine.delegate.DelegateExecution;
import org.activiti.engine.delegate.ExecutionListener;
import org.apache.log4j.Logger;

/**
 * 流程启动
 * 
 */
public class ProcessStart implements ExecutionListener {
	private static final long serialVersionUID = 1L;
	static Logger log = Logger.getLogger(ProcessStart.class.getClass());
	/**
	 * 监听器监听方法
	 */
	@Override
	public void notify(DelegateExecution execution) throws Exception {
	}
}
