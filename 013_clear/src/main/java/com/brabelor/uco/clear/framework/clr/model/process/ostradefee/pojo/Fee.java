/*
 * JAXB mapping of one fee element: the code attribute binds to feeCode and dspCode to dspCode.
 * Binding goes through the fields, the getters being transient, and FeeConfigLoader builds its
 * code maps from this pair.
 */
package com.brabelor.uco.clear.framework.clr.model.process.ostradefee.pojo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;

/**
 * 费用信息
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Fee {
    /** 费用配置代码 */
    @XmlAttribute(name = "code")
    protected String feeCode;

    /** 展示代码 */
    @XmlAttribute(name = "dspCode")
    protected String dspCode;

    @XmlTransient
    public String getFeeCode() {
        return feeCode;
    }

    public void setFeeCode(String feeCode) {
        this.feeCode = feeCode;
    }

    @XmlTransient
    public String getDspCode() {
        return dspCode;
    }

    public void setDspCode(String dspCode) {
        this.dspCode = dspCode;
    }

}
