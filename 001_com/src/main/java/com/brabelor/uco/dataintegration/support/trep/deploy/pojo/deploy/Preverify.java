package com.brabelor.uco.dataintegration.support.trep.deploy.pojo.deploy;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlValue;

/**
 * A check run before the file is built: its SQL and the message shown when it returns rows.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Preverify {

	@XmlAttribute(name = "name")
	protected String name;

	@XmlAttribute(name = "message")
	protected String message;

	/**
	 * The check SQL is the element's text, so name and message must stay attributes.
	 */
	@XmlValue
	protected String sql;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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
