/*
 * Binds a Field element: its text content is the value, and name, type and isVar are attributes.
 */
package com.brabelor.uco.transfer.mgr.autogenhkzl.cfg.cfgBean;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "value"
})
@XmlRootElement(name = "Field")
public class Field {

    // @XmlValue takes the element's text. A class with an @XmlValue property may carry attributes
    // but no child elements.
    @XmlValue
    protected String value;
    @XmlAttribute(required = true)
    protected String name;
    // Converted through SimpleFieldType, so the attribute text has to be one of the constant names
    // C, D or N.
    @XmlAttribute(required = true)
    protected SimpleFieldType type;
    // Nullable so an absent attribute stays distinguishable. The getter below turns that absence
    // into false.
    @XmlAttribute
    protected Boolean isVar;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public SimpleFieldType getType() {
        return type;
    }

    public void setType(SimpleFieldType value) {
        this.type = value;
    }

    // Returns false when the isVar attribute was not given, so callers never have to handle null.
    public boolean isIsVar() {
        if (isVar == null) {
            return false;
        } else {
            return isVar;
        }
    }

    public void setIsVar(Boolean value) {
        this.isVar = value;
    }

}
