/*
 * Bundles a process key, a business key and a ProcessTheme from the designer pojo package; unlike
 * the other StartProcess value objects here, it carries no variable map, and none of its three
 * references is validated.
 */
package com.brabelor.uco.workflow.support.wf.bpm.vo;

import com.brabelor.uco.workflow.support.wf.designer.pojo.ProcessTheme;

public class StartProcess1Vo {
	private String processKey;
	private String businessKey;
	private ProcessTheme processTheme;

	public String getProcessKey() {
		return processKey;
	}

	public void setProcessKey(String processKey) {
		this.processKey = processKey;
	}

	public String getBusinessKey() {
		return businessKey;
	}

	public void setBusinessKey(String businessKey) {
		this.businessKey = businessKey;
	}

	public ProcessTheme getProcessTheme() {
		return processTheme;
	}

	public void setProcessTheme(ProcessTheme processTheme) {
		this.processTheme = processTheme;
	}

}
