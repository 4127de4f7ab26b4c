/*
 * Holds string values for a code, six amounts, three dates, a type, a second code and a name. With
 * no accessor-type annotation JAXB uses its default public-member access. Every value except
 * rfName is therefore bound through its public getter and setter pair, while rfName is bound
 * through its annotated private field and its getter is marked transient. Amounts and dates are
 * kept as raw strings, and nothing here parses, validates or defaults them.
 */
package com.brabelor.uco.transfer.unifypay.webservice.huatai.pojo;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * <p>
 * 提交后返回解析<RF></>
 * <p>
 * 树形结构为
 * 
 * <JYFS>
 * <p>
 * <TB_MX>
 * <p>
 * <RF>
 * <p>
 *
 */
public class JDBTData {
	// 组合代码
	private String c_port_code;
	// 支付金额
	private String n_pay_money;
	// 转让金额
	private String n_change_money;
	// 印花税
	private String n_tax_money;
	// 手续费
	private String n_fee_money;
	// 分成金额
	private String n_profit_money;
	// 基础金额
	private String n_base_money;
	// 交易日期
	private String tradeDate;
	// 交易起始日期
	private String tradeBeginDate;
	// 交易结束日期
	private String tradeEndDate;
	// 再融资类型
	private String rfType;
	// 再融资基金代码
	private String c_ca_code;
	// 再融资基金名称
	@XmlElement(name = "rfName")
	private String rfName;

	/**
	 * JAXB binds this value through the getC_port_code/setC_port_code pair, so renaming either
	 * method breaks the pair and drops the value from XML binding.
	 */
	public String getC_port_code() {
		return c_port_code;
	}

	public void setC_port_code(String c_port_code) {
		this.c_port_code = c_port_code;
	}

	public String getN_pay_money() {
		return n_pay_money;
	}

	public void setN_pay_money(String n_pay_money) {
		this.n_pay_money = n_pay_money;
	}

	public String getN_change_money() {
		return n_change_money;
	}

	public void setN_change_money(String n_change_money) {
		this.n_change_money = n_change_money;
	}

	public String getN_tax_money() {
		return n_tax_money;
	}

	public void setN_tax_money(String n_tax_money) {
		this.n_tax_money = n_tax_money;
	}

	public String getN_fee_money() {
		return n_fee_money;
	}

	public void setN_fee_money(String n_fee_money) {
		this.n_fee_money = n_fee_money;
	}

	public String getN_profit_money() {
		return n_profit_money;
	}

	public void setN_profit_money(String n_profit_money) {
		this.n_profit_money = n_profit_money;
	}

	public String getN_base_money() {
		return n_base_money;
	}

	public void setN_base_money(String n_base_money) {
		this.n_base_money = n_base_money;
	}

	public String getTradeDate() {
		return tradeDate;
	}

	public void setTradeDate(String tradeDate) {
		this.tradeDate = tradeDate;
	}

	public String getTradeBeginDate() {
		return tradeBeginDate;
	}

	public void setTradeBeginDate(String tradeBeginDate) {
		this.tradeBeginDate = tradeBeginDate;
	}

	public String getTradeEndDate() {
		return tradeEndDate;
	}

	public void setTradeEndDate(String tradeEndDate) {
		this.tradeEndDate = tradeEndDate;
	}

	public String getRfType() {
		return rfType;
	}

	public void setRfType(String rfType) {
		this.rfType = rfType;
	}

	/**
	 * Transient so the annotated rfName field is the only binding for this value; otherwise JAXB
	 * would see a field and a property both named rfName.
	 */
	@XmlTransient
	public String getRfName() {
		return rfName;
	}

	public void setRfName(String rfName) {
		this.rfName = rfName;
	}

	public String getC_ca_code() {
		return c_ca_code;
	}

	public void setC_ca_code(String c_ca_code) {
		this.c_ca_code = c_ca_code;
	}

}
