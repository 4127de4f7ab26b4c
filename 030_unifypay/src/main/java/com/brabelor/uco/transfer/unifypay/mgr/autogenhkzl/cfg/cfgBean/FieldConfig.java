/*
 * JAXB binding of a FieldConfig element: its repeated Field children in document order, a required
 * name attribute and an optional desc attribute.
 */
package com.brabelor.uco.transfer.unifypay.mgr.autogenhkzl.cfg.cfgBean;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A named set of Field values; ConfigAdmin keys the fields by their upper-cased names under the config name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "field"
})
@XmlRootElement(name = "FieldConfig")
public class FieldConfig {

    // Filled from the Field children; stays null until unmarshalling or getField sets it.
    @XmlElement(name = "Field", required = true)
    protected List<Field> field;
    @XmlAttribute(required = true)
    protected String name;
    @XmlAttribute
    protected String desc;

    // Creates the list on first call and returns the live list, so adding to it changes this
    // config. An element with no Field children yields an empty list, not null.
    public List<Field> getField() {
        if (field == null) {
            field = new ArrayList<Field>();
        }
        return this.field;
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
