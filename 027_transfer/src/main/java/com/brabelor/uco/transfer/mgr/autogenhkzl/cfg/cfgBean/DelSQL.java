/*
 * Binds a DelSQL element: an optional executeFactor, a required TargetTable name, an optional
 * SelBody and a desc attribute. When marshalled, the children are written in the propOrder
 * sequence: executeFactor, TargetTable, SelBody.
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
    "executeFactor",
    "targetTable",
    "selBody"
})
@XmlRootElement(name = "DelSQL")
public class DelSQL {

    // Has no annotation, so field access maps it to a child element named exactly executeFactor,
    // in lower camel case unlike its siblings.
    protected ExecuteFactor executeFactor;
    @XmlElement(name = "TargetTable", required = true)
    protected String targetTable;
    // Unlike the SelBody in InsSQL, this one is not marked required, so getSelBody may return null
    // for a delete with no body.
    @XmlElement(name = "SelBody")
    protected SelBody selBody;
    @XmlAttribute
    protected String desc;

    public ExecuteFactor getExecuteFactor() {
        return executeFactor;
    }

    public void setExecuteFactor(ExecuteFactor value) {
        this.executeFactor = value;
    }

    public String getTargetTable() {
        return targetTable;
    }

    public void setTargetTable(String value) {
        this.targetTable = value;
    }

    public SelBody getSelBody() {
        return selBody;
    }

    public void setSelBody(SelBody value) {
        this.selBody = value;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String value) {
        this.desc = value;
    }

}
