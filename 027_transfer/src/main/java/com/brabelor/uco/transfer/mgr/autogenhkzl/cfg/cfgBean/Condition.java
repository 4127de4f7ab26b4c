/*
 * Binds a Condition element: an ordered list of Field children, plus optional isWhere and desc
 * attributes.
 */
package com.brabelor.uco.transfer.mgr.autogenhkzl.cfg.cfgBean;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "field"
})
@XmlRootElement(name = "Condition")
public class Condition {

    // Filled from the Field children in the order they appear. The getter below creates the list
    // lazily, so the getter never returns null.
    @XmlElement(name = "Field", required = true)
    protected List<Field> field;
    // Kept as a nullable Boolean, so an absent attribute can be told apart from an explicit false
    // when marshalling back.
    @XmlAttribute
    protected Boolean isWhere;
    @XmlAttribute
    protected String desc;

    public List<Field> getField() {
        if (field == null) {
            field = new ArrayList<Field>();
        }
        return this.field;
    }

    // Reads an absent isWhere attribute as false, so callers of this getter never see null.
    public boolean isIsWhere() {
        if (isWhere == null) {
            return false;
        } else {
            return isWhere;
        }
    }

    public void setIsWhere(Boolean value) {
        this.isWhere = value;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String value) {
        this.desc = value;
    }

}
