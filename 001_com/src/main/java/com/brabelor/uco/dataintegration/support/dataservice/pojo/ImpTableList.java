/*
 * Binds the <tableList> root of an import configuration: desc, loop and dbLink attributes plus the
 * repeated <table> children, each unmarshalled into an ImpTable and kept in lst_Table in document
 * order.
 */
package com.brabelor.uco.dataintegration.support.dataservice.pojo;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "tableList")
public class ImpTableList {

    /**
     * The Chinese default stays when desc is omitted and is written out on marshalling unless
     * replaced.
     */
    @XmlAttribute(name = "desc")
    private String desc = "接口数据块/段配置";

    @XmlAttribute(name = "loop")
    private String loop;
    
    /**
     * 数据库连接
     */
    @XmlAttribute(name = "dbLink")
    private String dbLink;

    /**
     * No wrapper element: each <table> sits directly under <tableList>.
     */
    @XmlElement(name = "table")
    private List<ImpTable> lst_Table;

    @XmlTransient
    public List<ImpTable> getLst_Table() {
        return lst_Table;
    }

    /**
     * Stores the given list itself, so later changes to it show through the getter.
     */
    public void setLst_Table(List<ImpTable> lstTable) {
        lst_Table = lstTable;
    }

    @XmlTransient
    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @XmlTransient
    public String getLoop() {
        return loop;
    }

    public void setLoop(String loop) {
        this.loop = loop;
    }

    public String getDbLink() {
        return dbLink;
    }

    public void setDbLink(String dbLink) {
        this.dbLink = dbLink;
    }

}
