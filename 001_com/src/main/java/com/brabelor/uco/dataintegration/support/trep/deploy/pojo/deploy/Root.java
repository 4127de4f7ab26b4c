/*
 * Binds an element whose datasource, code, name, headName and ref attributes become strings and
 * whose repeated fieldx and attr children become two lists. The attributes default to empty
 * strings, but the lists have no initializer, so they stay null until something sets them.
 */
package com.brabelor.uco.dataintegration.support.trep.deploy.pojo.deploy;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class Root {
	/**
	 * The XML attribute is spelled datasource in lower case while the field is dataSource; the
	 * annotation alone decides the name in the document.
	 */
	@XmlAttribute(name = "datasource")
	protected String dataSource = "";
	
	@XmlAttribute(name = "code")
	protected String code = "";
	@XmlAttribute(name = "name")
	protected String name = "";
	@XmlAttribute(name = "headName")
	protected String headName = "";
	@XmlAttribute(name = "ref")
	protected String ref = "";
	@XmlElement(name = "fieldx")
	protected List<Fieldx> fieldList;
	/**
	 * The field name starts with a capital letter, and the setter below assigns it without this;
	 * the element name comes from the annotation.
	 */
	@XmlElement(name="attr")
	protected List<Attr> Attr;
	
	
	public String getRef() {
		return ref;
	}

	public void setRef(String ref) {
		this.ref = ref;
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

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHeadName() {
		return headName;
	}

	public void setHeadName(String headName) {
		this.headName = headName;
	}

	

	
}
