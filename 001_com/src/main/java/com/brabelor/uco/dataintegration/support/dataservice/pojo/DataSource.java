/*
 * Binds a data source XML element through field access: a type attribute and a dbSource child
 * element holding a DbSource. Both fields start null, and the getters and setters read and write
 * those same fields directly.
 */
package com.brabelor.uco.dataintegration.support.dataservice.pojo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * 数据Source
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class DataSource {


    @XmlAttribute(name = "type")
    private String type;

    @XmlElement(name ="dbSource")
    private  DbSource dbSource;

    /**
     * 数据源类型
     */
    @XmlTransient
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
    /**
     * 数据库数据源
     */
    @XmlTransient
    public DbSource getDbSource() {
        return dbSource;
    }

    public void setDbSource(DbSource dbSource) {
        this.dbSource = dbSource;
    }
}
