/*
 * JAXB-bound registry entry with name and query attributes, mapped onto fields through FIELD
 * access, with XmlTransient getters so that binding stays on the fields.
 */
package com.brabelor.uco.clear.api.control.pojo.registry;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;

@XmlAccessorType(XmlAccessType.FIELD)
public class PreClass {
	@XmlAttribute(name = "name")
	protected String name;

	/**
	 * Kept as raw attribute text; no parsing or running happens here.
	 */
	@XmlAttribute(name = "query")
	protected String query;

	@XmlTransient
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@XmlTransient
	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}
}
