package com.brabelor.uco.dataintegration.support.trep.deploy.pojo.deploy;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * One index of a table to create: its name, the comma-joined columns and whether it is unique or primary.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class IndexBuilder {

	@XmlAttribute(name = "name")
	protected String name;

	/**
	 * One comma-joined string such as "C_A,C_B". Column order is kept exactly as written.
	 */
	@XmlAttribute(name = "columns")
	protected String columns;

	/**
	 * Free text from the type attribute. Its value is not checked here.
	 */
	@XmlAttribute(name = "type")
	protected String type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getColumns() {
		return columns;
	}

	public void setColumns(String columns) {
		this.columns = columns;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
