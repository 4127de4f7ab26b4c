/*
 * Binds repeated sqlCon XML elements to a list of SqlCondition objects through field access. The
 * field starts null, so the getter returns null until a list is set or bound.
 */
package com.brabelor.uco.dataintegration.support.dataservice.pojo;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 *  SQL 条件列表配置实体类
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class CondionList {

    @XmlElement(name = "sqlCon")
    private List<SqlCondition> sqlConList = null;

    @XmlTransient
    public List<SqlCondition> getSqlConList() {
        return sqlConList;
    }

    public void setSqlConList(List<SqlCondition> sqlConList) {
        this.sqlConList = sqlConList;
    }
}
