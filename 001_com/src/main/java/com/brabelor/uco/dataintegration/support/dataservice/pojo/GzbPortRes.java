/*
 * Binds a GzbPortRes XML root element through JAXB field access, carrying two string attributes,
 * AssCode and ResCode, into assCode and resCode.
 */
package com.brabelor.uco.dataintegration.support.dataservice.pojo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 接口返回资产代码关联资源代码
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = { "resCode", "assCode"})
@XmlRootElement(name = "GzbPortRes")
public class GzbPortRes {

    // The XML attribute names start with capitals while the Java fields do not, so the
    // annotations, not the field names, fix the spelling in XML.
    @XmlAttribute(name = "AssCode")
    private String assCode;
    @XmlAttribute(name = "ResCode")
    private String resCode;

    public String getAssCode() {
        return assCode;
    }

    public void setAssCode(String assCode) {
        this.assCode = assCode;
    }

    public String getResCode() {
        return resCode;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }
}
