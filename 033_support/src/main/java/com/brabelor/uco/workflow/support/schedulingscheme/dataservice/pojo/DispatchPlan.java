/*
 * Carries a dispatch plan's code, its name and the C_PLAN_CODE_P value as auditable parameters,
 * with each field starting as an empty string.
 */
package com.brabelor.uco.workflow.support.schedulingscheme.dataservice.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

public class DispatchPlan extends AuditableParamPojo {

	private static final long serialVersionUID = -4534664117143133653L;
	private String c_PLAN_CODE = "";
	private String c_PLAN_NAME = "";
	private String c_PLAN_CODE_P = "";
	public String getC_PLAN_CODE() {
		return c_PLAN_CODE;
	}
	/**
	 * Setters store the value exactly as given, so a null argument replaces the empty default and
	 * the getter then returns null.
	 */
	public void setC_PLAN_CODE(String cPLANCODE) {
		c_PLAN_CODE = cPLANCODE;
	}
	public String getC_PLAN_NAME() {
		return c_PLAN_NAME;
	}
	public void setC_PLAN_NAME(String cPLANNAME) {
		c_PLAN_NAME = cPLANNAME;
	}
	public String getC_PLAN_CODE_P() {
		return c_PLAN_CODE_P;
	}
	public void setC_PLAN_CODE_P(String cPLANCODEP) {
		c_PLAN_CODE_P = cPLANCODEP;
	}
	

}
