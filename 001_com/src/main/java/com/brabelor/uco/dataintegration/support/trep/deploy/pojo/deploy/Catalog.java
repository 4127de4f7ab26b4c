package com.brabelor.uco.dataintegration.support.trep.deploy.pojo.deploy;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * Catalog of an export file: the code and name it is listed under.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Catalog {

	/**
	 * Both are attributes of the element, not child elements. An absent attribute leaves the field
	 * null.
	 */
	@XmlAttribute(name = "code")
	protected String code;

	@XmlAttribute(name = "name")
	protected String name;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
