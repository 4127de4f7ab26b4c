/*
 * Root of the fee XML: a feeConfig element whose repeated mkt children unmarshal into lstMkt in
 * document order. FeeConfigLoader scans this list for every market lookup and for its default
 * market.
 */
package com.brabelor.uco.clear.framework.clr.model.process.ostradefee.pojo;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * 开放式基金费率配置信息
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "feeConfig")
public class FeeConfig {
    /** 交易所配费用信息 */
    @XmlElement(name = "mkt")
    protected List<MKT> lstMkt;

    @XmlTransient
    public List<MKT> getLstMkt() {
        return lstMkt;
    }

    public void setLstMkt(List<MKT> lstMkt) {
        this.lstMkt = lstMkt;
    }

}
