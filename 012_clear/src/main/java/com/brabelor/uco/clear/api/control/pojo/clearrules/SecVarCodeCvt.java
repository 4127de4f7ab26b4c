/*
 * JAXB-bound pair of id and value attributes, mapped onto fields through FIELD access, with
 * XmlTransient getters so that binding stays on the fields.
 */
package com.brabelor.uco.clear.api.control.pojo.clearrules;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;

@XmlAccessorType(XmlAccessType.FIELD)
public class SecVarCodeCvt {
	@XmlAttribute(name = "id")
	protected String id;

	/**
	 * Kept as the attribute text; nothing in this class converts it.
	 */
	@XmlAttribute(name = "value")
	protected String value;

	@XmlTransient
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@XmlTransient
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
