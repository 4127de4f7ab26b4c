/*
 * Holds one row of DVP trade data as plain text properties. All 65 data fields are Strings,
 * including those prefixed n_ and d_, so this class does no parsing, rounding or date handling. No
 * field has an initial value, so each reads null until its setter runs; this differs from EleHk
 * and HkzlVar, which default their fields to empty text. Each getter returns the stored reference
 * and each setter replaces it without checks, so the class keeps no rule that ties fields
 * together.
 */
package com.brabelor.uco.transfer.unifypay.support.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

/**
 * One DVP (delivery versus payment) trade as the DVP list shows it: a row of the trade view with its
 * relation state; the fields follow DVPColumnName.
 */
public class DVPTrade extends AuditableParamPojo {

	/**
	 * Serialization compares this value with the one stored in a serialized instance; changing it
	 * makes instances written before the change fail to read back.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * No initializer, so this is null until setC_SPAN_TYPE runs; a caller that concatenates or
	 * compares it must handle null.
	 */
	private String c_SPAN_TYPE;
	private String c_PARENT_NOD;
	private String c_CHILD_NOD;
	private String c_IDEN_RELA;
	/**
	 * Kept as text, so a caller needing a number must parse it: new BigDecimal("12.50") keeps
	 * scale 2, null throws NullPointerException, and empty text throws NumberFormatException.
	 */
	private String n_FEE_MONEY;
	/**
	 * The field begins with a lower-case i while its accessors are getID_D_AC_TD_IVT_SUB and
	 * setID_D_AC_TD_IVT_SUB, so a rename has to change all three together.
	 */
	private String iD_D_AC_TD_IVT_SUB;
	private String c_TD_TYPE;
	private String c_PORT_CODE;
	private String c_SEC_CODE;
	private String c_SEC_CODE_TAG;
	private String c_DT_CODE;
	private String c_SEC_VAR_CODE;
	private String c_DC_CODE;
	private String c_DTA_CODE;
	private String c_DV_ISSUE_MODE;
	private String c_DV_VAR_DUR;
	private String c_TD_CHAN_CODE;
	private String c_DV_INVEST_CLS;
	private String c_SH_ACC_CODE;
	/**
	 * Dates are text in whatever format the setter received; sorting them as strings follows date
	 * order only when every value uses the same zero-padded, year-first layout.
	 */
	private String d_TRADE;
	private String n_TD_AMOUNT;
	private String n_TD_PRICE;
	private String n_INCOME;
	private String n_TD_MONEY;
	private String d_SETT_FIRST;
	private String c_CA_CODE_SETT_FIRST;
	private String n_SETT_MONEY_FIRST;
	private String n_SETT_MONEY_DUE;
	private String n_RATE;
	private String d_SETT_DUE;
	private String c_CA_CODE_SETT_DUE;
	private String d_SETT_FACT;
	private String c_TD_NO;
	private String c_EXPR_CODE;
	private String c_CA_CODE_BAIL;
	private String c_CA_CODE_OT;
	private String c_RELA_CODE;
	private String c_SETT_STATE;
	private String c_DATA_IDF;
	private String c_CFG_CODE;
	private String c_MKT_CODE;
	private String d_DATE;
	private String c_DV_TYPE_SUB;
	private String c_DESC;
	private String c_DV_STATE;
	private String c_DV_PLAT;
	private String c_OPEN_ACC_NAME;
	private String c_OPEN_ACC_NO;
	private String c_OPEN_ADDR;
	private String c_IDEN_SUB;
	private String n_INTEREST;
	/**
	 * Unlike the other fields, this one is camelCase with no type prefix; its accessors are
	 * getTradeFee and setTradeFee.
	 */
	private String tradeFee;
	private String c_P_CODE_SUB;
	private String c_P_CODE;
	private String n_SETT_MONEY_FACT;
	private String c_BUSI_TYPE;
	private String c_DV_JSJG;
	/**
	 * c_Path and c_File_Status mix case after the prefix, and their accessors keep that case:
	 * getC_Path and getC_File_Status.
	 */
	private String c_Path;
	private String c_File_Status;
	private String c_CAN_BUILD;
	private String c_DV_ORD_STATE;
	private String c_TD_CHAN_NAME;
	private String c_ASSET_STAS;
	private String c_ORDER_STAS;
	private String c_CONT_STAS;

