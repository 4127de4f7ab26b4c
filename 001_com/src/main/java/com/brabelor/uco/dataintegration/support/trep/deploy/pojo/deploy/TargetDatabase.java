/*
 * Binds one dbLink attribute; since no name is given, JAXB uses the field name, and because the
 * field starts null the attribute is left out when an unset object is marshalled.
 */
package com.brabelor.uco.dataintegration.support.trep.deploy.pojo.deploy;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * 目标数据库信息
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class TargetDatabase {

	@XmlAttribute
	protected String dbLink;

	public String getDbLink() {
		return dbLink;
	}

	public void setDbLink(String dbLink) {
		this.dbLink = dbLink;
	}
	
	
}
