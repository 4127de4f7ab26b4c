/*
 * JAXB-bound column definition with name, defValue and type attributes, all held as Strings and
 * bound through the fields, with XmlTransient getters.
 */
package com.brabelor.uco.clear.api.control.pojo.tablemap;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;

@XmlAccessorType(XmlAccessType.FIELD)
public class Field {
	@XmlAttribute(name = "name")
	protected String name;

	/**
	 * The default stays text whatever the type attribute says; this class does no conversion by
	 * type.
	 */
	@XmlAttribute(name = "defValue")
	protected String defValue;

	@XmlAttribute(name = "type")
	protected String type;

	@XmlTransient
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@XmlTransient
	public String getDefValue() {
		return defValue;
	}

	public void setDefValue(String defValue) {
		this.defValue = defValue;
	}

	@XmlTransient
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
