/*
 * Maps one detail row of the balance table between XML and Java, binding each field to an
 * F-prefixed element by field access. For each of three currencies (original, portfolio and RMB)
 * it keeps an opening balance, debit and credit amounts and a closing balance as text defaulting
 * to "0.000000". Beside these it holds the account code, the D/C direction, a detail flag and the
 * two detail totals of original-currency debits and credits. Getters are XmlTransient, so only the
 * fields take part in binding.
 */
package dzdz.bus.yue.pojo;

import dzdz.common.RecordElement;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * 余额表明细记录 (1001); numbers travel as text.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ErYuebElement extends RecordElement {
	/**
	 * 科目代码
	 */
	@XmlElement(name = "FKMBM")
	private String c_KM_CODE	=	"";
	/**
	 * D/C金额所属方向
	 */
	@XmlElement(name = "FDC")
	private String c_DC_CODE	=	"";
	/**
	 * 原始币种期初
	 */
	@XmlElement(name = "FYBQC")
	private String n_ORIG_STARTBAL	=	"0.000000";
	/**
	 * 原始币种借方发生额
	 */
	@XmlElement(name = "FYBJF")
	private String n_ORIG_DEBIT	=	"0.000000";
	/**
	 * 原始币种贷方发生额
	 */
	@XmlElement(name = "FYBDF")
	private String n_ORIG_CREDIT	=	"0.000000";
	/**
	 * 原始币种期末
	 */
	@XmlElement(name = "FYBQM")
	private String n_ORIG_ENDBAL	=	"0.000000";
	/**
	 * 组合币种期初
	 */
	@XmlElement(name = "FBBQC")
	private String n_PORT_STARTBAL	=	"0.000000";
	/**
	 * 组合币种借方发生额
	 */
	@XmlElement(name = "FBBJF")
	private String n_PORT_DEBIT	=	"0.000000";
	/**
	 * 组合币种贷方发生额
	 */
	@XmlElement(name = "FBBDF")
	private String n_PORT_CREDIT	=	"0.000000";
	/**
	 * 组合币种期末
	 */
	@XmlElement(name = "FBBQM")
	private String n_PORT_ENDBAL	=	"0.000000";
	/**
	 * 人民币期初
	 */
	@XmlElement(name = "FRMBQC")
	private String n_AMOUNT_STARTBAL	=	"0.000000";
	/**
	 * 人民币借方发生额
	 */
	@XmlElement(name = "FRMBJF")
	private String n_AMOUNT_DEBIT	=	"0.000000";
	/**
	 * 人民币贷方发生额
	 */
	@XmlElement(name = "FRMBDF")
	private String n_AMOUNT_CREDIT	=	"0.000000";
	/**
	 * 人民币期末
	 */
	@XmlElement(name = "FRMBQM")
	private String n_AMOUNT_ENDBAL	=	"0.000000";
	/**
	 * 是否有明细 0否 1是
	 */
	@XmlElement(name = "FISDETAIL")
	private int n_DETAIL	=	0;
	/**
	 * 原始币种借方发生额明细合计
	 */
	@XmlElement(name = "FJFHJ")
	private String n_J_TOLTAL_AMOUNT	=	"0.000000";
	/**
	 * 原始币种贷方发生额明细合计
	 */
	@XmlElement(name = "FDFHJ")
	private String n_D_TOLTAL_AMOUNT	=	"0.000000";

	/**
	 * XmlTransient keeps JAXB from mapping the getter property in addition to the annotated field,
	 * so FKMBM is bound once, through c_KM_CODE.
	 */
	@XmlTransient
	public String getC_KM_CODE() {
		return this.c_KM_CODE;
	}

	public void setC_KM_CODE(String c_KM_CODE) {
		this.c_KM_CODE = c_KM_CODE;
	}

	/**
	 * The direction is stored as received and defaults to ""; nothing here restricts it to
	 * particular letters.
	 */
	@XmlTransient
	public String getC_DC_CODE() {
		return this.c_DC_CODE;
	}

	public void setC_DC_CODE(String c_DC_CODE) {
		this.c_DC_CODE = c_DC_CODE;
	}

	/**
	 * The original-currency amounts stay text. The class never parses them or checks that opening
	 * plus debit minus credit matches the closing balance, so any such arithmetic has to parse
	 * first.
	 */
	@XmlTransient
	public String getN_ORIG_STARTBAL() {
		return this.n_ORIG_STARTBAL;
	}

	public void setN_ORIG_STARTBAL(String n_ORIG_STARTBAL) {
		this.n_ORIG_STARTBAL = n_ORIG_STARTBAL;
	}

	@XmlTransient
	public String getN_ORIG_DEBIT() {
		return this.n_ORIG_DEBIT;
	}

	public void setN_ORIG_DEBIT(String n_ORIG_DEBIT) {
		this.n_ORIG_DEBIT = n_ORIG_DEBIT;
	}

	@XmlTransient
	public String getN_ORIG_CREDIT() {
		return this.n_ORIG_CREDIT;
	}

	public void setN_ORIG_CREDIT(String n_ORIG_CREDIT) {
		this.n_ORIG_CREDIT = n_ORIG_CREDIT;
	}

	@XmlTransient
	public String getN_ORIG_ENDBAL() {
		return this.n_ORIG_ENDBAL;
	}

	public void setN_ORIG_ENDBAL(String n_ORIG_ENDBAL) {
		this.n_ORIG_ENDBAL = n_ORIG_ENDBAL;
	}

	/**
	 * The portfolio-currency group mirrors the original-currency group field for field, bound to
	 * the FBB-prefixed elements instead of FYB.
	 */
	@XmlTransient
	public String getN_PORT_STARTBAL() {
		return this.n_PORT_STARTBAL;
	}

	public void setN_PORT_STARTBAL(String n_PORT_STARTBAL) {
		this.n_PORT_STARTBAL = n_PORT_STARTBAL;
	}

	@XmlTransient
	public String getN_PORT_DEBIT() {
		return this.n_PORT_DEBIT;
	}

	public void setN_PORT_DEBIT(String n_PORT_DEBIT) {
		this.n_PORT_DEBIT = n_PORT_DEBIT;
	}

	@XmlTransient
	public String getN_PORT_CREDIT() {
		return this.n_PORT_CREDIT;
	}

	public void setN_PORT_CREDIT(String n_PORT_CREDIT) {
		this.n_PORT_CREDIT = n_PORT_CREDIT;
	}

	@XmlTransient
	public String getN_PORT_ENDBAL() {
		return this.n_PORT_ENDBAL;
	}

	public void setN_PORT_ENDBAL(String n_PORT_ENDBAL) {
		this.n_PORT_ENDBAL = n_PORT_ENDBAL;
	}

	/**
	 * Despite AMOUNT in the names, this group holds the RMB balances according to the field
	 * comments, bound to the FRMB-prefixed elements.
	 */
	@XmlTransient
	public String getN_AMOUNT_STARTBAL() {
		return this.n_AMOUNT_STARTBAL;
	}

	public void setN_AMOUNT_STARTBAL(String n_AMOUNT_STARTBAL) {
		this.n_AMOUNT_STARTBAL = n_AMOUNT_STARTBAL;
	}

	@XmlTransient
	public String getN_AMOUNT_DEBIT() {
		return this.n_AMOUNT_DEBIT;
	}

	public void setN_AMOUNT_DEBIT(String n_AMOUNT_DEBIT) {
		this.n_AMOUNT_DEBIT = n_AMOUNT_DEBIT;
	}

	@XmlTransient
	public String getN_AMOUNT_CREDIT() {
		return this.n_AMOUNT_CREDIT;
	}

	public void setN_AMOUNT_CREDIT(String n_AMOUNT_CREDIT) {
		this.n_AMOUNT_CREDIT = n_AMOUNT_CREDIT;
	}

	@XmlTransient
	public String getN_AMOUNT_ENDBAL() {
		return this.n_AMOUNT_ENDBAL;
	}

	public void setN_AMOUNT_ENDBAL(String n_AMOUNT_ENDBAL) {
		this.n_AMOUNT_ENDBAL = n_AMOUNT_ENDBAL;
	}

	/**
	 * Following its field comment, 0 means there is no detail and 1 means there is; it is an int,
	 * and nothing here checks its range.
	 */
	@XmlTransient
	public int getN_DETAIL() {
		return this.n_DETAIL;
	}

	public void setN_DETAIL(int n_DETAIL) {
		this.n_DETAIL = n_DETAIL;
	}

	/**
	 * Sum of the detail debit amounts in original currency, bound to FJFHJ; the class does not
	 * compute it from any detail rows.
	 */
	@XmlTransient
	public String getN_J_TOLTAL_AMOUNT() {
		return this.n_J_TOLTAL_AMOUNT;
	}

	public void setN_J_TOLTAL_AMOUNT(String n_J_TOLTAL_AMOUNT) {
		this.n_J_TOLTAL_AMOUNT = n_J_TOLTAL_AMOUNT;
	}

	/**
	 * Sum of the detail credit amounts in original currency, bound to FDFHJ; like the debit total,
	 * the class stores it but never derives or checks it.
	 */
	@XmlTransient
	public String getN_D_TOLTAL_AMOUNT() {
		return this.n_D_TOLTAL_AMOUNT;
	}

	public void setN_D_TOLTAL_AMOUNT(String n_D_TOLTAL_AMOUNT) {
		this.n_D_TOLTAL_AMOUNT = n_D_TOLTAL_AMOUNT;
	}
}
