/*
 * Maps one detail row of the valuation table between XML and Java. Each field binds to an
 * F-prefixed element through field access, and the getters are marked XmlTransient so that JAXB
 * binds only the fields. Prices, amounts, cost, market value and the two ratios are kept as
 * strings. Amounts default to "0.000000" and the ratios to "", while the quote flag and the detail
 * flag are ints.
 */
package dzdz.bus.gz.pojo;

import dzdz.common.RecordElement;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * 估值表明细记录 (1011); numbers travel as text.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ErGzbElement extends RecordElement {
	/**
	 * 科目代码
	 */
	@XmlElement(name = "FKMBM")
	private String c_KM_CODE	=	"";
	/**
	 * 科目名称
	 */
	@XmlElement(name = "FKMMC")
	private String c_KM_NAME	=	"";
	/**
	 * 行情价格
	 */
	@XmlElement(name = "FHQJG")
	private String n_VA_PRICE	=	"0.000000";
	/**
	 * 行情标志
	 */
	@XmlElement(name = "FHQBZ")
	private int n_QUOT_LOGO	=	1;
	/**
	 * 数量
	 */
	@XmlElement(name = "FZQSL")
	private String n_AMOUNT	=	"0.000000";
	/**
	 * 成本
	 */
	@XmlElement(name = "FZQCB")
	private String n_PORT_COST	=	"0.000000";
	/**
	 * 市值
	 */
	@XmlElement(name = "FZQSZ")
	private String n_PORT_MV	=	"0.000000";
	/**
	 * 估值增值
	 */
	@XmlElement(name = "FGZ_ZZ")
	private String n_PORT_IV	=	"0.000000";
	/**
	 * 成本占净值比例
	 */
	@XmlElement(name = "FCB_JZ_BL")
	private String n_CB_JZ_BL	=	"";
	/**
	 * 市值占净值比例
	 */
	@XmlElement(name = "FSZ_JZ_BL")
	private String n_SZ_JZ_BL	=	"";
	/**
	 * 是否明细 0否 1是
	 */
	@XmlElement(name = "FISDETAIL")
	private int n_DETAIL	=	0;

	/**
	 * With FIELD access the annotated field alone yields FKMBM; XmlTransient on the getter stops
	 * JAXB from also mapping the property, which would give two bindings for one value.
	 */
	@XmlTransient
	public String getC_KM_CODE() {
		return this.c_KM_CODE;
	}

	public void setC_KM_CODE(String c_KM_CODE) {
		this.c_KM_CODE = c_KM_CODE;
	}

	@XmlTransient
	public String getC_KM_NAME() {
		return this.c_KM_NAME;
	}

	public void setC_KM_NAME(String c_KM_NAME) {
		this.c_KM_NAME = c_KM_NAME;
	}

	/**
	 * The price is handed back exactly as the text read from or set for the XML, with no parsing,
	 * rounding or scale check.
	 */
	@XmlTransient
	public String getN_VA_PRICE() {
		return this.n_VA_PRICE;
	}

	public void setN_VA_PRICE(String n_VA_PRICE) {
		this.n_VA_PRICE = n_VA_PRICE;
	}

	/**
	 * The quote flag defaults to 1 and is bound as an integer element, so a non-numeric FHQBZ
	 * value cannot be held in it.
	 */
	@XmlTransient
	public int getN_QUOT_LOGO() {
		return this.n_QUOT_LOGO;
	}

	public void setN_QUOT_LOGO(int n_QUOT_LOGO) {
		this.n_QUOT_LOGO = n_QUOT_LOGO;
	}

	@XmlTransient
	public String getN_AMOUNT() {
		return this.n_AMOUNT;
	}

	public void setN_AMOUNT(String n_AMOUNT) {
		this.n_AMOUNT = n_AMOUNT;
	}

	@XmlTransient
	public String getN_PORT_COST() {
		return this.n_PORT_COST;
	}

	public void setN_PORT_COST(String n_PORT_COST) {
		this.n_PORT_COST = n_PORT_COST;
	}

	@XmlTransient
	public String getN_PORT_MV() {
		return this.n_PORT_MV;
	}

	public void setN_PORT_MV(String n_PORT_MV) {
		this.n_PORT_MV = n_PORT_MV;
	}

	@XmlTransient
	public String getN_PORT_IV() {
		return this.n_PORT_IV;
	}

	public void setN_PORT_IV(String n_PORT_IV) {
		this.n_PORT_IV = n_PORT_IV;
	}

	/**
	 * Unlike the amounts, the two ratio fields default to "" instead of "0.000000", so a row that
	 * never sets them writes an empty ratio element.
	 */
	@XmlTransient
	public String getN_CB_JZ_BL() {
		return this.n_CB_JZ_BL;
	}

	public void setN_CB_JZ_BL(String n_CB_JZ_BL) {
		this.n_CB_JZ_BL = n_CB_JZ_BL;
	}

	@XmlTransient
	public String getN_SZ_JZ_BL() {
		return this.n_SZ_JZ_BL;
	}

	public void setN_SZ_JZ_BL(String n_SZ_JZ_BL) {
		this.n_SZ_JZ_BL = n_SZ_JZ_BL;
	}

	/**
	 * Following its field comment, 0 means no detail and 1 means detail; nothing here limits the
	 * value to those two.
	 */
	@XmlTransient
	public int getN_DETAIL() {
		return this.n_DETAIL;
	}

	public void setN_DETAIL(int n_DETAIL) {
		this.n_DETAIL = n_DETAIL;
	}
}
