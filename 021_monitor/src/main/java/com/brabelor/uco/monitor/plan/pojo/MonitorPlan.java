/*
 * Holds a monitor plan as a mutable bean: code, name, data code and description, its index
 * relations with a separate count, and a period of use. Every field has a plain getter and setter.
 */
package com.brabelor.uco.monitor.plan.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;
import java.util.List;

/**
 * 监控方案: a row of T_S_MONITOR_PLAN with its index relations.
 */
public class MonitorPlan extends AuditableParamPojo {

	private static final long serialVersionUID = 1L;

	private String planCode; // C_PLAN_CODE
	private String planName; // C_PLAN_NAME
	private String datCode; // C_DAT_CODE
	private String planDesc; // C_PLAN_DESC
	private List<MonitorPlanRela> relaList;
	/**
	 * relaCount is set on its own and is not derived from relaList, so the two can disagree. An
	 * unset count reads 0 even when the list has entries.
	 */
	private int relaCount;
	/**
	 * The period is text here, while MonitorIndexInfo holds Date. Moving a period between the two
	 * needs a parse or format with a format both sides agree on.
	 */
	private String startUseDate;
	private String endUseDate;

	public String getPlanCode() {
		return planCode;
	}

	public void setPlanCode(String planCode) {
		this.planCode = planCode;
	}

	public String getPlanName() {
		return planName;
	}

	public void setPlanName(String planName) {
		this.planName = planName;
	}

	public String getDatCode() {
		return datCode;
	}

	public void setDatCode(String datCode) {
		this.datCode = datCode;
	}

	public String getPlanDesc() {
		return planDesc;
	}

	public void setPlanDesc(String planDesc) {
		this.planDesc = planDesc;
	}

	public List<MonitorPlanRela> getRelaList() {
		return relaList;
	}

	public void setRelaList(List<MonitorPlanRela> relaList) {
		this.relaList = relaList;
	}

	public int getRelaCount() {
		return relaCount;
	}

	public void setRelaCount(int relaCount) {
		this.relaCount = relaCount;
	}

	public String getStartUseDate() {
		return startUseDate;
	}

	public void setStartUseDate(String startUseDate) {
		this.startUseDate = startUseDate;
	}

	public String getEndUseDate() {
		return endUseDate;
	}

	public void setEndUseDate(String endUseDate) {
		this.endUseDate = endUseDate;
	}
}
