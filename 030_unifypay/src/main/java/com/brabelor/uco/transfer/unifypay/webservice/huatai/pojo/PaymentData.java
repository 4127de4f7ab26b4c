/*
 * Holds one payment instruction made of codes, trade strings, four BigDecimal amounts, a group of
 * RKZH-prefixed strings and several text fields. JAXB maps each value to its annotated element
 * through the field, and every getter is transient, so no value is mapped twice. Unlike
 * AccDetailData, the setters store whatever they are given, null included, so an absent amount
 * stays null both after unmarshalling and after a setter call.
 */
package com.brabelor.uco.transfer.unifypay.webservice.huatai.pojo;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * 华泰银行之 付款指令文件 对象
 */
public class PaymentData {

	@XmlElement(name = "CODE")
	public String code;

	@XmlElement(name = "IE_CODE")
	public String ie_code;

	@XmlElement(name = "TRADE")
	public String trade;

	@XmlElement(name = "DC_CODE")
	public String dc_code;

	/**
	 * JAXB reads the amounts as decimal numbers and keeps the scale written in the XML, so 100.50
	 * stays at scale 2. No zero default is applied, so a missing amount is null.
	 */
	@XmlElement(name = "MONEY_REC")
	public BigDecimal money_rec;

	@XmlElement(name = "MONEY_ACC")
	public BigDecimal money_acc;

	/**
	 * TRADE_YSS/TRADE_YSE and TRADE_YFS/TRADE_YFE are stored as independent strings, and nothing
	 * here checks one against the other.
	 */
	@XmlElement(name = "TRADE_YSS")
	public String trade_yss;

	@XmlElement(name = "TRADE_YSE")
	public String trade_yse;

	@XmlElement(name = "MONEY_COP")
	public BigDecimal money_cop;

	@XmlElement(name = "MONEY_PAY")
	public BigDecimal money_pay;

	@XmlElement(name = "TRADE_YFS")
	public String trade_yfs;

	@XmlElement(name = "TRADE_YFE")
	public String trade_yfe;

	@XmlElement(name = "CA_CODE")
	public String ca_code;

	@XmlElement(name = "FEE_CODE")
	public String fee_code;

	@XmlElement(name = "CHAN_CODE")
	public String chan_code;

	@XmlElement(name = "YWBH")
	public String ywbh;

	@XmlElement(name = "RKZH")
	public String rkzh;

	@XmlElement(name = "RKZHMC")
	public String rkzhmc;

	@XmlElement(name = "RKZHKHH")
	public String rkzhkhh;

	@XmlElement(name = "RKZHLHH")
	public String rkzhlhh;


	/**
	 * 收款银行账户代码
	 */
	@XmlElement(name = "RKZHDEZFH")
	public String rkzhdezfh;

	/**
	 * 汇款方式
	 */
	@XmlElement(name = "HSFS")
	public String hsfs;

	/**
	 * HKRQ is kept as a plain string, and nothing here parses or checks its content.
	 */
	@XmlElement(name = "HKRQ")
	public String hkrq;

	/**
	 * These element names are lower-case, unlike the upper-case ones above. Matching is
	 * case-sensitive, so USAGE or DESC in the input would not bind here.
	 */
	@XmlElement(name = "usage")
	public String usage;

	@XmlElement(name = "desc")
	public String desc;

	@XmlElement(name = "ZLLSH")
	public String zllsh;

	/**
	 * This is the only private field. The annotation makes JAXB bind it even though default access
	 * covers only public members, and the transient getter keeps it from also binding as a
	 * documentId property.
	 */
	@XmlElement(name = "documentId")
	private String documentId;

	@XmlTransient
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@XmlTransient
	public String getIe_code() {
		return ie_code;
	}

	public void setIe_code(String ie_code) {
		this.ie_code = ie_code;
	}

	@XmlTransient
	public String getTrade() {
		return trade;
	}

	public void setTrade(String trade) {
		this.trade = trade;
	}

	@XmlTransient
	public String getDc_code() {
		return dc_code;
	}

	public void setDc_code(String dc_code) {
		this.dc_code = dc_code;
	}

	@XmlTransient
	public BigDecimal getMoney_rec() {
		return money_rec;
	}

	public void setMoney_rec(BigDecimal money_rec) {
		this.money_rec = money_rec;
	}

	@XmlTransient
	public BigDecimal getMoney_acc() {
		return money_acc;
	}

	public void setMoney_acc(BigDecimal money_acc) {
		this.money_acc = money_acc;
	}

	@XmlTransient
	public String getTrade_yss() {
		return trade_yss;
	}

	public void setTrade_yss(String trade_yss) {
		this.trade_yss = trade_yss;
	}

	@XmlTransient
	public String getTrade_yse() {
		return trade_yse;
	}

	public void setTrade_yse(String trade_yse) {
		this.trade_yse = trade_yse;
	}

	@XmlTransient
	public BigDecimal getMoney_cop() {
		return money_cop;
	}

	public void setMoney_cop(BigDecimal money_cop) {
		this.money_cop = money_cop;
	}

	@XmlTransient
	public BigDecimal getMoney_pay() {
		return money_pay;
	}

	public void setMoney_pay(BigDecimal money_pay) {
		this.money_pay = money_pay;
	}

	@XmlTransient
	public String getTrade_yfs() {
		return trade_yfs;
	}

	public void setTrade_yfs(String trade_yfs) {
		this.trade_yfs = trade_yfs;
	}

	@XmlTransient
	public String getTrade_yfe() {
		return trade_yfe;
	}

	public void setTrade_yfe(String trade_yfe) {
		this.trade_yfe = trade_yfe;
	}

	@XmlTransient
	public String getCa_code() {
		return ca_code;
	}

	public void setCa_code(String ca_code) {
		this.ca_code = ca_code;
	}

	@XmlTransient
	public String getFee_code() {
		return fee_code;
	}

	public void setFee_code(String fee_code) {
		this.fee_code = fee_code;
	}

	@XmlTransient
	public String getChan_code() {
		return chan_code;
	}

	public void setChan_code(String chan_code) {
		this.chan_code = chan_code;
	}

	@XmlTransient
	public String getYwbh() {
		return ywbh;
	}

	public void setYwbh(String ywbh) {
		this.ywbh = ywbh;
	}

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

	@XmlTransient
	public String getHkrq() {
		return hkrq;
	}

	public void setHkrq(String hkrq) {
		this.hkrq = hkrq;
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
	public String getZllsh() {
		return zllsh;
	}

	public void setZllsh(String zllsh) {
		this.zllsh = zllsh;
	}

	@XmlTransient
	public String getRkzhdezfh() {
		return rkzhdezfh;
	}

	public void setRkzhdezfh(String rkzhdezfh) {
		this.rkzhdezfh = rkzhdezfh;
	}

	@XmlTransient
	public String getHsfs() {
		return hsfs;
	}

	public void setHsfs(String hsfs) {
		this.hsfs = hsfs;
	}

	@XmlTransient
	public String getDocumentId() {
		return documentId;
	}

	/**
	 * Like every setter in this class, stores the value unchanged with no null default.
	 */
	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}
}
