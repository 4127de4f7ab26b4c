package com.brabelor.uco.dataintegration.support.trep.deploy.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

/**
 * 导出选项级别的扩展关系表
 */
public class ReportPathExt extends BasePojo {

	/**
	 * The serialVersionUID is fixed at 1; changing it breaks deserialising stored instances.
	 */
	private static final long serialVersionUID = 1L;

	/** 顺序 */
	private int n_ORDER;

	/** 导出名称 */
	private String c_NAME;

	/** 导出代码 */
	private String c_CODE;

	/**
	 * 顺序
	 * 
	 * @return
	 */
	public int getN_ORDER() {
		// Sort position, zero when unset; several unset entries therefore tie at zero.
		return n_ORDER;
	}

	/**
	 * 顺序
	 * 
	 * @param n_ORDER 顺序
	 */
	public void setN_ORDER(int n_ORDER) {
		this.n_ORDER = n_ORDER;
	}

	/**
	 * 导出名称
	 * 
	 * @return
	 */
	public String getC_NAME() {
		return c_NAME;
	}

	/**
	 * 导出名称
	 * 
	 * @param c_NAME
	 */
	public void setC_NAME(String c_NAME) {
		this.c_NAME = c_NAME;
	}

	/**
	 * 导出代码
	 * 
	 * @return
	 */
	public String getC_CODE() {
		return c_CODE;
	}

	/**
	 * 导出代码
	 * 
	 * @param c_CODE
	 */
	public void setC_CODE(String c_CODE) {
		this.c_CODE = c_CODE;
	}

}
