package com.brabelor.uco.pool.para.cashattribute.pojo;

/**
 * <p>Title:现金属性设置关系</p>
 * <p>Description:现金属性设置关系</p>
 */
public class CashAttributeRela {
	/**
	 * 标识
	 */
	private String c_IDEN = "";

	/**
	 * 现金属性代码
	 */
	private String c_CASH_ATTR_CODE = "";

	/**
	 * 关联代码
	 */
	private String c_CODE_REAL = "";

	/**
	 * 关联类别
	 */
	private String c_REAL_TYPE = "";
	
	/**
	 * get 标识
	 *
	 * @return String : c_IDEN
	 */
	public String getC_IDEN() {
		// Every field starts as an empty string, so getters return "" rather than null until a
		// setter is called.
		return c_IDEN;
	}

	/**
	 * set 标识
	 *
	 * @param String
	 *            c_IDEN : 标识
	 */
	public void setC_IDEN(String c_IDEN) {
		this.c_IDEN = c_IDEN;
	}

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
	 * get 关联代码
	 *
	 * @return String : c_CODE_REAL
	 */
	public String getC_CODE_REAL() {
		// Holds the code of the related item; the relation kind it refers to is given by
		// c_REAL_TYPE.
		return c_CODE_REAL;
	}

	/**
	 * set 关联代码
	 *
	 * @param String
	 *            c_CODE_REAL : 关联代码
	 */
	public void setC_CODE_REAL(String c_CODE_REAL) {
		this.c_CODE_REAL = c_CODE_REAL;
	}

	/**
	 * get 关联类别
	 *
	 * @return String : c_REAL_TYPE
	 */
	public String getC_REAL_TYPE() {
		// Read from the first list entry by the service to decide which existing relations to
		// delete before an insert.
		return c_REAL_TYPE;
	}

	/**
	 * set 关联类别
	 *
	 * @param String
	 *            c_REAL_TYPE : 关联类别
	 */
	public void setC_REAL_TYPE(String c_REAL_TYPE) {
		this.c_REAL_TYPE = c_REAL_TYPE;
	}

}
