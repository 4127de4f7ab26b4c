/*
 * Groups a plan's code, name and data code with its indexes, for display. It extends no base
 * class, so it carries only these four fields.
 */
package com.brabelor.uco.monitor.plan.pojo;

import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorIndex;
import java.util.List;

/**
 * 一个方案及其指标: the indexes of a plan, grouped for display.
 */
public class MonitorPlanIndex {

	private String planCode;
	private String planName;
	private String datCode;
	/**
	 * indexList is null until set. The setter and getter pass the same list instance, so the
	 * caller and this object share it.
	 */
	private List<MonitorIndex> indexList;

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

	public List<MonitorIndex> getIndexList() {
		return indexList;
	}

	public void setIndexList(List<MonitorIndex> indexList) {
		this.indexList = indexList;
	}
}
