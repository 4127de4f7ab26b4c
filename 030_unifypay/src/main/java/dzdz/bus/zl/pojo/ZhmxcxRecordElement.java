/*
 * Holds one account movement of an account detail query reply as a BasePojo bean. Its fields come
 * in several naming styles at once: camel case such as accNo and amt, C_ and N_ prefixes such as
 * c_ACC_NO and n_BALANCE, and upper-case names such as SLF_ACC_NO and TXN_AMT. Each is a separate
 * field with its own getter and setter, and no method reads one field to fill another, so a value
 * set under one name is not seen under the others. Text fields and BigDecimal amounts alike start
 * as null.
 */
package dzdz.bus.zl.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

import java.math.BigDecimal;

/**
 * One account movement of an account detail query reply (SZT or the bank link).
 */
public class ZhmxcxRecordElement extends BasePojo {

	/**
	 * Fixed, so the serialized form keeps its version when fields are added.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The field starts lower case, but its accessors are getABST_CNTNT_DSC and setABST_CNTNT_DSC,
	 * so by JavaBeans rules the property is ABST_CNTNT_DSC. The same holds for cPT_ACCT_NM,
	 * cPT_ACC_NO, sLF_ACC_NM, sLF_ACC_NO, sRL_NO and tXN_DT.
	 */
	private String aBST_CNTNT_DSC;
	/**
	 * accName, c_ACC_NAME and sLF_ACC_NM are independent fields, and so are accNo, c_ACC_NO and
	 * sLF_ACC_NO; setting one leaves the others as they were.
	 */
	private String accName;
	private String accNo;
	private String cPT_ACCT_NM;
	private String cPT_ACC_NO;
	private String c_ACC_NAME;
	private String c_ACC_NO;
	private String c_DC_CODE;
	/**
	 * Mixed case: the accessors are getC_DC_type and setC_DC_type, so the property is c_DC_type,
	 * and a mapper that matches names exactly must use this spelling, not C_DC_TYPE.
	 */
	private String c_DC_type;
	private String c_NOTE;
	private String c_OPP_ACC_NAME;
	private String c_OPP_ACC_NO;
	private String c_PORT_CODE;
	private String c_SEQ_CODE;
	private String c_SUMMARY;
	private String c_USAGE;
	/**
	 * dATE and date are two fields, because getDATE gives the property DATE and getDate gives the
	 * property date, so a mapper has to tell them apart by case. d_T_DATE is a third, and note and
	 * c_NOTE are likewise separate.
	 */
	private String dATE;
	private String d_T_DATE;
	private String date;
	private String note;
	/**
	 * oppAccName, c_OPP_ACC_NAME and cPT_ACCT_NM stand apart in the same way, as do oppAccNo,
	 * c_OPP_ACC_NO and cPT_ACC_NO.
	 */
	private String oppAccName;
	private String oppAccNo;
	private String sLF_ACC_NM;
	private String sLF_ACC_NO;
	private String sRL_NO;
	private String seqNo;
	private String tXN_DT;
	/**
	 * The same rule as for the text fields applies here: the accessors getACC_BAL and getTXN_AMT
	 * give the properties ACC_BAL and TXN_AMT.
	 */
	private BigDecimal aCC_BAL;
	private BigDecimal amt;
	/**
	 * balance, n_BALANCE and aCC_BAL are three fields with no link between them; setting one
	 * leaves the others as they were.
	 */
	private BigDecimal balance;
	private BigDecimal n_BALANCE;
	private BigDecimal n_BALANCE_AVAL;
	/**
	 * n_CREDIT and n_DEBIT are kept apart from amt and tXN_AMT; no amount here is derived from
	 * another.
	 */
	private BigDecimal n_CREDIT;
	private BigDecimal n_DEBIT;
	private BigDecimal tXN_AMT;

	public String getABST_CNTNT_DSC() {
		return aBST_CNTNT_DSC;
	}

	public void setABST_CNTNT_DSC(String aBST_CNTNT_DSC) {
		this.aBST_CNTNT_DSC = aBST_CNTNT_DSC;
	}

	public String getAccName() {
		return accName;
	}

	public void setAccName(String accName) {
		this.accName = accName;
	}

	public String getAccNo() {
		return accNo;
	}

	public void setAccNo(String accNo) {
		this.accNo = accNo;
	}

	public String getCPT_ACCT_NM() {
		return cPT_ACCT_NM;
	}

