/*
 * JAXB-mapped element whose whole text body is held as one string, with no attributes or children.
 */
package com.brabelor.uco.clear.framework.control.pojo.convertmap;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
public class Sql {
	@XmlValue
	protected String value;

	@XmlTransient
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
