package com.brabelor.uco.transfer.unifypay.para.autohkzl.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

/**
 * 自行转账参数
 */
public class AutoHkzlUnifypay extends AuditableParamPojo {


	/**
	 * All fields default to an empty string rather than null, so getters never return null unless
	 * a setter was given null.
	 */
	private String c_PORT_CODE = "";
	
	private String c_DV_ORD_TYPE = "";//指令类型
	
	private String c_OPEN_ACC_NAME = "";//开户账户名称
	
	private String c_DC_CODE = "";//债券代码
	
	private String c_OPEN_ADDR = "";//开户行行号
	
	private String c_OPEN_ACC_NO = "";//开户账号
	
	private String c_SYS_CODE = "";//系统代码
	
	private String c_USAGE = "";//用途
	
	private String c_DESC = "";//附言
	
	/**
	 * The _I fields describe the intermediary bank in the same three parts as the direct account:
	 * name, bank number and account number.
	 */
	private String c_OPEN_ACC_NAME_I = "";//开户人名称-中间行
	
	private String c_OPEN_ADDR_I = "";//开户行行号-中间行
	
	private String c_OPEN_ACC_NO_I = "";//开户账号-中间行
	
	private String c_PAY_TYPE = "";//支付类型
	
	private String c_DV_RAL_TYPE = "";//支付方式
	
	/**
	 * Value interpreted according to c_DV_RAL_TYPE, stored as text whatever the payment method.
	 */
	private String c_RAL_VALUE = "";//支付值
	
	//私有化默认序列化ID
	private static final long serialVersionUID = 1L;
	
	/**
	 * This account number has no getter or setter pair besides the plain accessors below and no
	 * comment; its meaning is not given by this class.
	 */
	private String c_ZD_TA_PRVS_ACC_NO = "";
	
	/**
	 * Portfolio classification code; kept alongside c_PORT_CODE when the parameter applies to a
	 * class of portfolios.
	 */
	private String c_PORT_CLS_CODE = "";//组合分类

	/**
	 * @return the c_PORT_CLS_CODE
	 */
	public String getC_PORT_CLS_CODE() {
		return c_PORT_CLS_CODE;
	}

	/**
	 * @param c_PORT_CLS_CODE the c_PORT_CLS_CODE to set
	 */
	public void setC_PORT_CLS_CODE(String c_PORT_CLS_CODE) {
		this.c_PORT_CLS_CODE = c_PORT_CLS_CODE;
	}

	/**
	 * @描述 get c_PORT_CODE()
	 *
	 * @return c_PORT_CODE
	 */
	public String getC_PORT_CODE() {
		return c_PORT_CODE;
	}

	/**
	 * @描述 set c_PORT_CODE()
	 *
	 * @param c_PORT_CODE
	 */
	public void setC_PORT_CODE(String cPORTCODE) {
		// Setters take a compacted parameter name but always write the underscored field of the
		// same meaning.
		this.c_PORT_CODE = cPORTCODE;
	}

	/**
	 * @描述 get c_DC_CODE()
	 *
	 * @return c_DC_CODE
	 */
	public String getC_DC_CODE() {
		return c_DC_CODE;
	}

	/**
	 * @描述 set c_DC_CODE()
	 *
	 * @param c_DC_CODE
	 */
	public void setC_DC_CODE(String cDCCODE) {
		this.c_DC_CODE = cDCCODE;
	}

	/**
	 * @描述 get c_OPEN_ADDR()
	 *
	 * @return c_OPEN_ADDR
	 */
	public String getC_OPEN_ADDR() {
		return c_OPEN_ADDR;
	}

	/**
	 * @描述 set c_OPEN_ADDR()
	 *
	 * @param c_OPEN_ADDR
	 */
	public void setC_OPEN_ADDR(String cOPENADDR) {
		this.c_OPEN_ADDR = cOPENADDR;
	}

	/**
	 * @描述 get c_OPEN_ACC_NO()
	 *
	 * @return c_OPEN_ACC_NO
	 */
	public String getC_OPEN_ACC_NO() {
		return c_OPEN_ACC_NO;
	}

	/**
	 * @描述 set c_OPEN_ACC_NO()
	 *
	 * @param c_OPEN_ACC_NO
	 */
	public void setC_OPEN_ACC_NO(String cOPENACCNO) {
		this.c_OPEN_ACC_NO = cOPENACCNO;
	}

	/**
	 * @描述 get c_SYS_CODE()
	 *
	 * @return c_SYS_CODE
	 */
	public String getC_SYS_CODE() {
		return c_SYS_CODE;
	}

	/**
	 * @描述 set c_SYS_CODE()
	 *
	 * @param c_SYS_CODE
	 */
	public void setC_SYS_CODE(String cSYSCODE) {
		this.c_SYS_CODE = cSYSCODE;
	}

	/**
	 * @描述 get c_USAGE()
	 *
	 * @return c_USAGE
	 */
	public String getC_USAGE() {
		return c_USAGE;
	}

	/**
	 * @描述 set c_USAGE()
	 *
	 * @param c_USAGE
	 */
	public void setC_USAGE(String cUSAGE) {
		this.c_USAGE = cUSAGE;
	}

	/**
	 * @描述 get c_DESC()
	 *
	 * @return c_DESC
	 */
	public String getC_DESC() {
		return c_DESC;
	}