	/**
	 * Returns the stored reference as is, or null if it was never set; nothing is trimmed or
	 * defaulted.
	 */
	public String getC_SPAN_TYPE() {
		return c_SPAN_TYPE;
	}

	/**
	 * Stores the argument unchanged, accepting null and empty text; a later call simply overwrites
	 * it.
	 */
	public void setC_SPAN_TYPE(String c_SPAN_TYPE) {
		this.c_SPAN_TYPE = c_SPAN_TYPE;
	}

	public String getC_PARENT_NOD() {
		return c_PARENT_NOD;
	}

	public void setC_PARENT_NOD(String c_PARENT_NOD) {
		this.c_PARENT_NOD = c_PARENT_NOD;
	}

	public String getC_CHILD_NOD() {
		return c_CHILD_NOD;
	}

	public void setC_CHILD_NOD(String c_CHILD_NOD) {
		this.c_CHILD_NOD = c_CHILD_NOD;
	}

	public String getC_IDEN_RELA() {
		return c_IDEN_RELA;
	}

	public void setC_IDEN_RELA(String c_IDEN_RELA) {
		this.c_IDEN_RELA = c_IDEN_RELA;
	}

	/**
	 * Returns the text as stored; see the field for what parsing it involves.
	 */
	public String getN_FEE_MONEY() {
		return n_FEE_MONEY;
	}

	public void setN_FEE_MONEY(String n_FEE_MONEY) {
		this.n_FEE_MONEY = n_FEE_MONEY;
	}

	/**
	 * The accessor spells ID in capitals, although the field starts with a lower-case i.
	 */
	public String getID_D_AC_TD_IVT_SUB() {
		return iD_D_AC_TD_IVT_SUB;
	}

	public void setID_D_AC_TD_IVT_SUB(String iD_D_AC_TD_IVT_SUB) {
		this.iD_D_AC_TD_IVT_SUB = iD_D_AC_TD_IVT_SUB;
	}

	public String getC_TD_TYPE() {
		return c_TD_TYPE;
	}

	public void setC_TD_TYPE(String c_TD_TYPE) {
		this.c_TD_TYPE = c_TD_TYPE;
	}

	public String getC_PORT_CODE() {
		return c_PORT_CODE;
	}

	public void setC_PORT_CODE(String c_PORT_CODE) {
		this.c_PORT_CODE = c_PORT_CODE;
	}

	public String getC_SEC_CODE() {
		return c_SEC_CODE;
	}

	public void setC_SEC_CODE(String c_SEC_CODE) {
		this.c_SEC_CODE = c_SEC_CODE;
	}

	public String getC_SEC_CODE_TAG() {
		return c_SEC_CODE_TAG;
	}

	public void setC_SEC_CODE_TAG(String c_SEC_CODE_TAG) {
		this.c_SEC_CODE_TAG = c_SEC_CODE_TAG;
	}

	public String getC_DT_CODE() {
		return c_DT_CODE;
	}

	public void setC_DT_CODE(String c_DT_CODE) {
		this.c_DT_CODE = c_DT_CODE;
	}

	public String getC_SEC_VAR_CODE() {
		return c_SEC_VAR_CODE;
	}

	public void setC_SEC_VAR_CODE(String c_SEC_VAR_CODE) {
		this.c_SEC_VAR_CODE = c_SEC_VAR_CODE;
	}

	public String getC_DC_CODE() {
		return c_DC_CODE;
	}

	public void setC_DC_CODE(String c_DC_CODE) {
		this.c_DC_CODE = c_DC_CODE;
	}

	public String getC_DTA_CODE() {
		return c_DTA_CODE;
	}

	public void setC_DTA_CODE(String c_DTA_CODE) {
		this.c_DTA_CODE = c_DTA_CODE;
	}

	public String getC_DV_ISSUE_MODE() {
		return c_DV_ISSUE_MODE;
	}

	public void setC_DV_ISSUE_MODE(String c_DV_ISSUE_MODE) {
		this.c_DV_ISSUE_MODE = c_DV_ISSUE_MODE;
	}

