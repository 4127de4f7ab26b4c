/*
 * Holds the fee children of one group element; field access binds the package-private lstFees, and
 * MKT uses this type for both its fees and its comm element.
 */
package com.brabelor.uco.clear.framework.clr.model.process.ostradefee.pojo;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * 费用分组配置类
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class FeeGroup {
    /** 费用集合 */
    @XmlElement(name = "fee")
    List<Fee> lstFees;

    /**
     * 费用集合
     *
     * @return
     */
    @XmlTransient
    public List<Fee> getLstFees() {
        return lstFees;
    }

    public void setLstFees(List<Fee> lstFees) {
        this.lstFees = lstFees;
    }

}
