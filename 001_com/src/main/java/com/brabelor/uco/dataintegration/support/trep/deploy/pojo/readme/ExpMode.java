/*
 * Binds one mode attribute. As a root element it can be marshalled on its own, and Readme also
 * nests it under ExpMode; a null mode is simply omitted.
 */
package com.brabelor.uco.dataintegration.support.trep.deploy.pojo.readme;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement( name = "ExpMode" )
@XmlAccessorType( XmlAccessType.FIELD )
public class ExpMode {

	@XmlAttribute(name="mode")
	protected String mode;

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

}
