/*
 * JAXB "field" element of a flag file, with a required name attribute that defaults to empty and
 * an optional format attribute that stays null when absent. The getters are @XmlTransient, so only
 * the annotated fields are bound.
 */
package com.brabelor.uco.dataintegration.support.api.exp.pojo;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * 标志文件的字段属性
 */
@XmlRootElement(name="field")
public class FlagField {
	@XmlAttribute(name="name",required=true)
	private String name = "";

	@XmlAttribute(name="format")
	private String format;

	@XmlTransient
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@XmlTransient
	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}


}
