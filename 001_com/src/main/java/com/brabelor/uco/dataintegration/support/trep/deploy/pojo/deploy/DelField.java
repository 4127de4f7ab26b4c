/*
 * Binds an element's whole text to one string through JAXB field access; nothing here splits the
 * comma-joined list, so readers of the value must do it.
 */
package com.brabelor.uco.dataintegration.support.trep.deploy.pojo.deploy;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Fields dropped from the checked data, comma-joined.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class DelField {

	@XmlValue
	protected String fields;

	public String getFields() {
		return fields;
	}

	public void setFields(String fields) {
		this.fields = fields;
	}
}
