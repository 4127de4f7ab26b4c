/*
 * Wraps repeated table child elements in one list through JAXB field access; each child element
 * becomes one Table instance.
 */
package com.brabelor.uco.dataintegration.support.trep.deploy.pojo.deploy;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * The tables the deployed definition creates.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class TableList {

	/**
	 * Entries are added in the order the table elements appear in the document.
	 */
	@XmlElement(name = "table")
	protected List<Table> table;

	public List<Table> getTable() {
		return table;
	}

	public void setTable(List<Table> table) {
		this.table = table;
	}
}
