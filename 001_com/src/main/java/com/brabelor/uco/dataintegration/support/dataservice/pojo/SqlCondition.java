/*
 * Maps an element whose id and dbLink attributes identify and route a query and whose text is the
 * query SQL. It has no root-element mapping, so it is read as part of an enclosing element. All
 * three fields start as "", so absent parts read as empty text.
 */
package com.brabelor.uco.dataintegration.support.dataservice.pojo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlValue;

/**
 * sql条件匹配依据
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class SqlCondition {
    @XmlAttribute(name = "id")
    private String id = "";
    
    /**
     * The attribute is spelled dbLink here, while Sql uses dblink, so XML must use the spelling of
     * the class it targets.
     */
    @XmlAttribute(name = "dbLink")
    private String dbLink = "";
    
    @XmlValue
    private String querySQL = "";

    @XmlTransient
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @XmlTransient
	public String getDbLink() {
		return dbLink;
	}

	public void setDbLink(String dbLink) {
		this.dbLink = dbLink;
	}

	public String getQuerySQL() {
        return querySQL;
    }

    public void setQuerySQL(String querySQL) {
        this.querySQL = querySQL;
    }
}
