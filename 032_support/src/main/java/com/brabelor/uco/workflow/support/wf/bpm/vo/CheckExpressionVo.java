/*
 * Request body for checkExpression: the execution to test, plus a variable name, an operation and
 * a comparison value, all three kept as strings.
 */
package com.brabelor.uco.workflow.support.wf.bpm.vo;

import com.brabelor.uco.workflow.support.wf.bpm.service.listener.YSSDelegateExecution;

public class CheckExpressionVo {
	/**
	 * The only field that is not a String; the other three fields describe the check made against
	 * it.
	 */
	private YSSDelegateExecution yssDelegateExecution;
	private String varName;
	private String operation;
	private String compValue;

	public YSSDelegateExecution getYssDelegateExecution() {
		return yssDelegateExecution;
	}

	public void setYssDelegateExecution(YSSDelegateExecution yssDelegateExecution) {
		this.yssDelegateExecution = yssDelegateExecution;
	}

	public String getVarName() {
		return varName;
	}

	public void setVarName(String varName) {
		this.varName = varName;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public String getCompValue() {
		return compValue;
	}

	public void setCompValue(String compValue) {
		this.compValue = compValue;
	}

}