	public void setCPT_ACCT_NM(String cPT_ACCT_NM) {
		this.cPT_ACCT_NM = cPT_ACCT_NM;
	}

	public String getCPT_ACC_NO() {
		return cPT_ACC_NO;
	}

	public void setCPT_ACC_NO(String cPT_ACC_NO) {
		this.cPT_ACC_NO = cPT_ACC_NO;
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

	public String getC_DC_type() {
		return c_DC_type;
	}

	public void setC_DC_type(String c_DC_type) {
		this.c_DC_type = c_DC_type;
	}

	public String getC_NOTE() {
		return c_NOTE;
	}

	public void setC_NOTE(String c_NOTE) {
		this.c_NOTE = c_NOTE;
	}

	public String getC_OPP_ACC_NAME() {
		return c_OPP_ACC_NAME;
	}

	public void setC_OPP_ACC_NAME(String c_OPP_ACC_NAME) {
		this.c_OPP_ACC_NAME = c_OPP_ACC_NAME;
	}

	public String getC_OPP_ACC_NO() {
		return c_OPP_ACC_NO;
	}

	public void setC_OPP_ACC_NO(String c_OPP_ACC_NO) {
		this.c_OPP_ACC_NO = c_OPP_ACC_NO;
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

	public String getC_SUMMARY() {
		return c_SUMMARY;
	}

	public void setC_SUMMARY(String c_SUMMARY) {
		this.c_SUMMARY = c_SUMMARY;
	}

	public String getC_USAGE() {
		return c_USAGE;
	}

	public void setC_USAGE(String c_USAGE) {
		this.c_USAGE = c_USAGE;
	}

	public String getDATE() {
		return dATE;
	}

	public void setDATE(String dATE) {
		this.dATE = dATE;
	}

	public String getD_T_DATE() {
		return d_T_DATE;
	}

	public void setD_T_DATE(String d_T_DATE) {
		this.d_T_DATE = d_T_DATE;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getOppAccName() {
		return oppAccName;
	}

	public void setOppAccName(String oppAccName) {
		this.oppAccName = oppAccName;
	}

	public String getOppAccNo() {
		return oppAccNo;
	}

	public void setOppAccNo(String oppAccNo) {
		this.oppAccNo = oppAccNo;
	}

	public String getSLF_ACC_NM() {
		return sLF_ACC_NM;
	}

	public void setSLF_ACC_NM(String sLF_ACC_NM) {
		this.sLF_ACC_NM = sLF_ACC_NM;
	}

	public String getSLF_ACC_NO() {
		return sLF_ACC_NO;
	}

	public void setSLF_ACC_NO(String sLF_ACC_NO) {
		this.sLF_ACC_NO = sLF_ACC_NO;
	}

	public String getSRL_NO() {
		return sRL_NO;
	}

	public void setSRL_NO(String sRL_NO) {
		this.sRL_NO = sRL_NO;
	}

	public String getSeqNo() {
		return seqNo;
	}

	public void setSeqNo(String seqNo) {
		this.seqNo = seqNo;
	}

	public String getTXN_DT() {
		return tXN_DT;
	}

	public void setTXN_DT(String tXN_DT) {
		this.tXN_DT = tXN_DT;
	}

	public BigDecimal getACC_BAL() {
		return aCC_BAL;
	}

	public void setACC_BAL(BigDecimal aCC_BAL) {
		this.aCC_BAL = aCC_BAL;
	}

	public BigDecimal getAmt() {
		return amt;
	}

	public void setAmt(BigDecimal amt) {
		this.amt = amt;
	}

	public BigDecimal getBalance() {
		return balance;
	}

	public void setBalance(BigDecimal balance) {
		this.balance = balance;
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

	public BigDecimal getN_CREDIT() {
		return n_CREDIT;
	}

	public void setN_CREDIT(BigDecimal n_CREDIT) {
		this.n_CREDIT = n_CREDIT;
	}

	public BigDecimal getN_DEBIT() {
		return n_DEBIT;
	}

	public void setN_DEBIT(BigDecimal n_DEBIT) {
		this.n_DEBIT = n_DEBIT;
	}

	public BigDecimal getTXN_AMT() {
		return tXN_AMT;
	}

	public void setTXN_AMT(BigDecimal tXN_AMT) {
		this.tXN_AMT = tXN_AMT;
	}
}
