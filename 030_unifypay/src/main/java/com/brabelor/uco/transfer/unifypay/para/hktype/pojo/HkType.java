/*
 * Holds one record of a parent-linked code list: a code, its parent code, a name and a
 * C_DV_EXE_TYPE value, all strings with plain getters and setters.
 */
package com.brabelor.uco.transfer.unifypay.para.hktype.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

public class HkType extends BasePojo {

	private static final long serialVersionUID = -2851650637836582731L;
	
	//父科目代码
	private String C_HK_CODE_P = "";
	//科目代码
	private String C_HK_CODE = "";
	//科目名称
	private String C_HK_NAME = "";
	
	//处理方式
	private String C_DV_EXE_TYPE = "";
	
	
	public String getC_HK_CODE_P() {
		return C_HK_CODE_P;
	}
	public void setC_HK_CODE_P(String c_HK_CODE_P) {
		C_HK_CODE_P = c_HK_CODE_P;
	}
	public String getC_HK_CODE() {
		return C_HK_CODE;
	}
	public void setC_HK_CODE(String c_HK_CODE) {
		C_HK_CODE = c_HK_CODE;
	}
	public String getC_HK_NAME() {
		return C_HK_NAME;
	}
	public void setC_HK_NAME(String c_HK_NAME) {
		C_HK_NAME = c_HK_NAME;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
	public String getC_DV_EXE_TYPE() {
		return C_DV_EXE_TYPE;
	}
	
	
	public void setC_DV_EXE_TYPE(String c_DV_EXE_TYPE) {
		C_DV_EXE_TYPE = c_DV_EXE_TYPE;
	}
	
	
}
