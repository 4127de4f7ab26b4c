/*
 * JAXB-bound subBusiness entry holding a key attribute and a method attribute, both read straight
 * into fields; BusinessClass holds a list of these.
 */
package com.brabelor.uco.clear.api.control.pojo.clearmap;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Binding goes through the fields; the XmlTransient getters add no XML mapping.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class SubBusItem {
	@XmlAttribute(name = "key")
	protected String key;

	@XmlAttribute(name = "method")
	protected String method;

	@XmlTransient
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	@XmlTransient
	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}
}
