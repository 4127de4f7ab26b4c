/*
 * Holds one fee parameter row: the relation ID that links it to its owner, a parameter code, its
 * value and an extension field, each stored as a String with a getter and setter. Every field
 * starts as an empty string, so a getter returns "" rather than null until a setter stores
 * something else.
 */
package com.brabelor.uco.pool.para.feepara.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

/**   
* @Title: FeePara.java
* @Description:费用参数实体
*/
public class FeePara extends BasePojo {

	private static final long serialVersionUID = 1L;

	/**
	 * 关联ID
	 */
	private String c_IDEN_RELA = "";
	
	/**
	 * 参数代码
	 */
	private String c_PARA_CODE = "";

	/**
	 * 参数值
	 */
	private String c_PARA_VALUE = "";
	
	/**
	 * 扩展字段
	 */
	private String c_CTL_EXTEND = "";

	public String getC_IDEN_RELA() {
		return c_IDEN_RELA;
	}

	public void setC_IDEN_RELA(String c_IDEN_RELA) {
		this.c_IDEN_RELA = c_IDEN_RELA;
	}

	public String getC_PARA_CODE() {
		return c_PARA_CODE;
	}

	public void setC_PARA_CODE(String c_PARA_CODE) {
		this.c_PARA_CODE = c_PARA_CODE;
	}

	public String getC_PARA_VALUE() {
		return c_PARA_VALUE;
	}

	public void setC_PARA_VALUE(String c_PARA_VALUE) {
		this.c_PARA_VALUE = c_PARA_VALUE;
	}

	public String getC_CTL_EXTEND() {
		return c_CTL_EXTEND;
	}

	public void setC_CTL_EXTEND(String c_CTL_EXTEND) {
		this.c_CTL_EXTEND = c_CTL_EXTEND;
	}

}
