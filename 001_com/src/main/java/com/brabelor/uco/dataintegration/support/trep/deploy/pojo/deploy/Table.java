/*
 * Groups one tableBuilder child with any number of colBuilder and indexBuilder children, all bound
 * by JAXB field access.
 */
package com.brabelor.uco.dataintegration.support.trep.deploy.pojo.deploy;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class Table {

	@XmlElement(name = "tableBuilder")
	protected TableBuilder tableBuilder;

	/**
	 * The single builder and both lists have no initializer, so each stays null when its child
	 * element never appears and nothing calls the setter.
	 */
	@XmlElement(name = "colBuilder")
	protected List<ColBuilder> colBuilder;

	@XmlElement(name = "indexBuilder")
	protected List<IndexBuilder> indexBuilder;

	public TableBuilder getTableBuilder() {
		return tableBuilder;
	}

	public void setTableBuilder(TableBuilder tableBuilder) {
		this.tableBuilder = tableBuilder;
	}

	public List<ColBuilder> getColBuilder() {
		return colBuilder;
	}

	public void setColBuilder(List<ColBuilder> colBuilder) {
		this.colBuilder = colBuilder;
	}

	public List<IndexBuilder> getIndexBuilder() {
		return indexBuilder;
	}

	public void setIndexBuilder(List<IndexBuilder> indexBuilder) {
		this.indexBuilder = indexBuilder;
	}
	
	

}
