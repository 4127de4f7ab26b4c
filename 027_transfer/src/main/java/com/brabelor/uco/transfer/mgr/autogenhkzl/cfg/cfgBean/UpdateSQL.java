/*
 * JAXB binding for an UpdateSQL element. It holds an optional ExecuteFactor, then TargetTable,
 * SwitchOver and SelBody marked required, in that order, plus a desc attribute. Its SwitchOver is
 * the object from this package, so one unmarshal call builds the whole nested tree.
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
    "switchOver",
    "selBody"
})
@XmlRootElement(name = "UpdateSQL")
public class UpdateSQL {

    // With no @XmlElement here, the element name is the field name executeFactor, unlike the
    // capitalised names of the other children.
    protected ExecuteFactor executeFactor;
    @XmlElement(name = "TargetTable", required = true)
    protected String targetTable;
    @XmlElement(name = "SwitchOver", required = true)
    protected SwitchOver switchOver;
    @XmlElement(name = "SelBody", required = true)
    protected SelBody selBody;
    // Read from an attribute of UpdateSQL, not a child element.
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

    public SwitchOver getSwitchOver() {
        return switchOver;
    }

    public void setSwitchOver(SwitchOver value) {
        this.switchOver = value;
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
