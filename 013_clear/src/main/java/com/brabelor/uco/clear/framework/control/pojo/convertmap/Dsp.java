/*
 * JAXB-mapped element with code and name attributes and a list of repeated cond child elements.
 */
package com.brabelor.uco.clear.framework.control.pojo.convertmap;

import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * With field access, JAXB binds the annotated fields themselves, so the accessors below play no
 * part in the mapping.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Dsp {
	@XmlAttribute(name = "code")
	protected String code;

	@XmlAttribute(name = "name")
	protected String name;

	/**
	 * Each <cond> child becomes one Cond entry, kept in document order.
	 */
	@XmlElement(name = "cond")
	protected List<Cond> lstCond;

	@XmlTransient
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@XmlTransient
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@XmlTransient
	public List<Cond> getLstCond() {
		return lstCond;
	}

	public void setLstCond(List<Cond> lstCond) {
		this.lstCond = lstCond;
	}
}
