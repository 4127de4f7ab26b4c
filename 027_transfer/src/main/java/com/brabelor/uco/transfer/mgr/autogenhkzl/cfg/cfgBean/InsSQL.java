/*
 * Binds an InsSQL element: an optional executeFactor, a required TargetTable, an optional
 * SwitchOver and a required SelBody, plus a desc attribute. propOrder writes them back in that
 * sequence.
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
@XmlRootElement(name = "InsSQL")
public class InsSQL {

    // Unannotated, so field access maps it to a child element named executeFactor.
    protected ExecuteFactor executeFactor;
    // Stored as plain text. This field has no namespace, whereas the standalone TargetTable
    // declared in ObjectFactory is namespaced.
    @XmlElement(name = "TargetTable", required = true)
    protected String targetTable;
    @XmlElement(name = "SwitchOver")
    protected SwitchOver switchOver;
    // Marked required here, unlike the SelBody of DelSQL, since an insert always takes its rows
    // from a body.
    @XmlElement(name = "SelBody", required = true)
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
