/*
 * Binds a database source XML element through field access: a dbLink attribute, a single Sql
 * element read as text into sqlString, and repeated SqlSource elements collected into sqlList.
 */
package com.brabelor.uco.dataintegration.support.dataservice.pojo;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * 数据库连接方式
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class DbSource {


    @XmlAttribute(name = "dbLink")
    private String dbLink;

    /**
     * sqlString starts as an empty string, so it is null only if null is set, while dbLink and
     * sqlList start as null.
     */
    @XmlElement(name = "Sql")
    private String sqlString="";


    @XmlElement(name = "SqlSource")
    private List<SqlSource> sqlList;

    @XmlTransient
    public String getDbLink() {
        return dbLink;
    }

    public void setDbLink(String dbLink) {
        this.dbLink = dbLink;
    }

    @XmlTransient
    public String getSqlString() {
        return sqlString;
    }

    public void setSqlString(String sqlString) {
        this.sqlString = sqlString;
    }

    @XmlTransient
    public List<SqlSource> getSqlList() {
        return sqlList;
    }

    public void setSqlList(List<SqlSource> sqlList) {
        this.sqlList = sqlList;
    }
}
