/*
 * Maps one XML element with sourceField, targetField and sourceDay attributes onto three strings
 * through JAXB field access. Each string defaults to empty, so an attribute missing from the input
 * reads back as an empty string rather than null.
 */
package com.brabelor.uco.dataintegration.support.trep.deploy.pojo.deploy;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

@XmlAccessorType(XmlAccessType.FIELD)
public class MergeField{
	
	@XmlAttribute(name = "sourceField")
	protected String sFieldName = "";
	//声明目标字段的属性
	@XmlAttribute(name = "targetField")
	protected String tFieldName = "";
	@XmlAttribute(name = "sourceDay")
	protected String sourceDay = "";
	

	/**
	 * JAXB reads and writes the fields directly, so these oddly cased accessors have no effect on
	 * the attribute names.
	 */
	public String getsFieldName() {
		return sFieldName;
	}

	public void setsFieldName(String sFieldName) {
		this.sFieldName = sFieldName;
	}

	public String gettFieldName() {
		return tFieldName;
	}

	public void settFieldName(String tFieldName) {
		this.tFieldName = tFieldName;
	}

	public String getSourceDay() {
		return sourceDay;
	}

	public void setSourceDay(String sourceDay) {
		this.sourceDay = sourceDay;
	}


}
