/*
 * List wrapper that binds a FieldConfigs element to its FieldConfig children in document order.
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
    "fieldConfig"
})
@XmlRootElement(name = "FieldConfigs")
public class FieldConfigs {

    @XmlElement(name = "FieldConfig", required = true)
    protected List<FieldConfig> fieldConfig;

    // Creates the list on the first call and hands back the live list. An element with no children
    // yields an empty list, never null.
    public List<FieldConfig> getFieldConfig() {
        if (fieldConfig == null) {
            fieldConfig = new ArrayList<FieldConfig>();
        }
        return this.fieldConfig;
    }

}
