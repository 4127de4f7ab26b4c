/*
 * JAXB binding of a Pretreatment element: one required SelSQL child, a required name attribute and
 * an optional desc attribute, reached through plain getters and setters.
 */
package com.brabelor.uco.transfer.unifypay.mgr.autogenhkzl.cfg.cfgBean;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A named query run before the entities; its result list is kept under the name for the SQL
 * built later.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "selSQL"
})
@XmlRootElement(name = "Pretreatment")
public class Pretreatment {

    // Unlike the list getters of Rules and FieldConfig, this getter returns null when the SelSQL
    // element is absent.
    @XmlElement(name = "SelSQL", required = true)
    protected SelSQL selSQL;
    // required=true only shapes the schema, so without validation a missing attribute leaves this
    // null.
    @XmlAttribute(required = true)
    protected String name;
    @XmlAttribute
    protected String desc;

    public SelSQL getSelSQL() {
        return selSQL;
    }

    public void setSelSQL(SelSQL value) {
        this.selSQL = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String value) {
        this.desc = value;
    }
}
