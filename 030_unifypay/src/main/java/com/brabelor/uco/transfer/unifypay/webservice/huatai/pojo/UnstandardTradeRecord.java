/*
 * Models one RECORD of an UnstandardTrade document as a flat set of public fields, one per XML
 * element. Codes, names and dates are strings, and the six numeric values JXLL, TZJE, CJSL, SY,
 * JYFY and FL are BigDecimal. The class sets no access type of its own, so the @XmlElement on each
 * field gives the mapping. Each getter is marked @XmlTransient to keep the accessor pair from
 * being bound a second time. Nothing is checked or converted: setters store exactly what they are
 * given.
 */
package com.brabelor.uco.transfer.unifypay.webservice.huatai.pojo;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 *非银存管资金清算
 */
public class UnstandardTradeRecord {
    /**
     *交易品种
     */
    @XmlElement(name = "JYPZ")
    public String jypz;
    /**
     *品种名称
     */
    @XmlElement(name = "PZMX")
    public String pzmx;
    /**
     *账户编码
     */
    @XmlElement(name = "ZHBM")
    public String zhbm;
    /**
     *组合编码
     */
    @XmlElement(name = "FZBM")
    public String fzbm;

    /**
     *币种
     */
    @XmlElement(name = "BZ")
    public String bz;
    /**
     *业务编号
     */
    @XmlElement(name = "YWBH")
    public String ywbh;
    /**
     *交易市场
     */
    @XmlElement(name =  "JYSC")
    public String jysc;
    /**
     *投资分类
     */
    @XmlElement(name =  "TZFL")
    public String tzfl;
    /**
     *成交编号
     */
    @XmlElement(name = "CJBH")
    public String cjbh;
    /**
     *收益权名称
     */
    @XmlElement(name = "SYQMC")
    public String syqmc;
    /**
     *计息利率
     */
    @XmlElement(name = "JXLL")
    public BigDecimal jxll;
    /**
     *交易类别
     */
    @XmlElement(name = "JYLB")
    public String jylb;
    /**
     *业务日期
     */
    @XmlElement(name = "YWRQ")
    public String ywrq;
    /**
     *到期日期
     */
    @XmlElement(name = "DQRQ")
    public String dqrq;
    /**
     *计息开始日期
     */
    @XmlElement(name = "JXKSRQ")
    public String jxksrq;
    /**
     *投资金额
     */
    @XmlElement(name = "TZJE")
    public BigDecimal tzje;
    /**
     *成交数量
     */
    @XmlElement(name = "CJSL")
    public BigDecimal cjsl;
    /**
     *收益
     */
    @XmlElement(name = "SY")
    public BigDecimal sy;
    /**
     *交易费用
     */
    @XmlElement(name = "JYFY")
    public BigDecimal jyfy;
    /**
     *是否默认计息
     */
    @XmlElement(name = "SFMRJX")
    public String sfmrjx;
    /**
     *分摊频率
     */
    @XmlElement(name = "FXPL")
    public String fxpl;
    /**
     *计息规则
     */
    @XmlElement(name = "JXGS")
    public String jxgs;
    /**
     *银行存款科目
     */
    @XmlElement(name = "YHCKKM")
    public String yhckkm;
    /**
     *费率
     */
    @XmlElement(name = "FL")
    public BigDecimal fl;
    /**
     *计费频率
     */
    @XmlElement(name = "JFPL")
    public String jfpl;
    /**
     *计费基准日
     */
    @XmlElement(name = "JFJZR")
    public String jfjzr;
    /**
     *付息天数
     */
    @XmlElement(name = "FLNTS")
    public String flnts;
    /**
     *收款账户
     */
    @XmlElement(name = "RKZH")
    public String rkzh;
    /**
     *收款账户名称
     */
    @XmlElement(name = "RKZHMC")
    public String rkzhmc;
    /**
     *收款账户开户行
     */
    @XmlElement(name = "RKZHKHH")
    public String rkzhkhh;
    /**
     *收款账户联行号
     */
    @XmlElement(name = "RKZHLHH")
    public String rkzhlhh;
    /**
     * RKZHDEZFH is a plain string element like the RKZH fields before it, mapped by its annotation
     * alone.
     */
    @XmlElement(name = "RKZHDEZFH")
    public String rkzhdezfh;
    /**
     *过户时第三方交易流水号
     */
    @XmlElement(name = "ZLLSH")
    public String zllsh;

