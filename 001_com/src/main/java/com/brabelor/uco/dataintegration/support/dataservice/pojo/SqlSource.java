/*
 * JAXB mapping for a SqlSource XML element: the required code attribute, the optional desc
 * attribute and the element's text content bind straight to fields. Every field starts as an empty
 * string, so an unset value never reads as null.
 */
package com.brabelor.uco.dataintegration.support.dataservice.pojo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "SqlSource")
public class SqlSource {

    @XmlAttribute(required = true)
    private String code = "";

    @XmlAttribute(required = false)
    private String desc = "";

    @XmlValue
    private String value = "";

    /**
     * Marked transient so JAXB binds only through the annotated fields and never through these
     * accessors.
     */
    @XmlTransient
    public String getCode() {
	return code;
    }

    public void setCode(String code) {
	this.code = code;
    }

    @XmlTransient
    public String getDesc() {
	return desc;
    }

    public void setDesc(String desc) {
	this.desc = desc;
    }

    @XmlTransient
    public String getValue() {
	return value;
    }

    public void setValue(String value) {
	this.value = value;
    }

}
