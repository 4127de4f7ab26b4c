/*
 * Holds one detail row: an identifier, a display value and a code. All three start as null and
 * pass through the accessors unchanged. No reference to an owning ReportPath is kept here.
 */
package com.brabelor.uco.dataintegration.support.trep.deploy.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

/**
 * 报表路径关系配置 以及 路径级别配置 明细配置
 * 
 */
public class ReportPathDetail extends BasePojo {
	private static final long serialVersionUID = -4561949635198195197L;

	/** 标识符 */
	private String c_IDEN_RELA;

	/**
	 * 显示名称
	 */
	private String c_VALUE;

	/** c_CODE */
	private String c_CODE;
	
	public String getC_CODE() {
		return c_CODE;
	}

	public void setC_CODE(String c_CODE) {
		this.c_CODE = c_CODE;
	}

	public String getC_IDEN_RELA() {
		return c_IDEN_RELA;
	}

	public void setC_IDEN_RELA(String c_IDEN_RELA) {
		this.c_IDEN_RELA = c_IDEN_RELA;
	}

	public String getC_VALUE() {
		return c_VALUE;
	}

	public void setC_VALUE(String c_VALUE) {
		this.c_VALUE = c_VALUE;
	}


}