	/**
	 * @描述 set c_DESC()
	 *
	 * @param c_DESC
	 */
	public void setC_DESC(String cDESC) {
		this.c_DESC = cDESC;
	}

	/**
	 * @描述 get c_OPEN_ADDR_I()
	 *
	 * @return c_OPEN_ADDR_I
	 */
	public String getC_OPEN_ADDR_I() {
		return c_OPEN_ADDR_I;
	}

	/**
	 * @描述 set c_OPEN_ADDR_I()
	 *
	 * @param c_OPEN_ADDR_I
	 */
	public void setC_OPEN_ADDR_I(String cOPENADDRI) {
		this.c_OPEN_ADDR_I = cOPENADDRI;
	}

	/**
	 * @描述 get c_OPEN_ACC_NO_I()
	 *
	 * @return c_OPEN_ACC_NO_I
	 */
	public String getC_OPEN_ACC_NO_I() {
		return c_OPEN_ACC_NO_I;
	}

	/**
	 * @描述 set c_OPEN_ACC_NO_I()
	 *
	 * @param c_OPEN_ACC_NO_I
	 */
	public void setC_OPEN_ACC_NO_I(String cOPENACCNOI) {
		this.c_OPEN_ACC_NO_I = cOPENACCNOI;
	}

	/**
	 * @描述 get c_RAL_VALUE()
	 *
	 * @return c_RAL_VALUE
	 */
	public String getC_RAL_VALUE() {
		return c_RAL_VALUE;
	}

	/**
	 * @描述 set c_RAL_VALUE()
	 *
	 * @param c_RAL_VALUE
	 */
	public void setC_RAL_VALUE(String cRALVALUE) {
		this.c_RAL_VALUE = cRALVALUE;
	}

	/**
	 * @描述 get serialVersionUID()
	 *
	 * @return serialVersionUID
	 */
	public static long getSerialversionuid() {
		// Static accessor for the serialization id, exposed so reflective bean tools see it as a
		// property.
		return serialVersionUID;
	}

	/**
	 * @描述 get c_PAY_TYPE()
	 *
	 * @return c_PAY_TYPE
	 */
	public String getC_PAY_TYPE() {
		return c_PAY_TYPE;
	}

	/**
	 * @描述 set c_PAY_TYPE()
	 *
	 * @param c_PAY_TYPE
	 */
	public void setC_PAY_TYPE(String cPAYTYPE) {
		this.c_PAY_TYPE = cPAYTYPE;
	}

	/**
	 * @描述 get c_DV_RAL_TYPE()
	 *
	 * @return c_DV_RAL_TYPE
	 */
	public String getC_DV_RAL_TYPE() {
		return c_DV_RAL_TYPE;
	}

	/**
	 * @描述 set c_DV_RAL_TYPE()
	 *
	 * @param c_DV_RAL_TYPE
	 */
	public void setC_DV_RAL_TYPE(String cDVRALTYPE) {
		this.c_DV_RAL_TYPE = cDVRALTYPE;
	}

	/**
	 * @描述 get c_DV_ORD_TYPE()
	 *
	 * @return c_DV_ORD_TYPE
	 */
	public String getC_DV_ORD_TYPE() {
		return c_DV_ORD_TYPE;
	}

	/**
	 * @描述 set c_DV_ORD_TYPE()
	 *
	 * @param c_DV_ORD_TYPE
	 */
	public void setC_DV_ORD_TYPE(String cDVORDTYPE) {
		this.c_DV_ORD_TYPE = cDVORDTYPE;
	}

	/**
	 * @描述 get c_OPEN_ACC_NAME()
	 *
	 * @return c_OPEN_ACC_NAME
	 */
	public String getC_OPEN_ACC_NAME() {
		return c_OPEN_ACC_NAME;
	}

	/**
	 * @描述 set c_OPEN_ACC_NAME()
	 *
	 * @param c_OPEN_ACC_NAME
	 */
	public void setC_OPEN_ACC_NAME(String cOPENACCNAME) {
		this.c_OPEN_ACC_NAME = cOPENACCNAME;
	}

	/**
	 * @描述 get c_OPEN_ACC_NAME_I()
	 *
	 * @return c_OPEN_ACC_NAME_I
	 */
	public String getC_OPEN_ACC_NAME_I() {
		return c_OPEN_ACC_NAME_I;
	}

	/**
	 * @描述 set c_OPEN_ACC_NAME_I()
	 *
	 * @param c_OPEN_ACC_NAME_I
	 */
	public void setC_OPEN_ACC_NAME_I(String cOPENACCNAMEI) {
		this.c_OPEN_ACC_NAME_I = cOPENACCNAMEI;
	}

	/**
	 * @return the c_ZD_TA_PRVS_ACC_NO
	 */
	public String getC_ZD_TA_PRVS_ACC_NO() {
		return c_ZD_TA_PRVS_ACC_NO;
	}

	/**
	 * @param c_ZD_TA_PRVS_ACC_NO the c_ZD_TA_PRVS_ACC_NO to set
	 */
	public void setC_ZD_TA_PRVS_ACC_NO(String c_ZD_TA_PRVS_ACC_NO) {
		this.c_ZD_TA_PRVS_ACC_NO = c_ZD_TA_PRVS_ACC_NO;
	}
	
}
