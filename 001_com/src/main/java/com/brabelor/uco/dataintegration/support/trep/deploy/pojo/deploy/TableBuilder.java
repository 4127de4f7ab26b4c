/*
 * Maps one table element through JAXB field access. All three values are attributes, so no body or
 * children are bound, and a missing attribute leaves its field null.
 */
package com.brabelor.uco.dataintegration.support.trep.deploy.pojo.deploy;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * Name, comment and tablespace of one table to create.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class TableBuilder {

	@XmlAttribute(name = "name")
	protected String name;

	@XmlAttribute(name = "comment")
	protected String comment;

	/**
	 * Null when the attribute is absent.
	 */
	@XmlAttribute(name = "tablespace")
	protected String tablespace;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getTablespace() {
		return tablespace;
	}

	public void setTablespace(String tablespace) {
		this.tablespace = tablespace;
	}
}