	public String getC_DV_VAR_DUR() {
		return c_DV_VAR_DUR;
	}

	public void setC_DV_VAR_DUR(String c_DV_VAR_DUR) {
		this.c_DV_VAR_DUR = c_DV_VAR_DUR;
	}

	public String getC_TD_CHAN_CODE() {
		return c_TD_CHAN_CODE;
	}

	public void setC_TD_CHAN_CODE(String c_TD_CHAN_CODE) {
		this.c_TD_CHAN_CODE = c_TD_CHAN_CODE;
	}

	public String getC_DV_INVEST_CLS() {
		return c_DV_INVEST_CLS;
	}

	public void setC_DV_INVEST_CLS(String c_DV_INVEST_CLS) {
		this.c_DV_INVEST_CLS = c_DV_INVEST_CLS;
	}

	public String getC_SH_ACC_CODE() {
		return c_SH_ACC_CODE;
	}

	public void setC_SH_ACC_CODE(String c_SH_ACC_CODE) {
		this.c_SH_ACC_CODE = c_SH_ACC_CODE;
	}

	/**
	 * Returns the date text exactly as it was set.
	 */
	public String getD_TRADE() {
		return d_TRADE;
	}

	public void setD_TRADE(String d_TRADE) {
		this.d_TRADE = d_TRADE;
	}

	public String getN_TD_AMOUNT() {
		return n_TD_AMOUNT;
	}

	public void setN_TD_AMOUNT(String n_TD_AMOUNT) {
		this.n_TD_AMOUNT = n_TD_AMOUNT;
	}

	public String getN_TD_PRICE() {
		return n_TD_PRICE;
	}

	public void setN_TD_PRICE(String n_TD_PRICE) {
		this.n_TD_PRICE = n_TD_PRICE;
	}

	public String getN_INCOME() {
		return n_INCOME;
	}

	public void setN_INCOME(String n_INCOME) {
		this.n_INCOME = n_INCOME;
	}

	/**
	 * Returns text, so values must be parsed before summing: joining "1" and "2" as strings gives
	 * "12", not 3.
	 */
	public String getN_TD_MONEY() {
		return n_TD_MONEY;
	}

	public void setN_TD_MONEY(String n_TD_MONEY) {
		this.n_TD_MONEY = n_TD_MONEY;
	}

	public String getD_SETT_FIRST() {
		return d_SETT_FIRST;
	}

	/**
	 * Accepts any text, so a malformed date is stored here and surfaces only when a caller parses
	 * it.
	 */
	public void setD_SETT_FIRST(String d_SETT_FIRST) {
		this.d_SETT_FIRST = d_SETT_FIRST;
	}

	public String getC_CA_CODE_SETT_FIRST() {
		return c_CA_CODE_SETT_FIRST;
	}

	public void setC_CA_CODE_SETT_FIRST(String c_CA_CODE_SETT_FIRST) {
		this.c_CA_CODE_SETT_FIRST = c_CA_CODE_SETT_FIRST;
	}

	public String getN_SETT_MONEY_FIRST() {
		return n_SETT_MONEY_FIRST;
	}

	public void setN_SETT_MONEY_FIRST(String n_SETT_MONEY_FIRST) {
		this.n_SETT_MONEY_FIRST = n_SETT_MONEY_FIRST;
	}

	public String getN_SETT_MONEY_DUE() {
		return n_SETT_MONEY_DUE;
	}

	public void setN_SETT_MONEY_DUE(String n_SETT_MONEY_DUE) {
		this.n_SETT_MONEY_DUE = n_SETT_MONEY_DUE;
	}

	/**
	 * Text only, so a value such as 0.05 stays exactly as written, without the binary rounding a
	 * double would bring.
	 */
	public String getN_RATE() {
		return n_RATE;
	}

	public void setN_RATE(String n_RATE) {
		this.n_RATE = n_RATE;
	}

	public String getD_SETT_DUE() {
		return d_SETT_DUE;
	}

	public void setD_SETT_DUE(String d_SETT_DUE) {
		this.d_SETT_DUE = d_SETT_DUE;
	}

	public String getC_CA_CODE_SETT_DUE() {
		return c_CA_CODE_SETT_DUE;
	}

