/*
 * Maps a <sql> element whose text content is the statement and whose dblink attribute names the
 * connection. For example, <sql dblink="x">select 1</sql> gives dblink "x" and value "select 1".
 */
package com.brabelor.uco.dataintegration.support.dataservice.pojo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlValue;

/**
 * 数据库执行sql
 * 
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "sql")
public class Sql {
    /**
     * 默认导入数据库连接
     */
    @XmlAttribute(name = "dblink")
    private String dblink = "";

    /**
     * Null until set or unmarshalled, while an absent dblink keeps "".
     */
    @XmlValue
    private String value = null;

    public String getDblink() {
        return dblink;
    }

    public void setDblink(String dblink) {
        this.dblink = dblink;
    }

	@XmlTransient
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
