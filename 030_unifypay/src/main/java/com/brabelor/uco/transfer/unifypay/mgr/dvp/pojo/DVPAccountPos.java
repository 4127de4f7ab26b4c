/*
 * Deprecated getter/setter bean for one position row, built on the auditable base pojo. Its string
 * fields start empty and its amount starts at zero, so a new object returns no null until a setter
 * passes one.
 */
package com.brabelor.uco.transfer.unifypay.mgr.dvp.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

import java.math.BigDecimal;

/**
 *实现功能：基金满足结算金额
 */
@Deprecated
public class DVPAccountPos extends AuditableParamPojo {

    private static final long serialVersionUID = 1L;
    
    /**
     * String fields default to empty rather than null, so code reading an unset field gets an
     * empty string.
     */
    private String c_PORT_CODE = "";  
    private String c_TD_NO = "";  
    private String c_SEC_CODE = "";  
    private String c_SEC_NAME = "";  
    private String c_USAGE = "";  
    /**
     * BigDecimal keeps the amount exact, with ZERO as the value before any setter runs.
     */
    private BigDecimal n_SETT_MONEY_DUE = BigDecimal.ZERO;
    private String c_DESC = "";  

    public DVPAccountPos(){
    }
    public String getC_PORT_CODE() {
		return c_PORT_CODE;
	}
	public String getC_TD_NO() {
		return c_TD_NO;
	}	
	public String getC_SEC_CODE() {
		return c_SEC_CODE;
	}
	public String getC_SEC_NAME() {
		return c_SEC_NAME;
	}
	public String getC_USAGE() {
		return c_USAGE;
	}
	public String getC_DESC() {
		return c_DESC;
	}	
	
	public void setC_PORT_CODE(String c_portCode) {
		this.c_PORT_CODE = c_portCode;
	}
	public void setC_TD_NO(String cTdNo) {
		this.c_TD_NO = cTdNo;
	}
	public void setC_SEC_CODE(String cSecCode) {
		this.c_SEC_CODE = cSecCode;
	}
	public void setC_SEC_NAME(String cSecName) {
		this.c_SEC_NAME = cSecName;
	}
	public void setC_USAGE(String usage) {
		this.c_USAGE = usage;
	}
	public void setC_DESC(String desc) {
		this.c_DESC = desc;
	}
	public BigDecimal getN_SETT_MONEY_DUE() {
		return n_SETT_MONEY_DUE;
	}
	/**
	 * There is no null check, so passing null here replaces the zero default with null.
	 */
	public void setN_SETT_MONEY_DUE(BigDecimal n_SETT_MONEY_DUE) {
		this.n_SETT_MONEY_DUE = n_SETT_MONEY_DUE;
	}

}
