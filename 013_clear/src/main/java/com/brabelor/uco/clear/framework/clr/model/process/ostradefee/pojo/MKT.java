/*
 * One mkt element: attributes id and dtType plus optional fees and comm groups. FeeConfigLoader
 * matches id exactly, treats the first market with an empty id as default, and reads fees for code
 * maps and comm for summary codes.
 */
package com.brabelor.uco.clear.framework.clr.model.process.ostradefee.pojo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * 与费用配置文件对应的实体类
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class MKT {
    /** 市场ID */
    @XmlAttribute
    protected String id;

    /** 结算类型 */
    @XmlAttribute
    protected String dtType;

    /** 费率返回配置 */
    @XmlElement(name = "fees")
    protected FeeGroup fees;

    /** 汇总配置 */
    @XmlElement(name = "comm")
    protected FeeGroup comms;

    @XmlTransient
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @XmlTransient
    public String getDtType() {
        return dtType;
    }

    public void setDtType(String dtType) {
        this.dtType = dtType;
    }


    /**
     * Null when the element has no fees child; getFeeParam skips such markets.
     */
    @XmlTransient
    public FeeGroup getFees() {
        return fees;
    }

    public void setFees(FeeGroup fees) {
        this.fees = fees;
    }

    @XmlTransient
    public FeeGroup getComms() {
        return comms;
    }

    public void setComms(FeeGroup comms) {
        this.comms = comms;
    }




}
