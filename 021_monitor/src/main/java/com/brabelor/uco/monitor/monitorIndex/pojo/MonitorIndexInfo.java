/*
 * Binds one index to one portfolio under a plan, with a period of use and the parameter values, as
 * a mutable bean. Beyond plain accessors it adds a clone that gives the copy its own parameter
 * list, and a business key made of portCode and indexCode.
 */
package com.brabelor.uco.monitor.monitorIndex.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;
import com.brabelor.framework.api.common.co.IEffectivable;
import java.util.Date;
import java.util.List;

/**
 * 监控指标与组合的绑定: a row of T_M_INDEX_INFO (index, portfolio, plan, period of use and parameter values).
 * The period of use (D_BEGIN, D_END) is stored with the row.
 */
public class MonitorIndexInfo extends AuditableParamPojo implements IEffectivable {

	private static final long serialVersionUID = 1L;

	private String portCode; // C_PORT_CODE
	private String portName;
	private String portCls;
	private String portClsName;
	private String indexCode; // C_INDEX_CODE
	private String indexName;
	private String indexGroup;
	private String indexGroupName;
	private String planCode; // C_PLAN_CODE
	private String planName;
	private String indexParam; // C_INDEX_PARAM
	private String indexParams;
	private String paramStyle;
	/**
	 * Dates are mutable and clone copies only their references. Calling setTime on a clone's start
	 * or end date therefore also moves the original's; set a new Date instead.
	 */
	private Date startUseDate; // D_BEGIN
	/**
	 * Nothing here checks that the start comes before the end or that either date is set at all.
	 */
	private Date endUseDate; // D_END
	private List<MonitorParamVal> paramValList;

	public String getPortCode() {
		return portCode;
	}

	public void setPortCode(String portCode) {
		this.portCode = portCode;
	}

	public String getPortName() {
		return portName;
	}

	public void setPortName(String portName) {
		this.portName = portName;
	}

	public String getPortCls() {
		return portCls;
	}

	public void setPortCls(String portCls) {
		this.portCls = portCls;
	}

	public String getPortClsName() {
		return portClsName;
	}

	public void setPortClsName(String portClsName) {
		this.portClsName = portClsName;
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

	public String getIndexGroup() {
		return indexGroup;
	}

	public void setIndexGroup(String indexGroup) {
		this.indexGroup = indexGroup;
	}

	public String getIndexGroupName() {
		return indexGroupName;
	}

	public void setIndexGroupName(String indexGroupName) {
		this.indexGroupName = indexGroupName;
	}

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

	public String getIndexParam() {
		return indexParam;
	}

	public void setIndexParam(String indexParam) {
		this.indexParam = indexParam;
	}

	public String getIndexParams() {
		return indexParams;
	}

	public void setIndexParams(String indexParams) {
		this.indexParams = indexParams;
	}

	public String getParamStyle() {
		return paramStyle;
	}

	public void setParamStyle(String paramStyle) {
		this.paramStyle = paramStyle;
	}

	public Date getStartUseDate() {
		return startUseDate;
	}

	public void setStartUseDate(Date startUseDate) {
		this.startUseDate = startUseDate;
	}

	public Date getEndUseDate() {
		return endUseDate;
	}

	public void setEndUseDate(Date endUseDate) {
		this.endUseDate = endUseDate;
	}

	public List<MonitorParamVal> getParamValList() {
		return paramValList;
	}

	public void setParamValList(List<MonitorParamVal> paramValList) {
		this.paramValList = paramValList;
	}

	/** A copy with its own parameter value list (the values themselves are shared). */
	@Override
	public MonitorIndexInfo clone() {
		try {
			// Object.clone copies every field by reference. Without the next step the copy and the
			// original would share one parameter list, so adding or removing a value on either
			// would show in both.
			MonitorIndexInfo copy = (MonitorIndexInfo) super.clone();
			// A null list stays null in the copy rather than becoming empty.
			if (paramValList != null) {
				// For example, if the original holds [a, b], the copy gets a new list [a, b].
				// Removing a from the copy leaves the original with [a, b], but editing a itself
				// changes it for both.
				copy.setParamValList(new java.util.ArrayList<MonitorParamVal>(paramValList));
			}
			return copy;
		} catch (CloneNotSupportedException e) {
			// Wraps the checked exception so callers of clone need no try block. This path is
			// taken only if the class chain does not implement Cloneable, in which case every call
			// ends here.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The key lists property names, not column names, in the order portCode then indexCode. There
	 * are no spaces, so splitting on "," yields exactly those two names.
	 */
	public String bizPrimeKeyNames() {
		return "portCode,indexCode";
	}
}
