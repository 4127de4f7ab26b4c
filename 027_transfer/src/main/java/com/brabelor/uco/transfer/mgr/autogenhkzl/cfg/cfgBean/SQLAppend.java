/*
 * Binds an SQLAppend element: its text is the fragment, with the flags isExpress, isSQLField and
 * isVar and an optional format attribute.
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
@XmlRootElement(name = "SQLAppend")
public class SQLAppend {

    // Holds the element's text. Because of @XmlValue, the element may carry attributes but no
    // child elements.
    @XmlValue
    protected String value;
    // A primitive boolean, so an absent attribute leaves it false and cannot be told from an
    // explicit false, unlike the two Boolean flags below.
    @XmlAttribute(required = true)
    protected boolean isExpress;
    // Nullable. isIsSQLField reports false when the attribute is absent.
    @XmlAttribute
    protected Boolean isSQLField;
    @XmlAttribute
    protected Boolean isVar;
    @XmlAttribute
    protected String format;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isIsExpress() {
        return isExpress;
    }

    public void setIsExpress(boolean value) {
        this.isExpress = value;
    }

    // Returns false for an absent isSQLField attribute, so callers never see null.
    public boolean isIsSQLField() {
        if (isSQLField == null) {
            return false;
        } else {
            return isSQLField;
        }
    }

    public void setIsSQLField(Boolean value) {
        this.isSQLField = value;
    }

    // Same rule as isIsSQLField: an absent isVar attribute reads as false.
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

    public String getFormat() {
        return format;
    }

    public void setFormat(String value) {
        this.format = value;
    }

}
