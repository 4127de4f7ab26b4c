/*
 * Binds the text of the tempTable and preSql child elements to two strings. Neither has a default,
 * so a missing element leaves its field null, and JAXB omits null elements when writing.
 */
package com.brabelor.uco.dataintegration.support.trep.deploy.pojo.deploy;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class TempPreSql {

	@XmlElement(name = "tempTable")
	protected String tempTable;
	@XmlElement(name = "preSql")
	protected String preSql;
	public String getTempTable() {
		return tempTable;
	}
	public void setTempTable(String tempTable) {
		this.tempTable = tempTable;
	}
	public String getPreSql() {
		return preSql;
	}
	public void setPreSql(String preSql) {
		this.preSql = preSql;
	}
	
	
}
