package com.brabelor.uco.pool.para.cashattribute.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Title: 现金属性
 * </p>
 * 
 * <p>
 * Description: 现金属性
 * </p>
 */
public class CashAttribute extends AuditableParamPojo {
	/**
	 * 版本标识
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 现金属性代码
	 */
	private String c_CASH_ATTR_CODE = "";

	/**
	 * 现金属性名称
	 */
	private String c_CASH_ATTR_NAME = "";

	/**
	 * 期限天数
	 */
	private int n_DAYS = 0;
	
	/**
	 * Starts as an empty mutable list, but setRelaList can replace it with any list, including
	 * null; callers in the service check for null before reading it.
	 */
	private List<CashAttributeRela> relaList = new ArrayList<>();
	
	/**
	 * get 现金属性代码
	 *
	 * @return String : c_CASH_ATTR_CODE
	 */
	public String getC_CASH_ATTR_CODE() {
		return c_CASH_ATTR_CODE;
	}

	/**
	 * set 现金属性代码
	 *
	 * @param String
	 *            c_CASH_ATTR_CODE : 现金属性代码
	 */
	public void setC_CASH_ATTR_CODE(String c_CASH_ATTR_CODE) {
		this.c_CASH_ATTR_CODE = c_CASH_ATTR_CODE;
	}

	/**
	 * get 现金属性名称
	 *
	 * @return String : c_CASH_ATTR_NAME
	 */
	public String getC_CASH_ATTR_NAME() {
		return c_CASH_ATTR_NAME;
	}

	/**
	 * set 现金属性名称
	 *
	 * @param String
	 *            c_CASH_ATTR_NAME : 现金属性名称
	 */
	public void setC_CASH_ATTR_NAME(String c_CASH_ATTR_NAME) {
		this.c_CASH_ATTR_NAME = c_CASH_ATTR_NAME;
	}

	/**
	 * get 期限天数
	 *
	 * @return int : n_DAYS
	 */
	public int getN_DAYS() {
		return n_DAYS;
	}

	/**
	 * set 期限天数
	 *
	 * @param int
	 *            n_DAYS : 期限天数
	 */
	public void setN_DAYS(int n_DAYS) {
		this.n_DAYS = n_DAYS;
	}

	/**
	 * Returns the held list itself, not a copy, so changes made by a caller show up in this pojo.
	 */
	public List<CashAttributeRela> getRelaList() {
		return relaList;
	}

	/**
	 * Stores the given reference as is; passing null leaves the pojo with no relation list.
	 */
	public void setRelaList(List<CashAttributeRela> relaList) {
		this.relaList = relaList;
	}
	
	
}
