/*
 * Maps one RECORD entry with five elements: four are kept as text and MONEY as a BigDecimal. The
 * public annotated fields carry the JAXB mapping, while the @XmlTransient getters keep the
 * accessor pairs out of it.
 */
package com.brabelor.uco.transfer.unifypay.webservice.huatai.pojo;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

public class StockPledgedRepoData {
    /**
     *ZHDM
     */
    @XmlElement(name = "ZHDM")
    public String zhdm;
    /**
     *日期
     */
    @XmlElement(name = "DATE")
    public String date;

    @XmlElement(name = "YWLX")
    public String ywlx;
    /**
     * 金额
     */

    @XmlElement(name = "MONEY")
    public BigDecimal money;

    @XmlElement(name = "JYLSH")
    public String jylsh;

    @XmlTransient
    public String getZhdm() {
        return zhdm;
    }

    public void setZhdm(String zhdm) {
        this.zhdm = zhdm;
    }
    @XmlTransient
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @XmlTransient
    public String getYwlx() {
        return ywlx;
    }
    public void setYwlx(String ywlx) {
        this.ywlx = ywlx;
    }

    /**
     * MONEY text such as 1500.20 is read as a BigDecimal with scale 2, so exact cents survive.
     * BigDecimal equals also compares scale, so 1500.2 and 1500.20 are not equal.
     */
    @XmlTransient
    public BigDecimal getMoney() {
        return money;
    }
    public void setMoney(BigDecimal money) {
        this.money = money;
    }

    @XmlTransient
    public String getJylsh() {
        return jylsh;
    }

    public void setJylsh(String jylsh) {
        this.jylsh = jylsh;
    }
}
