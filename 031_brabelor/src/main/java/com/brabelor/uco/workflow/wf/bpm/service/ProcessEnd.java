/*
 * Activiti execution listener with an empty notify; attaching it to a process end event performs
 * no work and leaves the execution unchanged.
 */
package com.brabelor.uco.workflow.wf.bpm.service;

import org.activiti.engine.delegate.DelegateExecution;
import org.activiti.engine.delegate.ExecutionListener;
import org.apache.log4j.Logger;

/**
 * 流程结束
 * 
 */
public class ProcessEnd  implements ExecutionListener{
	private static final long serialVersionUID = 1L;
	static Logger log = Logger.getLogger(ProcessStart.class.getClass());
	@Override
	public void notify(DelegateExecution execution) throws Exception {
	}

}
