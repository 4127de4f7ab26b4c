/*
 * Maps one XML element through JAXB field access: the name and dbLink attributes identify the
 * source, and the element's text body holds its SQL.
 */
package com.brabelor.uco.dataintegration.support.trep.deploy.pojo.deploy;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlValue;

/**
 * A named SQL data source of an export file.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Datasource {

	@XmlAttribute(name = "name")
	protected String name;

	@XmlAttribute(name = "dbLink")
	protected String dbLink;

	@XmlValue
	protected String sql;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDbLink() {
		return dbLink;
	}

	public void setDbLink(String dbLink) {
		this.dbLink = dbLink;
	}

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}
}
