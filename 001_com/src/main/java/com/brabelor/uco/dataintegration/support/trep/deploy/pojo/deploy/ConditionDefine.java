/*
 * Maps one XML element to a JAXB object. Four attributes carry the code, caption, type and default
 * value, and the element's text body becomes the SQL string. Because FIELD access is used, JAXB
 * fills the fields directly, and the getters and setters serve only Java callers.
 */
package com.brabelor.uco.dataintegration.support.trep.deploy.pojo.deploy;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlValue;

/**
 * One export condition: its code, caption, input type, default value and the SQL that lists its choices.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ConditionDefine {

	@XmlAttribute(name = "code")
	protected String code;

	@XmlAttribute(name = "name")
	protected String name;

	@XmlAttribute(name = "type")
	protected String type;

	@XmlAttribute(name = "defValue")
	protected String defValue;

	@XmlValue
	protected String sql;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDefValue() {
		return defValue;
	}

	public void setDefValue(String defValue) {
		this.defValue = defValue;
	}

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}
}
