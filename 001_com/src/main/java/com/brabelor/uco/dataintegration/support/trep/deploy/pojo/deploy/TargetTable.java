/*
 * Maps one element through JAXB field access, with all three values held as attributes: the table
 * name, the link to write through, and the delete SQL.
 */
package com.brabelor.uco.dataintegration.support.trep.deploy.pojo.deploy;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * The table an export file is written to instead of a file.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class TargetTable {

	@XmlAttribute(name = "name")
	protected String name;

	@XmlAttribute(name = "dbLink")
	protected String dbLink;

	/**
	 * The SQL is held as an attribute value, so raw line breaks in it become spaces when the XML
	 * is parsed, unless they are written as character references.
	 */
	@XmlAttribute(name = "deleteSql")
	protected String deleteSql;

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

	public String getDeleteSql() {
		return deleteSql;
	}

	public void setDeleteSql(String deleteSql) {
		this.deleteSql = deleteSql;
	}
}
