/*
 * JAXB-bound registry entry with code and name attributes, mapped onto fields through FIELD
 * access, with XmlTransient getters so that binding stays on the fields.
 */
package com.brabelor.uco.clear.api.control.pojo.registry;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;

@XmlAccessorType(XmlAccessType.FIELD)
public class IGroup {
	/**
	 * Stays null when the element has no code attribute.
	 */
	@XmlAttribute(name = "code")
	protected String code;

	@XmlAttribute(name = "name")
	protected String name;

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
}
