/*
 * Holds one cond element read by JAXB from a mapping file, with the factor and value attributes
 * bound straight to the fields. Field keeps a list of these. Because access is field-based, the
 * getters and setters take no part in XML binding.
 */
package com.brabelor.uco.clear.framework.control.pojo.convertmap;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;

/**
 * <p>
 * Title: qs-clear
 * </p>
 * 
 * @Package com.brabelor.uco.clear.framework.control.pojo.convertmap
 * @ClassName Cond
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Cond {

	@XmlAttribute
	protected String factor;

	@XmlAttribute
	protected String value;

	@XmlTransient
	public String getFactor() {
		return factor;
	}

	public void setFactor(String factor) {
		this.factor = factor;
	}

	@XmlTransient
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
