/*
 * JAXB binding for a SwitchOver element. It holds an optional refFieldConfig element, then any
 * number of Field elements, in that order. Because of FIELD access and no @XmlElement, the first
 * child keeps the lower-case name refFieldConfig.
 */
package com.brabelor.uco.transfer.mgr.autogenhkzl.cfg.cfgBean;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "refFieldConfig",
    "field"
})
@XmlRootElement(name = "SwitchOver")
public class SwitchOver {

    protected String refFieldConfig;
    @XmlElement(name = "Field")
    protected List<Field> field;

    public String getRefFieldConfig() {
        return refFieldConfig;
    }

    public void setRefFieldConfig(String value) {
        this.refFieldConfig = value;
    }

    // The list is created on first call, and the live list is returned. Callers add Field entries
    // through it, since there is no setter.
    public List<Field> getField() {
        if (field == null) {
            field = new ArrayList<Field>();
        }
        return this.field;
    }

}
