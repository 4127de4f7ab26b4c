/*
 * Binds one XML element whose whole text content becomes a single string; nothing here splits it,
 * so callers must split the value themselves.
 */
package com.brabelor.uco.dataintegration.support.trep.deploy.pojo.deploy;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Column heads of the check result, comma-joined.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ColumnsHead {

	/**
	 * With FIELD access, JAXB reads and writes this field directly rather than through the
	 * accessors.
	 */
	@XmlValue
	protected String heads;

	public String getHeads() {
		return heads;
	}

	public void setHeads(String heads) {
		this.heads = heads;
	}
}
