/*
 * Holds one reconciliation result row: identifying fields, paired B and D amounts and quantities,
 * and a sequence number. Property names match the ErResultColumnName constants, which map each to
 * its column. Every field starts non-null, strings as empty and numbers as zero, so a partly
 * filled bean can be read without null checks unless a setter was given null.
 */
package com.brabelor.uco.reconciliation.er.bus.result.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

import java.math.BigDecimal;

public class ErResult extends BasePojo{
	private static final long serialVersionUID = 1062460076293766095L;
	/**
	 * Identifying and descriptive text fields; dates and times are kept as strings, not parsed.
	 */
	private String c_FILE_TYPE = "";
	private String c_ASS_CODE = "";
	private String c_RPT_TYPE = "";
	private String d_START_DATE = "";
	private String d_END_DATE = "";
	private String c_RESULT = "";
	private String c_REF_NO = "";
	private String c_NOTE = "";
	private String c_DEALER = "";
	private String d_TIME = "";
	/**
	 * c_SN and c_REF_NO, with c_ASS_CODE and c_CHECK_FLAG, supply the four parameters
	 * ErResultDao.setDelPara binds for delete; a row goes if FSN or FREFNO matches.
	 */
	private String c_SN = "";
	private String c_B_KM_CODE = "";
	private String c_D_KM_CODE = "";
	/**
	 * Each B field has a D counterpart, stored in columns bje and dje, bsl and dsl and so on, per
	 * ErResultColumnName.
	 */
	private BigDecimal n_B_JE = BigDecimal.ZERO;
	private BigDecimal n_D_JE = BigDecimal.ZERO;
	private BigDecimal n_B_SL = BigDecimal.ZERO;
	private BigDecimal n_D_SL = BigDecimal.ZERO;
	private BigDecimal n_B_JE3 = BigDecimal.ZERO;
	private BigDecimal n_D_JE3 = BigDecimal.ZERO;
	private BigDecimal n_B_JE4 = BigDecimal.ZERO;
	private BigDecimal n_D_JE4 = BigDecimal.ZERO;
	private BigDecimal n_B_JE5 = BigDecimal.ZERO;
	private BigDecimal n_D_JE5 = BigDecimal.ZERO;
	private String c_JS_TIME = "";
	private String c_B_BY1 = "";
	private String c_D_BY1 = "";
	/**
	 * Further paired amounts, mapped to BJET, DJET, BJEO and DJEO, also defaulting to zero.
	 */
	private BigDecimal n_B_JET = BigDecimal.ZERO;
	private BigDecimal n_D_JET = BigDecimal.ZERO;
	private BigDecimal n_B_JEO = BigDecimal.ZERO;
	private BigDecimal n_D_JEO = BigDecimal.ZERO;
	private String c_CHECK_FLAG="";
	
	/**
	 * Defaults to 1, the same value ErResultDao.getNextFid returns when no other row shares the
	 * fund and date.
	 */
	private int n_Fid = 1;
	