	public void setC_CA_CODE_SETT_DUE(String c_CA_CODE_SETT_DUE) {
		this.c_CA_CODE_SETT_DUE = c_CA_CODE_SETT_DUE;
	}

	/**
	 * Null until set, which lets a caller tell an unset value from one set to empty text.
	 */
	public String getD_SETT_FACT() {
		return d_SETT_FACT;
	}

	public void setD_SETT_FACT(String d_SETT_FACT) {
		this.d_SETT_FACT = d_SETT_FACT;
	}

	public String getC_TD_NO() {
		return c_TD_NO;
	}

	public void setC_TD_NO(String c_TD_NO) {
		this.c_TD_NO = c_TD_NO;
	}

	public String getC_EXPR_CODE() {
		return c_EXPR_CODE;
	}

	public void setC_EXPR_CODE(String c_EXPR_CODE) {
		this.c_EXPR_CODE = c_EXPR_CODE;
	}

	public String getC_CA_CODE_BAIL() {
		return c_CA_CODE_BAIL;
	}

	public void setC_CA_CODE_BAIL(String c_CA_CODE_BAIL) {
		this.c_CA_CODE_BAIL = c_CA_CODE_BAIL;
	}

	public String getC_CA_CODE_OT() {
		return c_CA_CODE_OT;
	}

	public void setC_CA_CODE_OT(String c_CA_CODE_OT) {
		this.c_CA_CODE_OT = c_CA_CODE_OT;
	}

	public String getC_RELA_CODE() {
		return c_RELA_CODE;
	}

	public void setC_RELA_CODE(String c_RELA_CODE) {
		this.c_RELA_CODE = c_RELA_CODE;
	}

	public String getC_SETT_STATE() {
		return c_SETT_STATE;
	}

	public void setC_SETT_STATE(String c_SETT_STATE) {
		this.c_SETT_STATE = c_SETT_STATE;
	}

	public String getC_DATA_IDF() {
		return c_DATA_IDF;
	}

	public void setC_DATA_IDF(String c_DATA_IDF) {
		this.c_DATA_IDF = c_DATA_IDF;
	}

	public String getC_CFG_CODE() {
		return c_CFG_CODE;
	}

	public void setC_CFG_CODE(String c_CFG_CODE) {
		this.c_CFG_CODE = c_CFG_CODE;
	}

	public String getC_MKT_CODE() {
		return c_MKT_CODE;
	}

	public void setC_MKT_CODE(String c_MKT_CODE) {
		this.c_MKT_CODE = c_MKT_CODE;
	}

	/**
	 * Returns the date text as set, in no fixed format.
	 */
	public String getD_DATE() {
		return d_DATE;
	}

	public void setD_DATE(String d_DATE) {
		this.d_DATE = d_DATE;
	}

	public String getC_DV_TYPE_SUB() {
		return c_DV_TYPE_SUB;
	}

	public void setC_DV_TYPE_SUB(String c_DV_TYPE_SUB) {
		this.c_DV_TYPE_SUB = c_DV_TYPE_SUB;
	}

	public String getC_DESC() {
		return c_DESC;
	}

	public void setC_DESC(String c_DESC) {
		this.c_DESC = c_DESC;
	}

	public String getC_DV_STATE() {
		return c_DV_STATE;
	}

	public void setC_DV_STATE(String c_DV_STATE) {
		this.c_DV_STATE = c_DV_STATE;
	}

	public String getC_DV_PLAT() {
		return c_DV_PLAT;
	}

	public void setC_DV_PLAT(String c_DV_PLAT) {
		this.c_DV_PLAT = c_DV_PLAT;
	}

	public String getC_OPEN_ACC_NAME() {
		return c_OPEN_ACC_NAME;
	}

	public void setC_OPEN_ACC_NAME(String c_OPEN_ACC_NAME) {
		this.c_OPEN_ACC_NAME = c_OPEN_ACC_NAME;
	}

	public String getC_OPEN_ACC_NO() {
		return c_OPEN_ACC_NO;
	}

	public void setC_OPEN_ACC_NO(String c_OPEN_ACC_NO) {
		this.c_OPEN_ACC_NO = c_OPEN_ACC_NO;
	}

	public String getC_OPEN_ADDR() {
		return c_OPEN_ADDR;
	}

