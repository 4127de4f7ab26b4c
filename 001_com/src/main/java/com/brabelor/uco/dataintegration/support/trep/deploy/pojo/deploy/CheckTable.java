/*
 * Binds one element's name and dataSource attributes to fields through JAXB field access; an
 * attribute missing from the XML leaves its field null.
 */
package com.brabelor.uco.dataintegration.support.trep.deploy.pojo.deploy;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * The table an export check reads.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class CheckTable {

	@XmlAttribute(name = "name")
	protected String name;

	/**
	 * Held as text as given; nothing here resolves it.
	 */
	@XmlAttribute(name = "dataSource")
	protected String dataSource;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDataSource() {
		return dataSource;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}
}
