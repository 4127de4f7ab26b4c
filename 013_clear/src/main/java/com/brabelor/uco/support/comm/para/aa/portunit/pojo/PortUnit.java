/*
 * Data holder pairing a portfolio code with its C_DV_PROD_STATE value, both as strings. The state
 * value is not checked here.
 */
package com.brabelor.uco.support.comm.para.aa.portunit.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

/**
 * 组合单元（定向产品）信息，取自 R_P_AA_PORT_UNIT
 */
public class PortUnit extends BasePojo {
	private String C_PORT_CODE;
	private String C_DV_PROD_STATE;

	public String getC_PORT_CODE() {
		return C_PORT_CODE;
	}

	public void setC_PORT_CODE(String C_PORT_CODE) {
		this.C_PORT_CODE = C_PORT_CODE;
	}

	public String getC_DV_PROD_STATE() {
		return C_DV_PROD_STATE;
	}

	public void setC_DV_PROD_STATE(String C_DV_PROD_STATE) {
		this.C_DV_PROD_STATE = C_DV_PROD_STATE;
	}
}
