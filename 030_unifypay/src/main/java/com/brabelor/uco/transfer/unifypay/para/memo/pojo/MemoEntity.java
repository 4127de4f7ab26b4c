package com.brabelor.uco.transfer.unifypay.para.memo.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

/**
 *
 * @Description: 备注实体
 */
public class MemoEntity extends AuditableParamPojo {
	/**
	 * Serialized form id; stays 1 regardless of field changes.
	 */
	private static final long serialVersionUID = 1L;
	//付款类型
	private String c_DV_TYPE;
	//备注内容
	private String c_CENTENT;
	//付款方式
	private String c_PAY_TYPE;

	/**
	 * 获取 付款类型
	 */
	public String getC_DV_TYPE() {
		return c_DV_TYPE;
	}

	/**
	 * 设置 付款类型
	 */
	public void setC_DV_TYPE(String c_DV_TYPE) {
		this.c_DV_TYPE = c_DV_TYPE;
	}

	/**
	 * 获取 备注内容
	 */
	public String getC_CENTENT() {
		return c_CENTENT;
	}

	/**
	 * 设置 备注内容
	 */
	public void setC_CENTENT(String c_CENTENT) {
		this.c_CENTENT = c_CENTENT;
	}

	/**
	 * 获取 付款方式
	 */
	public String getC_PAY_TYPE() {
		return c_PAY_TYPE;
	}

	/**
	 * 设置 付款方式
	 */
	public void setC_PAY_TYPE(String c_PAY_TYPE) {
		this.c_PAY_TYPE = c_PAY_TYPE;
	}

}
