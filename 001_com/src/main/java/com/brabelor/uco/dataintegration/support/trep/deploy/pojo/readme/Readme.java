/*
 * Root of the Readme document: JAXB builds it from a Standard template, a ServerMode, an
 * ElemConfig holding the element list and an ExpMode. Every child field starts null, so each
 * getter returns null when its element is absent, and callers must check before walking down, as
 * in getListProperty().get_DocProperty().
 */
package com.brabelor.uco.dataintegration.support.trep.deploy.pojo.readme;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement( name = "Readme" )
@XmlAccessorType( XmlAccessType.FIELD )
public class Readme {

	@XmlElement( name = "Standard" )
	protected Template standard;

	@XmlElement( name = "ServerMode" )
	protected ServerMode serverMode;

	@XmlElement( name = "ElemConfig" )
	protected ListProperty listProperty;
	
	@XmlElement( name = "ExpMode" )
	protected ExpMode expMode;

	public Template getStandard() {
		return standard;
	}

	public void setStandard(Template standard) {
		this.standard = standard;
	}

	public ServerMode getServerMode() {
		return serverMode;
	}

	public void setServerMode(ServerMode serverMode) {
		this.serverMode = serverMode;
	}

	public ListProperty getListProperty() {
		return listProperty;
	}

	public void setListProperty(ListProperty listProperty) {
		this.listProperty = listProperty;
	}

	public ExpMode getExpMode() {
		return expMode;
	}

	public void setExpMode(ExpMode expMode) {
		this.expMode = expMode;
	}

	

}
