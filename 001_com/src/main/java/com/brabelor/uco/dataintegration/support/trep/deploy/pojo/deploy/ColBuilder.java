/*
 * Binds one column element's five attributes to String fields through JAXB field access; missing
 * attributes leave fields null.
 */
package com.brabelor.uco.dataintegration.support.trep.deploy.pojo.deploy;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * One column of a table to create.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ColBuilder {

	@XmlAttribute(name = "name")
	protected String name;

	/**
	 * The type is kept as the XML gives it, with no mapping to a database type here.
	 */
	@XmlAttribute(name = "type")
	protected String type;

	/**
	 * Length and nullable stay Strings, so any text passes through unparsed; whoever builds the
	 * column must parse and check them.
	 */
	@XmlAttribute(name = "length")
	protected String length;

	@XmlAttribute(name = "nullable")
	protected String nullable;

	@XmlAttribute(name = "comment")
	protected String comment;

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

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public String getNullable() {
		return nullable;
	}

	public void setNullable(String nullable) {
		this.nullable = nullable;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
