/*
 * One stored execution setting row, holding a business type, a post code and a single instruction
 * type, plus inherited audit fields. ExeFundService writes one such row per checked option and
 * reads these rows back to rebuild form rows.
 */
package com.brabelor.uco.transfer.unifypay.para.exefund.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

/**
 * 执行指令Pojo
 * 
 *
 */
public class ExeFund extends AuditableParamPojo {

    private static final long serialVersionUID = 1L;

	//业务类型
	private String c_BUSI_TYPE;
	//指令类型
	private String c_EXE_TYPE;
	//岗位代码
	private String c_POST_CODE;
	
	public String getC_BUSI_TYPE() {
		return c_BUSI_TYPE;
	}
	public void setC_BUSI_TYPE(final String c_BUSI_TYPE) {
		this.c_BUSI_TYPE = c_BUSI_TYPE;
	}
	public String getC_EXE_TYPE() {
		return c_EXE_TYPE;
	}
	public void setC_EXE_TYPE(final String cExeType) {
		c_EXE_TYPE = cExeType;
	}
	public String getC_POST_CODE() {
		return c_POST_CODE;
	}
	public void setC_POST_CODE(final String cPostCode) {
		c_POST_CODE = cPostCode;
	}

}
