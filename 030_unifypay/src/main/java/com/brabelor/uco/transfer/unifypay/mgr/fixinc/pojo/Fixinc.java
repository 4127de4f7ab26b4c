/*
 * Value object for one fixinc row, carrying the ten business columns as strings alongside the
 * audit fields inherited from AuditableParamPojo. Field names match the FixincColumnName
 * constants, so the SQL builder can resolve each property to its column with valueOf.
 */
package com.brabelor.uco.transfer.unifypay.mgr.fixinc.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

public class Fixinc   extends AuditableParamPojo{
	private static final long serialVersionUID = 1L;
	public Fixinc() {
        super();
	}
	
	
    /**
     * Every field starts as an empty string rather than null, so a freshly built object reads back
     * "" until a setter runs.
     */
    private String c_PORT_CODE = "";   //组合代码
    private String d_SETT_FACT = "";   //  清算日期
    /**
     * Dates and amounts are held as text, so no parsing happens here and callers must convert
     * them.
     */
    private String n_SETT_MONEY_FACT = "";  //清算金额
    private String c_DT_CODE = "";  //  多空标志
    private String c_DV_PLAT = "";   //交易平台代码
    private String c_MKT_CODE = "";   // 交易市场代码
    private String c_SEC_CODE = "";  //证券代码
    private String c_SEC_NAME = ""; //证券名称
    private String c_DESC = ""; //异常说明
    private String c_TRADETIME = ""; //成交时间
    
    
	/**
	 * Accessors store and return values exactly as given, with no trimming or checks, so a setter
	 * can put null back.
	 */
	public String getC_PORT_CODE() {
		return c_PORT_CODE;
	}
	public void setC_PORT_CODE(String c_PORT_CODE) {
		this.c_PORT_CODE = c_PORT_CODE;
	}
	public String getD_SETT_FACT() {
		return d_SETT_FACT;
	}
	public void setD_SETT_FACT(String d_SETT_FACT) {
		this.d_SETT_FACT = d_SETT_FACT;
	}
	public String getN_SETT_MONEY_FACT() {
		return n_SETT_MONEY_FACT;
	}
	public void setN_SETT_MONEY_FACT(String n_SETT_MONEY_FACT) {
		this.n_SETT_MONEY_FACT = n_SETT_MONEY_FACT;
	}
	public String getC_DT_CODE() {
		return c_DT_CODE;
	}
	public void setC_DT_CODE(String c_DT_CODE) {
		this.c_DT_CODE = c_DT_CODE;
	}
	public String getC_DV_PLAT() {
		return c_DV_PLAT;
	}
	public void setC_DV_PLAT(String c_DV_PLAT) {
		this.c_DV_PLAT = c_DV_PLAT;
	}
	public String getC_MKT_CODE() {
		return c_MKT_CODE;
	}
	public void setC_MKT_CODE(String c_MKT_CODE) {
		this.c_MKT_CODE = c_MKT_CODE;
	}
	public String getC_SEC_CODE() {
		return c_SEC_CODE;
	}
	public void setC_SEC_CODE(String c_SEC_CODE) {
		this.c_SEC_CODE = c_SEC_CODE;
	}
	public String getC_SEC_NAME() {
		return c_SEC_NAME;
	}
	public void setC_SEC_NAME(String c_SEC_NAME) {
		this.c_SEC_NAME = c_SEC_NAME;
	}
	public String getC_DESC() {
		return c_DESC;
	}
	public void setC_DESC(String c_DESC) {
		this.c_DESC = c_DESC;
	}
	public String getC_TRADETIME() {
		return c_TRADETIME;
	}
	public void setC_TRADETIME(String c_TRADETIME) {
		this.c_TRADETIME = c_TRADETIME;
	}

}
