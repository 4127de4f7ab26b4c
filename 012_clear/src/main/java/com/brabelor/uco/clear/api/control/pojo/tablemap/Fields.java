/*
 * JAXB-bound group of column definitions: an id attribute plus repeated field child elements
 * collected into a list of Field.
 */
package com.brabelor.uco.clear.api.control.pojo.tablemap;

import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlAccessorType(XmlAccessType.FIELD)
public class Fields {
	@XmlAttribute(name = "id")
	protected String id;

	/**
	 * Each field element becomes one Field, kept in document order.
	 */
	@XmlElement(name = "field")
	protected List<Field> lstField;

	@XmlTransient
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@XmlTransient
	public List<Field> getLstField() {
		return lstField;
	}

	public void setLstField(List<Field> lstField) {
		this.lstField = lstField;
	}
}