    /**
     * These three element names are lower or camel case, unlike the capitals used above. XML
     * matching is case-sensitive, so input must spell usage, desc and documentId exactly as
     * written here.
     */
    @XmlElement(name ="usage")
    public String usage;

    @XmlElement(name ="desc")
    public String desc;

    /**
     * Renaming the Java field leaves the element name unchanged; only changing the name attribute
     * changes what JAXB reads and writes.
     */
    @XmlElement(name ="documentId")
    public String documentId;


    /**
     * Every getter below returns its field as stored, which is null if the element was absent and
     * nothing set it. Every setter overwrites its field without checks.
     */
    @XmlTransient
    public String getJypz() {
        return jypz;
    }
    public void setJypz(String jypz) {
        this.jypz = jypz;
    }

    @XmlTransient
    public String getPzmx() {
        return pzmx;
    }
    public void setPzmx(String pzmx) {
        this.pzmx = pzmx;
    }

    @XmlTransient
    public String getZhbm() {
        return zhbm;
    }
    public void setZhbm(String zhbm) {
        this.zhbm = zhbm;
    }

    @XmlTransient
    public String getFzbm() {
        return fzbm;
    }
    public void setFzbm(String fzbm) {
        this.fzbm = fzbm;
    }

    @XmlTransient
    public String getBz() {
        return bz;
    }
    public void setBz(String bz) {
        this.bz = bz;
    }

    @XmlTransient
    public String getYwbh() {
        return ywbh;
    }
    public void setYwbh(String ywbh) {
        this.ywbh = ywbh;
    }

    @XmlTransient
    public String getJysc() {
        return jysc;
    }
    public void setJysc(String jysc) {
        this.jysc = jysc;
    }

    @XmlTransient
    public String getTzfl() {
        return tzfl;
    }
    public void setTzfl(String tzfl) {
        this.tzfl = tzfl;
    }

    @XmlTransient
    public String getCjbh() {
        return cjbh;
    }
    public void setCjbh(String cjbh) {
        this.cjbh = cjbh;
    }

    @XmlTransient
    public String getSyqmc() {
        return syqmc;
    }
    public void setSyqmc(String syqmc) {
        this.syqmc = syqmc;
    }

    /**
     * JXLL is a BigDecimal, so the element text must be a decimal number. A value such as 3.25
     * keeps its scale of 2 when written back out.
     */
    @XmlTransient
    public BigDecimal getJxll() {
        return jxll;
    }
    public void setJxll(BigDecimal jxll) {
        this.jxll = jxll;
    }

    @XmlTransient
    public String getJylb() {
        return jylb;
    }
    public void setJylb(String jylb) {
        this.jylb = jylb;
    }

    /**
     * YWRQ and the other date fields stay plain strings with no format check, so whatever text
     * arrives is stored and written back as given.
     */
    @XmlTransient
    public String getYwrq() {
        return ywrq;
    }
    public void setYwrq(String ywrq) {
        this.ywrq = ywrq;
    }

    @XmlTransient
    public String getDqrq() {
        return dqrq;
    }
    public void setDqrq(String dqrq) {
        this.dqrq = dqrq;
    }

    @XmlTransient
    public String getJxksrq() {
        return jxksrq;
    }
    public void setJxksrq(String jxksrq) {
        this.jxksrq = jxksrq;
    }

    /**
     * TZJE, CJSL, SY and JYFY are BigDecimal values. Compare them with compareTo, since equals
     * also compares scale and treats 100.0 and 100.00 as different.
     */
    @XmlTransient
    public BigDecimal getTzje() {
        return tzje;
    }
    public void setTzje(BigDecimal tzje) {
        this.tzje = tzje;
    }

