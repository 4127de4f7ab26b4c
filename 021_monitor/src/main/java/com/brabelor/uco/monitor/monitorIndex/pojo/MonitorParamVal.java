/*
 * Holds one parameter value row for a monitor index. The port, index and plan codes say whose
 * value it is, and the name, condition, value and description each come as a code field paired
 * with a value field. Every accessor reads or writes its field directly with no checks, so any
 * field may be null and callers must set the keys themselves.
 */
package com.brabelor.uco.monitor.monitorIndex.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

public class MonitorParamVal extends BasePojo {

	/**
	 * This is a fixed serialization version number; keep it in step if the field layout changes
	 * incompatibly.
	 */
	private static final long serialVersionUID = 8178704882508019598L;

	/**
	 * The config service's value lookups take these same port, index and plan codes as arguments
	 * and return lists of this type.
	 */
	private String portCode;
	
	private String indexCode;
	
	private String planCode;
	
	private String paramID;
	
	private String paramType;
	
	/**
	 * Each code field pairs with the Val field after it, but the setters are independent, so
	 * setting one never updates the other.
	 */
	private String nameCode;
	private String nameVal;
	
	private String conditionCode;
	private String conditionVal;
	
	private String valueCode;
	private String valueVal;
	
	private String descCode;
	private String descVal;

	public String getPortCode() {
		return portCode;
	}

	public void setPortCode(String portCode) {
		this.portCode = portCode;
	}

	public String getIndexCode() {
		return indexCode;
	}

	public void setIndexCode(String indexCode) {
		this.indexCode = indexCode;
	}

	public String getPlanCode() {
		return planCode;
	}

	public void setPlanCode(String planCode) {
		this.planCode = planCode;
	}

	public String getParamID() {
		return paramID;
	}

	public void setParamID(String paramID) {
		this.paramID = paramID;
	}

	public String getParamType() {
		return paramType;
	}

	public void setParamType(String paramType) {
		this.paramType = paramType;
	}

	public String getNameCode() {
		return nameCode;
	}

	public void setNameCode(String nameCode) {
		this.nameCode = nameCode;
	}

	public String getNameVal() {
		return nameVal;
	}

	public void setNameVal(String nameVal) {
		this.nameVal = nameVal;
	}

	public String getConditionCode() {
		return conditionCode;
	}

	public void setConditionCode(String conditionCode) {
		this.conditionCode = conditionCode;
	}

	public String getConditionVal() {
		return conditionVal;
	}

	public void setConditionVal(String conditionVal) {
		this.conditionVal = conditionVal;
	}

	public String getValueCode() {
		return valueCode;
	}

	public void setValueCode(String valueCode) {
		this.valueCode = valueCode;
	}

	public String getValueVal() {
		return valueVal;
	}

	public void setValueVal(String valueVal) {
		this.valueVal = valueVal;
	}

	public String getDescCode() {
		return descCode;
	}

	public void setDescCode(String descCode) {
		this.descCode = descCode;
	}

	public String getDescVal() {
		return descVal;
	}

	public void setDescVal(String descVal) {
		this.descVal = descVal;
	}
	
}
