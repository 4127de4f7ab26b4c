/*
 * Service-task delegate whose execute only reads the current activity id and discards it, leaving
 * the execution unchanged.
 */
package com.brabelor.uco.workflow.wf.bpm.service;

import org.activiti.engine.delegate.DelegateExecution;
import org.activiti.engine.delegate.JavaDelegate;

public class AutoComplateTask  implements JavaDelegate{

	public void execute(DelegateExecution execution) throws Exception {
        execution.getCurrentActivityId();
	}
}
