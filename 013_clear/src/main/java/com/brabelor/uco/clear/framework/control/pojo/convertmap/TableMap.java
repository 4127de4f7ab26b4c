/*
 * Binds the tableMap element of a convertMap file: the targetTab and srcObj attributes, one fields
 * child and one dsprules child. CvtCfgExecutor reads its target table name through CvtMapAdmin.
 * That name selects a TabMapEnum constant by exact name. When no route columns exist, it also
 * names the table whose columns are read.
 */
package com.brabelor.uco.clear.framework.control.pojo.convertmap;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * <p>
 * Title: qs-clear
 * </p>
 * 
 * @Package com.brabelor.uco.clear.framework.control.pojo.convertmap
 * @ClassName TableMap
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class TableMap {

	@XmlAttribute
	protected String targetTab;

	@XmlAttribute
	protected String srcObj;

	@XmlElement(name = "fields")
	protected Fields fields;

	@XmlElement(name = "dsprules")
	protected DspRules rules;

	@XmlTransient
	public String getTargetTab() {
		return targetTab;
	}

	public void setTargetTab(String targetTab) {
		this.targetTab = targetTab;
	}

	@XmlTransient
	public String getSrcObj() {
		return srcObj;
	}

	public void setSrcObj(String srcObj) {
		this.srcObj = srcObj;
	}

	@XmlTransient
	public Fields getFields() {
		return fields;
	}

	public void setFields(Fields fields) {
		this.fields = fields;
	}

	public DspRules getRules() {
		return rules;
	}

	public void setRules(DspRules rules) {
		this.rules = rules;
	}

}
