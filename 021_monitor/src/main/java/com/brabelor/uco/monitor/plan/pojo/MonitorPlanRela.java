/*
 * Holds one index within a plan as a mutable bean. It carries the codes that link the two, the
 * index's name and description, its parameters both as strings and as value objects, and a
 * portfolio code. Every field has a plain getter and setter.
 */
package com.brabelor.uco.monitor.plan.pojo;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorParamVal;
import java.util.List;

/**
 * 监控方案的指标: a row of T_S_MONITOR_PLAN_RELA with the parameter values of the index in the plan.
 */
public class MonitorPlanRela extends BasePojo {

	private static final long serialVersionUID = 1L;

	private String planCode; // C_PLAN_CODE
	private String indexCode; // C_INDEX_CODE
	/**
	 * indexName and indexDesc have no column note in this class, unlike the codes and parameters
	 * around them.
	 */
	private String indexName;
	private String indexDesc;
	private String indexParams; // C_INDEX_PARAMS
	/**
	 * paramValue holds the values as a single string, while paramValList holds them as objects.
	 * The class does not keep the two in step, so a caller that changes one must update the other
	 * itself.
	 */
	private String paramValue; // C_PARAM_VALUE
	private String portCode;
	/**
	 * The list is null until set and is stored and returned as the same instance.
	 */
	private List<MonitorParamVal> paramValList;

	public String getPlanCode() {
		return planCode;
	}

	public void setPlanCode(String planCode) {
		this.planCode = planCode;
	}

	public String getIndexCode() {
		return indexCode;
	}

	public void setIndexCode(String indexCode) {
		this.indexCode = indexCode;
	}

	public String getIndexName() {
		return indexName;
	}

	public void setIndexName(String indexName) {
		this.indexName = indexName;
	}

	public String getIndexDesc() {
		return indexDesc;
	}

	public void setIndexDesc(String indexDesc) {
		this.indexDesc = indexDesc;
	}

	public String getIndexParams() {
		return indexParams;
	}

	public void setIndexParams(String indexParams) {
		this.indexParams = indexParams;
	}

	public String getParamValue() {
		return paramValue;
	}

	public void setParamValue(String paramValue) {
		this.paramValue = paramValue;
	}

	public String getPortCode() {
		return portCode;
	}

	public void setPortCode(String portCode) {
		this.portCode = portCode;
	}

	public List<MonitorParamVal> getParamValList() {
		return paramValList;
	}

	public void setParamValList(List<MonitorParamVal> paramValList) {
		this.paramValList = paramValList;
	}
}