	public void setC_OPEN_ADDR(String c_OPEN_ADDR) {
		this.c_OPEN_ADDR = c_OPEN_ADDR;
	}

	public String getC_IDEN_SUB() {
		return c_IDEN_SUB;
	}

	public void setC_IDEN_SUB(String c_IDEN_SUB) {
		this.c_IDEN_SUB = c_IDEN_SUB;
	}

	public String getN_INTEREST() {
		return n_INTEREST;
	}

	public void setN_INTEREST(String n_INTEREST) {
		this.n_INTEREST = n_INTEREST;
	}

	/**
	 * Returns the camelCase field; no other accessor in this class follows that naming.
	 */
	public String getTradeFee() {
		return tradeFee;
	}

	public void setTradeFee(String tradeFee) {
		this.tradeFee = tradeFee;
	}

	public String getC_P_CODE_SUB() {
		return c_P_CODE_SUB;
	}

	public void setC_P_CODE_SUB(String c_P_CODE_SUB) {
		this.c_P_CODE_SUB = c_P_CODE_SUB;
	}

	public String getC_P_CODE() {
		return c_P_CODE;
	}

	public void setC_P_CODE(String c_P_CODE) {
		this.c_P_CODE = c_P_CODE;
	}

	/**
	 * Returns text, so comparing two such values with equals treats 100 and 100.00 as different.
	 */
	public String getN_SETT_MONEY_FACT() {
		return n_SETT_MONEY_FACT;
	}

	public void setN_SETT_MONEY_FACT(String n_SETT_MONEY_FACT) {
		this.n_SETT_MONEY_FACT = n_SETT_MONEY_FACT;
	}

	public String getC_BUSI_TYPE() {
		return c_BUSI_TYPE;
	}

	public void setC_BUSI_TYPE(String c_BUSI_TYPE) {
		this.c_BUSI_TYPE = c_BUSI_TYPE;
	}

	public String getC_DV_JSJG() {
		return c_DV_JSJG;
	}

	public void setC_DV_JSJG(String c_DV_JSJG) {
		this.c_DV_JSJG = c_DV_JSJG;
	}

	/**
	 * Returns the path text unchanged; nothing here checks that it names an existing file.
	 */
	public String getC_Path() {
		return c_Path;
	}

	public void setC_Path(String c_Path) {
		this.c_Path = c_Path;
	}

	public String getC_File_Status() {
		return c_File_Status;
	}

	public void setC_File_Status(String c_File_Status) {
		this.c_File_Status = c_File_Status;
	}

	public String getC_CAN_BUILD() {
		return c_CAN_BUILD;
	}

	public void setC_CAN_BUILD(String c_CAN_BUILD) {
		this.c_CAN_BUILD = c_CAN_BUILD;
	}

	/**
	 * Returns the text as set; this class checks it against no list of allowed values.
	 */
	public String getC_DV_ORD_STATE() {
		return c_DV_ORD_STATE;
	}

	public void setC_DV_ORD_STATE(String c_DV_ORD_STATE) {
		this.c_DV_ORD_STATE = c_DV_ORD_STATE;
	}

	public String getC_TD_CHAN_NAME() {
		return c_TD_CHAN_NAME;
	}

	public void setC_TD_CHAN_NAME(String c_TD_CHAN_NAME) {
		this.c_TD_CHAN_NAME = c_TD_CHAN_NAME;
	}

	public String getC_ASSET_STAS() {
		return c_ASSET_STAS;
	}

	public void setC_ASSET_STAS(String c_ASSET_STAS) {
		this.c_ASSET_STAS = c_ASSET_STAS;
	}

	public String getC_ORDER_STAS() {
		return c_ORDER_STAS;
	}

	public void setC_ORDER_STAS(String c_ORDER_STAS) {
		this.c_ORDER_STAS = c_ORDER_STAS;
	}

	public String getC_CONT_STAS() {
		return c_CONT_STAS;
	}

	/**
	 * Like every other setter here it assigns without validation, so any check on the value has to
	 * happen before this call.
	 */
	public void setC_CONT_STAS(String c_CONT_STAS) {
		this.c_CONT_STAS = c_CONT_STAS;
	}

}
