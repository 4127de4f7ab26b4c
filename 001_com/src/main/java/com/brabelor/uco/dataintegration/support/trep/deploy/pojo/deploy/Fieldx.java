/*
 * Extends Field into a tree: each fieldx may nest further fieldx elements and attr elements, and
 * adds datasource and loop attributes.
 */
package com.brabelor.uco.dataintegration.support.trep.deploy.pojo.deploy;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

public class Fieldx extends Field{

	@XmlElement(name = "fieldx")
	protected List<Fieldx> fieldList;
	
	/**
	 * This field has the same name as the class Attr; in setAttr, the bare Attr on the left-hand
	 * side refers to this field.
	 */
	@XmlElement(name = "attr")
	protected List<Attr> Attr;
	
	@XmlAttribute(name = "datasource")
	protected String dataSource = "";
	
	
	/**
	 * loop defaults to the string "1" when the attribute is absent.
	 */
	@XmlAttribute(name = "loop")
	protected String loop = "1";
	

	public String getLoop() {
		return loop;
	}

	public void setLoop(String loop) {
		this.loop = loop;
	}

	public List<Fieldx> getFieldList() {
		return fieldList;
	}

	public void setFieldList(List<Fieldx> fieldList) {
		this.fieldList = fieldList;
	}

	public List<Attr> getAttr() {
		return Attr;
	}

	public void setAttr(List<Attr> attr) {
		Attr = attr;
	}

	public String getDataSource() {
		return dataSource;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

	
}
