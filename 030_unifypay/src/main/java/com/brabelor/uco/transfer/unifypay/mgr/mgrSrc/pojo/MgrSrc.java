/*
 * Carries one T_C_CM_MGR_SRC row as three string properties. Each field is named like its
 * MgrSrcColumnName constant, and C_IDEN is not declared in this class.
 */
package com.brabelor.uco.transfer.unifypay.mgr.mgrSrc.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

public class MgrSrc extends BasePojo{
	private static final long serialVersionUID = 1L;
	
	/**
	 * id
	 */
	private String c_IDEN_MGR;
	
	/**
	 * id
	 */
	private String c_IDEN_SRC;
	
	/**
	 * This is the function code that MgrSrcDao matches, together with C_IDEN_MGR, when it deletes
	 * rows.
	 */
	private String c_FUN_CODE_SRC;

	public String getC_IDEN_MGR() {
		return c_IDEN_MGR;
	}

	public void setC_IDEN_MGR(String c_IDEN_MGR) {
		this.c_IDEN_MGR = c_IDEN_MGR;
	}

	public String getC_IDEN_SRC() {
		return c_IDEN_SRC;
	}

	public void setC_IDEN_SRC(String c_IDEN_SRC) {
		this.c_IDEN_SRC = c_IDEN_SRC;
	}

	public String getC_FUN_CODE_SRC() {
		return c_FUN_CODE_SRC;
	}

	public void setC_FUN_CODE_SRC(String c_FUN_CODE_SRC) {
		this.c_FUN_CODE_SRC = c_FUN_CODE_SRC;
	}

}
