/*
 * Holds one AutoHkzl parameter record: fifteen text fields on top of what AuditableParamPojo
 * supplies, read and written through plain getter and setter pairs. Every field starts as an empty
 * string, so a new instance returns no nulls until a setter stores one. Setters assign the given
 * value directly, with no trimming or validation.
 */
package com.brabelor.uco.transfer.para.autohkzl.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

public class AutoHkzl extends AuditableParamPojo {

	/**
	 * 组合代码
	 */
	private String c_PORT_CODE = "";
	
	/**
	 * 交易方向
	 */
	private String c_DV_ORD_TYPE = "";
	
	/**
	 * 开户网点名称
	 */
	private String c_OPEN_ACC_NAME = "";
	
	/**
	 * 结算机构代码
	 */
	private String c_DC_CODE = "";
	
	/**
	 * 开户网点地址
	 */
	private String c_OPEN_ADDR = "";
	
	/**
	 * 开户网点号码
	 */
	private String c_OPEN_ACC_NO = "";
	
	/**
	 * 业务系统代码
	 */
	private String c_SYS_CODE = "";
	
	/**
	 * 用途
	 */
	private String c_USAGE = "";
	
	/**
	 * 说明
	 */
	private String c_DESC = "";
	
	/**
	 * 国际开户网点名称
	 */
	private String c_OPEN_ACC_NAME_I = "";
	
	/**
	 * 国际开户网点地址
	 */
	private String c_OPEN_ADDR_I = "";
	
	/**
	 * 国际开户网点号码
	 */
	private String c_OPEN_ACC_NO_I = "";
	
	/**
	 * 付款标记
	 */
	private String c_PAY_TYPE = "";
	
	/**
	 * 是否查验
	 */
	private String c_DV_RAL_TYPE = "";
	
	/**
	 * 补齐位数
	 */
	private String c_RAL_VALUE = "";
	
	/**
	 * Fixed serialization version; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final  long serialVersionUID = 1L;
	
	public String getC_PORT_CODE() {
		return c_PORT_CODE;
	}
	/**
	 * Setter parameters are the field names without underscores, and every setter is the same
	 * one-line assignment.
	 */
	public void setC_PORT_CODE(String cPORTCODE) {
		c_PORT_CODE = cPORTCODE;
	}
	public String getC_DC_CODE() {
		return c_DC_CODE;
	}
	public void setC_DC_CODE(String cDCCODE) {
		c_DC_CODE = cDCCODE;
	}
	public String getC_OPEN_ADDR() {
		return c_OPEN_ADDR;
	}
	public void setC_OPEN_ADDR(String cOPENADDR) {
		c_OPEN_ADDR = cOPENADDR;
	}
	public String getC_OPEN_ACC_NO() {
		return c_OPEN_ACC_NO;
	}
	public void setC_OPEN_ACC_NO(String cOPENACCNO) {
		c_OPEN_ACC_NO = cOPENACCNO;
	}
	public String getC_SYS_CODE() {
		return c_SYS_CODE;
	}
	public void setC_SYS_CODE(String cSYSCODE) {
		c_SYS_CODE = cSYSCODE;
	}
	public String getC_USAGE() {
		return c_USAGE;
	}
	public void setC_USAGE(String cUSAGE) {
		c_USAGE = cUSAGE;
	}
	public String getC_DESC() {
		return c_DESC;
	}
	public void setC_DESC(String cDESC) {
		c_DESC = cDESC;
	}
	public String getC_OPEN_ADDR_I() {
		return c_OPEN_ADDR_I;
	}
	public void setC_OPEN_ADDR_I(String cOPENADDRI) {
		c_OPEN_ADDR_I = cOPENADDRI;
	}
	public String getC_OPEN_ACC_NO_I() {
		return c_OPEN_ACC_NO_I;
	}
	public void setC_OPEN_ACC_NO_I(String cOPENACCNOI) {
		c_OPEN_ACC_NO_I = cOPENACCNOI;
	}
	/**
	 * The padding count is kept as text, so callers must parse it and decide how to treat the
	 * empty default.
	 */
	public String getC_RAL_VALUE() {
		return c_RAL_VALUE;
	}
	public void setC_RAL_VALUE(String cRALVALUE) {
		c_RAL_VALUE = cRALVALUE;
	}
	/**
	 * Static accessor for the serialization constant; it reads no instance state even though it
	 * sits among the instance getters.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * Payment flag and check flag are plain strings; the values they accept are not checked here.
	 */
	public String getC_PAY_TYPE() {
		return c_PAY_TYPE;
	}
	public void setC_PAY_TYPE(String cPAYTYPE) {
		c_PAY_TYPE = cPAYTYPE;
	}
	public String getC_DV_RAL_TYPE() {
		return c_DV_RAL_TYPE;
	}
	public void setC_DV_RAL_TYPE(String cDVRALTYPE) {
		c_DV_RAL_TYPE = cDVRALTYPE;
	}
	/**
	 * Accessor order differs from field order, so find accessors by name rather than by position.
	 */
	public String getC_DV_ORD_TYPE() {
		return c_DV_ORD_TYPE;
	}
	public void setC_DV_ORD_TYPE(String cDVORDTYPE) {
		c_DV_ORD_TYPE = cDVORDTYPE;
	}
	public String getC_OPEN_ACC_NAME() {
		return c_OPEN_ACC_NAME;
	}
	public void setC_OPEN_ACC_NAME(String cOPENACCNAME) {
		c_OPEN_ACC_NAME = cOPENACCNAME;
	}
	public String getC_OPEN_ACC_NAME_I() {
		return c_OPEN_ACC_NAME_I;
	}
	public void setC_OPEN_ACC_NAME_I(String cOPENACCNAMEI) {
		c_OPEN_ACC_NAME_I = cOPENACCNAMEI;
	}
}
