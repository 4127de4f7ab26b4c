/*
 * Maps the header element through JAXB field access. Code, name and version come from attributes,
 * while the description comes from a nested desc child element rather than from the element's
 * text.
 */
package com.brabelor.uco.dataintegration.support.trep.deploy.pojo.deploy;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * Header of the export XML: code, name, version and description of the deployed definition.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Info {

	@XmlAttribute(name = "code")
	protected String code;

	@XmlAttribute(name = "name")
	protected String name;

	@XmlAttribute(name = "version")
	protected String version;

	/**
	 * This is a child element rather than an attribute, so line breaks in the description survive
	 * XML parsing.
	 */
	@XmlElement(name = "desc")
	protected String desc;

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

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