    @XmlTransient
    public BigDecimal getCjsl() {
        return cjsl;
    }
    public void setCjsl(BigDecimal cjsl) {
        this.cjsl = cjsl;
    }

    @XmlTransient
    public BigDecimal getSy() {
        return sy;
    }
    public void setSy(BigDecimal sy) {
        this.sy = sy;
    }

    @XmlTransient
    public BigDecimal getJyfy() {
        return jyfy;
    }
    public void setJyfy(BigDecimal jyfy) {
        this.jyfy = jyfy;
    }

    /**
     * SFMRJX, FXPL, JXGS and the JF fields are plain strings with no allowed-value set enforced
     * here, so any text round-trips unchanged.
     */
    @XmlTransient
    public String getSfmrjx() {
        return sfmrjx;
    }
    public void setSfmrjx(String sfmrjx) {
        this.sfmrjx = sfmrjx;
    }

    @XmlTransient
    public String getFxpl() {
        return fxpl;
    }
    public void setFxpl(String fxpl) {
        this.fxpl = fxpl;
    }

    @XmlTransient
    public String getJxgs() {
        return jxgs;
    }
    public void setJxgs(String jxgs) {
        this.jxgs = jxgs;
    }

    @XmlTransient
    public String getYhckkm() {
        return yhckkm;
    }
    public void setYhckkm(String yhckkm) {
        this.yhckkm = yhckkm;
    }

    /**
     * FL is the last numeric field. Like the others, a null here is marshalled as a missing FL
     * element rather than an empty one.
     */
    @XmlTransient
    public BigDecimal getFl() {
        return fl;
    }
    public void setFl(BigDecimal fl) {
        this.fl = fl;
    }

    @XmlTransient
    public String getJfpl() {
        return jfpl;
    }
    public void setJfpl(String jfpl) {
        this.jfpl = jfpl;
    }

    @XmlTransient
    public String getJfjzr() {
        return jfjzr;
    }
    public void setJfjzr(String jfjzr) {
        this.jfjzr = jfjzr;
    }

    /**
     * No numeric parsing happens for FLNTS; callers that compute with it must convert it and
     * handle non-numeric text themselves.
     */
    @XmlTransient
    public String getFlnts() {
        return flnts;
    }
    public void setFlnts(String flnts) {
        this.flnts = flnts;
    }

    /**
     * The four RKZH strings are stored independently, and nothing here keeps them consistent with
     * one another.
     */
    @XmlTransient
    public String getRkzh() {
        return rkzh;
    }
    public void setRkzh(String rkzh) {
        this.rkzh = rkzh;
    }

    @XmlTransient
    public String getRkzhmc() {
        return rkzhmc;
    }
    public void setRkzhmc(String rkzhmc) {
        this.rkzhmc = rkzhmc;
    }

    @XmlTransient
    public String getRkzhkhh() {
        return rkzhkhh;
    }
    public void setRkzhkhh(String rkzhkhh) {
        this.rkzhkhh = rkzhkhh;
    }

    @XmlTransient
    public String getRkzhlhh() {
        return rkzhlhh;
    }
    public void setRkzhlhh(String rkzhlhh) {
        this.rkzhlhh = rkzhlhh;
    }

    /**
     * ResultData binds an element with the same name, ZLLSH, as a string.
     */
    @XmlTransient
    public String getZllsh() {
        return zllsh;
    }
    public void setZllsh(String zllsh) {
        this.zllsh = zllsh;
    }

    @XmlTransient
    public String getUsage() {
        return usage;
    }
    public void setUsage(String usage) {
        this.usage = usage;
    }

    @XmlTransient
    public String getDesc() {
        return desc;
    }
    public void setDesc(String desc) {
        this.desc = desc;
    }

    @XmlTransient
    public String getDocumentId() {
        return documentId;
    }
    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    /**
     * The RKZHDEZFH accessors sit last, away from their field, but read and write that same field
     * directly.
     */
    @XmlTransient
    public String getRkzhdezfh() {
        return rkzhdezfh;
    }
    public void setRkzhdezfh(String rkzhdezfh) {
        this.rkzhdezfh = rkzhdezfh;
    }
}
