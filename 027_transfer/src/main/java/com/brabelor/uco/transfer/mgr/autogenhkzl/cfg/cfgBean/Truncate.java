/*
 * JAXB binding for a Truncate element: one required TargetTable child element and an optional desc
 * attribute, bound straight to the fields.
 */
package com.brabelor.uco.transfer.mgr.autogenhkzl.cfg.cfgBean;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "targetTable"
})
@XmlRootElement(name = "Truncate")
public class Truncate {

    @XmlElement(name = "TargetTable", required = true)
    protected String targetTable;
    // Read from an attribute on the Truncate element itself, not from a child element.
    @XmlAttribute
    protected String desc;

    public String getTargetTable() {
        return targetTable;
    }

    public void setTargetTable(String value) {
        this.targetTable = value;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String value) {
        this.desc = value;
    }

}
