/*
 * Binds one check element through JAXB field access: code and message come from attributes, and
 * the SQL from the element's own text.
 */
package com.brabelor.uco.dataintegration.support.trep.deploy.pojo.deploy;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlValue;

/**
 * One check run before export: a SQL text and the message shown when it fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class CheckCondition {

	@XmlAttribute(name = "code")
	protected String code;

	@XmlAttribute(name = "message")
	protected String message;

	@XmlValue
	protected String sql;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}
}
