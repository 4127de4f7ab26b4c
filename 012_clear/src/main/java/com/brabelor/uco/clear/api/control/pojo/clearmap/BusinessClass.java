/*
 * JAXB-bound mapping entry: an element with id and class attributes and a list of subBusiness
 * child elements, each read as a SubBusItem.
 */
package com.brabelor.uco.clear.api.control.pojo.clearmap;

import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * FIELD access binds the annotated fields themselves; the getters carry XmlTransient, so only the
 * fields map to XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class BusinessClass {
	@XmlAttribute(name = "id")
	protected String id;

	@XmlAttribute(name = "class")
	protected String clazz;

	@XmlElement(name = "subBusiness")
	protected List<SubBusItem> subBusiness;

	@XmlTransient
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@XmlTransient
	public String getClazz() {
		return clazz;
	}

	public void setClazz(String clazz) {
		this.clazz = clazz;
	}

	@XmlTransient
	public List<SubBusItem> getSubBusiness() {
		return subBusiness;
	}

	public void setSubBusiness(List<SubBusItem> subBusiness) {
		this.subBusiness = subBusiness;
	}
}
