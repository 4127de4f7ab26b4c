/*
 * JAXB-mapped wrapper that collects its repeated field child elements, in document order, into one
 * list of Field objects.
 */
package com.brabelor.uco.clear.framework.control.pojo.convertmap;

import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Field access: JAXB fills lstFields directly, not through the setter.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Fields {
	@XmlElement(name = "field")
	protected List<Field> lstFields;

	@XmlTransient
	public List<Field> getLstFields() {
		return lstFields;
	}

	public void setLstFields(List<Field> lstFields) {
		this.lstFields = lstFields;
	}
}
