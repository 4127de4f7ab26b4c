/*
 * Holds one balance record of a balance query reply as a plain BasePojo bean with thirteen String
 * fields and three BigDecimal fields. Each field has a getter and a setter that only read or
 * assign it. There is no validation, no conversion and no default, so any field not set stays
 * null.
 */
package dzdz.bus.zl.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

import java.math.BigDecimal;

/**
 * One account balance of an account balance query reply (SZT or the bank link).
 */
public class ZhyecxRecordElement extends BasePojo {

	/**
	 * A fixed serial version keeps serialized instances readable across recompiles as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * JavaBeans introspection takes property names from the accessors, not from these fields.
	 * getACCT_NM gives ACCT_NM, because a name whose first two letters are capitals is kept as it
	 * is. getC_ACC_NAME gives c_ACC_NAME, because its second character is an underscore. Renaming
	 * a field or an accessor changes what bean-based tools see.
	 */
	private String aCCT_NM;
	private String aCC_NO;
	private String dEPBNK_NM;
	private String cCY_CODE;
	/**
	 * accNo and bal are plain text beside the BigDecimal amounts below. Nothing here derives one
	 * from another, so each must be set on its own.
	 */
	private String accNo;
	private String bal;
	private String c_ACC_NAME;
	private String c_ACC_NO;
	private String c_DC_CODE;
	private String c_PORT_CODE;
	private String c_SEQ_CODE;
	private String dATE;
	private String d_T_date;
	/**
	 * BigDecimal keeps decimal amounts exact; these fields stay null until set.
	 */
	private BigDecimal aCC_BAL;
	private BigDecimal n_BALANCE;
	private BigDecimal n_BALANCE_AVAL;

	public String getACCT_NM() {
		return aCCT_NM;
	}

	public void setACCT_NM(String aCCT_NM) {
		this.aCCT_NM = aCCT_NM;
	}

	public String getACC_NO() {
		return aCC_NO;
	}

	public void setACC_NO(String aCC_NO) {
		this.aCC_NO = aCC_NO;
	}

	public String getDEPBNK_NM() {
		return dEPBNK_NM;
	}

	public void setDEPBNK_NM(String dEPBNK_NM) {
		this.dEPBNK_NM = dEPBNK_NM;
	}

	public String getCCY_CODE() {
		return cCY_CODE;
	}

	public void setCCY_CODE(String cCY_CODE) {
		this.cCY_CODE = cCY_CODE;
	}

	public String getAccNo() {
		return accNo;
	}

	public void setAccNo(String accNo) {
		this.accNo = accNo;
	}

	public String getBal() {
		return bal;
	}

	public void setBal(String bal) {
		this.bal = bal;
	}

	public String getC_ACC_NAME() {
		return c_ACC_NAME;
	}

	public void setC_ACC_NAME(String c_ACC_NAME) {
		this.c_ACC_NAME = c_ACC_NAME;
	}

	public String getC_ACC_NO() {
		return c_ACC_NO;
	}

	public void setC_ACC_NO(String c_ACC_NO) {
		this.c_ACC_NO = c_ACC_NO;
	}

	public String getC_DC_CODE() {
		return c_DC_CODE;
	}

	public void setC_DC_CODE(String c_DC_CODE) {
		this.c_DC_CODE = c_DC_CODE;
	}

	public String getC_PORT_CODE() {
		return c_PORT_CODE;
	}

	public void setC_PORT_CODE(String c_PORT_CODE) {
		this.c_PORT_CODE = c_PORT_CODE;
	}

	public String getC_SEQ_CODE() {
		return c_SEQ_CODE;
	}

	public void setC_SEQ_CODE(String c_SEQ_CODE) {
		this.c_SEQ_CODE = c_SEQ_CODE;
	}

	public String getDATE() {
		return dATE;
	}

	public void setDATE(String dATE) {
		this.dATE = dATE;
	}

	public String getD_T_date() {
		return d_T_date;
	}

	public void setD_T_date(String d_T_date) {
		this.d_T_date = d_T_date;
	}

	public BigDecimal getACC_BAL() {
		return aCC_BAL;
	}

	public void setACC_BAL(BigDecimal aCC_BAL) {
		this.aCC_BAL = aCC_BAL;
	}

	public BigDecimal getN_BALANCE() {
		return n_BALANCE;
	}

	public void setN_BALANCE(BigDecimal n_BALANCE) {
		this.n_BALANCE = n_BALANCE;
	}

	public BigDecimal getN_BALANCE_AVAL() {
		return n_BALANCE_AVAL;
	}

	public void setN_BALANCE_AVAL(BigDecimal n_BALANCE_AVAL) {
		this.n_BALANCE_AVAL = n_BALANCE_AVAL;
	}
}