	/**
	 * Accessor names follow the field names, so a property name resolved through
	 * ErResultColumnName.valueOf must keep this spelling, e.g. n_Fid maps to fid.
	 */
	public int getN_Fid() {
		return n_Fid;
	}
	public void setN_Fid(int n_Fid) {
		this.n_Fid = n_Fid;
	}
	public String getC_FILE_TYPE() {
		return c_FILE_TYPE;
	}
	public void setC_FILE_TYPE(String cFILETYPE) {
		c_FILE_TYPE = cFILETYPE;
	}
	public String getC_ASS_CODE() {
		return c_ASS_CODE;
	}
	public void setC_ASS_CODE(String cASSCODE) {
		c_ASS_CODE = cASSCODE;
	}
	public String getC_RPT_TYPE() {
		return c_RPT_TYPE;
	}
	public void setC_RPT_TYPE(String cRPTTYPE) {
		c_RPT_TYPE = cRPTTYPE;
	}
	public String getD_START_DATE() {
		return d_START_DATE;
	}
	public void setD_START_DATE(String dSTARTDATE) {
		d_START_DATE = dSTARTDATE;
	}
	public String getD_END_DATE() {
		return d_END_DATE;
	}
	public void setD_END_DATE(String dENDDATE) {
		d_END_DATE = dENDDATE;
	}
	public String getC_RESULT() {
		return c_RESULT;
	}
	public void setC_RESULT(String cRESULT) {
		c_RESULT = cRESULT;
	}
	public String getC_REF_NO() {
		return c_REF_NO;
	}
	public void setC_REF_NO(String cREFNO) {
		c_REF_NO = cREFNO;
	}
	public String getC_NOTE() {
		return c_NOTE;
	}
	public void setC_NOTE(String cNOTE) {
		c_NOTE = cNOTE;
	}
	public String getC_DEALER() {
		return c_DEALER;
	}
	public void setC_DEALER(String cDEALER) {
		c_DEALER = cDEALER;
	}
	public String getD_TIME() {
		return d_TIME;
	}
	public void setD_TIME(String dTIME) {
		d_TIME = dTIME;
	}
	public String getC_SN() {
		return c_SN;
	}
	public void setC_SN(String cSN) {
		c_SN = cSN;
	}
	public String getC_B_KM_CODE() {
		return c_B_KM_CODE;
	}
	public void setC_B_KM_CODE(String cBKMCODE) {
		c_B_KM_CODE = cBKMCODE;
	}
	public String getC_D_KM_CODE() {
		return c_D_KM_CODE;
	}
	public void setC_D_KM_CODE(String cDKMCODE) {
		c_D_KM_CODE = cDKMCODE;
	}
	public BigDecimal getN_B_JE() {
		return n_B_JE;
	}
	/**
	 * Setters store the reference as given; passing null replaces the zero default.
	 */
	public void setN_B_JE(BigDecimal nBJE) {
		n_B_JE = nBJE;
	}
	public BigDecimal getN_D_JE() {
		return n_D_JE;
	}
	public void setN_D_JE(BigDecimal nDJE) {
		n_D_JE = nDJE;
	}
	public BigDecimal getN_B_SL() {
		return n_B_SL;
	}
	public void setN_B_SL(BigDecimal nBSL) {
		n_B_SL = nBSL;
	}
	public BigDecimal getN_D_SL() {
		return n_D_SL;
	}
	public void setN_D_SL(BigDecimal nDSL) {
		n_D_SL = nDSL;
	}
	public BigDecimal getN_B_JE3() {
		return n_B_JE3;
	}
	public void setN_B_JE3(BigDecimal nBJE3) {
		n_B_JE3 = nBJE3;
	}
	public BigDecimal getN_D_JE3() {
		return n_D_JE3;
	}
	public void setN_D_JE3(BigDecimal nDJE3) {
		n_D_JE3 = nDJE3;
	}
	public BigDecimal getN_B_JE4() {
		return n_B_JE4;
	}
	public void setN_B_JE4(BigDecimal nBJE4) {
		n_B_JE4 = nBJE4;
	}
	public BigDecimal getN_D_JE4() {
		return n_D_JE4;
	}
	public void setN_D_JE4(BigDecimal nDJE4) {
		n_D_JE4 = nDJE4;
	}
	public BigDecimal getN_B_JE5() {
		return n_B_JE5;
	}
	public void setN_B_JE5(BigDecimal nBJE5) {
		n_B_JE5 = nBJE5;
	}
	public BigDecimal getN_D_JE5() {
		return n_D_JE5;
	}
	public void setN_D_JE5(BigDecimal nDJE5) {
		n_D_JE5 = nDJE5;
	}
	public String getC_JS_TIME() {
		return c_JS_TIME;
	}
	public void setC_JS_TIME(String cJSTIME) {
		c_JS_TIME = cJSTIME;
	}
	public String getC_B_BY1() {
		return c_B_BY1;
	}
	public void setC_B_BY1(String cBBY1) {
		c_B_BY1 = cBBY1;
	}
	public String getC_D_BY1() {
		return c_D_BY1;
	}
	public void setC_D_BY1(String cDBY1) {
		c_D_BY1 = cDBY1;
	}
	/**
	 * CHECK_FLAG column, compared for equality by the delete statement.
	 */
	public String getC_CHECK_FLAG() {
		return c_CHECK_FLAG;
	}
	public void setC_CHECK_FLAG(String cCHECKFLAG) {
		c_CHECK_FLAG = cCHECKFLAG;
	}
	/**
	 * n_B_JET and n_D_JET map to BJET and DJET; these and the JEO pair have upper case column
	 * names in ErResultColumnName.
	 */
	public BigDecimal getN_B_JET() {
		return n_B_JET;
	}
	public void setN_B_JET(BigDecimal nBJET) {
		n_B_JET = nBJET;
	}
	public BigDecimal getN_D_JET() {
		return n_D_JET;
	}
	public void setN_D_JET(BigDecimal nDJET) {
		n_D_JET = nDJET;
	}
	/**
	 * n_B_JEO and n_D_JEO map to BJEO and DJEO.
	 */
	public BigDecimal getN_B_JEO() {
		return n_B_JEO;
	}
	public void setN_B_JEO(BigDecimal nBJEO) {
		n_B_JEO = nBJEO;
	}
	public BigDecimal getN_D_JEO() {
		return n_D_JEO;
	}
	public void setN_D_JEO(BigDecimal nDJEO) {
		n_D_JEO = nDJEO;
	}
}
