package com.brabelor.uco.reconciliation.er.bus.km.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

/**
 * zdz04科目包
 * 
 */
public class ErKmb extends BasePojo {
	/**
	 * Changing the fields of this class should be paired with a new value here if serialized
	 * copies must stay readable.
	 */
	private static final long serialVersionUID = 5693491360780117311L;

	/**
	 * Every text field starts as an empty string rather than null, so a record built field by
	 * field never binds null for a field left unset.
	 */
	private String c_SN = "";// 前置报文编号
	private String c_ASS_CODE = "";// 产品代码
	private String c_FILE_TYPE = "";// 文件类型
	private String c_RPT_TYPE = "";// 服务应答
	private String d_START_DATE = "";// 起始日期
	private String d_END_DATE = "";// 结束日期
	private String c_KM_CODE = "";// 科目代码
	private String c_KM_NAME = "";// 科目名称
	private String c_KM_LEVEL = "";// 科目级别
	private String c_KM_CODE_P = "";// 上级科目代码
	/**
	 * Only filled when the account set is kept per day; the conversion in ErKmbService never sets
	 * it, so it stays empty there.
	 */
	private String d_DATE = "";// 如果时日科目账套的话是业务日期
	private String c_DV_KM_CLS = "";// 科目分类
	/**
	 * Has no source column in the column mapping and is never set during conversion, so it stays
	 * empty for loaded records.
	 */
	private String c_DV_ER_WAY = "";// 平衡方式
	private String c_DV_JD_WAY = "";// 记账方向
	/**
	 * Stored as a primitive, so a missing value reads as 0, meaning the account has no child
	 * accounts.
	 */
	private int n_DETAIL = 0;// 是否有下级科目 0无 1有

	/**
	 * @return the c_SN
	 */
	public String getC_SN() {
		return c_SN;
	}

	/**
	 * @param c_SN
	 *            the c_SN to set
	 */
	public void setC_SN(String c_SN) {
		this.c_SN = c_SN;
	}

	/**
	 * @return the c_ASS_CODE
	 */
	public String getC_ASS_CODE() {
		return c_ASS_CODE;
	}

	/**
	 * @param c_ASS_CODE
	 *            the c_ASS_CODE to set
	 */
	public void setC_ASS_CODE(String c_ASS_CODE) {
		this.c_ASS_CODE = c_ASS_CODE;
	}

	/**
	 * @return the c_FILE_TYPE
	 */
	public String getC_FILE_TYPE() {
		return c_FILE_TYPE;
	}

	/**
	 * @param c_FILE_TYPE
	 *            the c_FILE_TYPE to set
	 */
	public void setC_FILE_TYPE(String c_FILE_TYPE) {
		this.c_FILE_TYPE = c_FILE_TYPE;
	}

	/**
	 * @return the c_RPT_TYPE
	 */
	public String getC_RPT_TYPE() {
		return c_RPT_TYPE;
	}

	/**
	 * @param c_RPT_TYPE
	 *            the c_RPT_TYPE to set
	 */
	public void setC_RPT_TYPE(String c_RPT_TYPE) {
		this.c_RPT_TYPE = c_RPT_TYPE;
	}

	/**
	 * @return the d_START_DATE
	 */
	public String getD_START_DATE() {
		return d_START_DATE;
	}

	/**
	 * @param d_START_DATE
	 *            the d_START_DATE to set
	 */
	public void setD_START_DATE(String d_START_DATE) {
		this.d_START_DATE = d_START_DATE;
	}

	/**
	 * @return the d_END_DATE
	 */
	public String getD_END_DATE() {
		return d_END_DATE;
	}

	/**
	 * @param d_END_DATE
	 *            the d_END_DATE to set
	 */
	public void setD_END_DATE(String d_END_DATE) {
		this.d_END_DATE = d_END_DATE;
	}

	/**
	 * @return the c_KM_CODE
	 */
	public String getC_KM_CODE() {
		return c_KM_CODE;
	}

	/**
	 * @param c_KM_CODE
	 *            the c_KM_CODE to set
	 */
	public void setC_KM_CODE(String c_KM_CODE) {
		this.c_KM_CODE = c_KM_CODE;
	}

	/**
	 * @return the c_KM_NAME
	 */
	public String getC_KM_NAME() {
		return c_KM_NAME;
	}

	/**
	 * @param c_KM_NAME
	 *            the c_KM_NAME to set
	 */
	public void setC_KM_NAME(String c_KM_NAME) {
		this.c_KM_NAME = c_KM_NAME;
	}

	/**
	 * @return the c_KM_LEVEL
	 */
	public String getC_KM_LEVEL() {
		return c_KM_LEVEL;
	}

	/**
	 * @param c_KM_LEVEL
	 *            the c_KM_LEVEL to set
	 */
	public void setC_KM_LEVEL(String c_KM_LEVEL) {
		this.c_KM_LEVEL = c_KM_LEVEL;
	}

	/**
	 * @return the c_KM_CODE_P
	 */
	public String getC_KM_CODE_P() {
		return c_KM_CODE_P;
	}

	/**
	 * @param c_KM_CODE_P
	 *            the c_KM_CODE_P to set
	 */
	public void setC_KM_CODE_P(String c_KM_CODE_P) {
		this.c_KM_CODE_P = c_KM_CODE_P;
	}

	/**
	 * @return the d_DATE
	 */
	public String getD_DATE() {
		return d_DATE;
	}

	/**
	 * @param d_DATE
	 *            the d_DATE to set
	 */
	public void setD_DATE(String d_DATE) {
		this.d_DATE = d_DATE;
	}

	/**
	 * @return the c_DV_KM_CLS
	 */
	public String getC_DV_KM_CLS() {
		return c_DV_KM_CLS;
	}

	/**
	 * @param c_DV_KM_CLS
	 *            the c_DV_KM_CLS to set
	 */
	public void setC_DV_KM_CLS(String c_DV_KM_CLS) {
		this.c_DV_KM_CLS = c_DV_KM_CLS;
	}

	/**
	 * @return the c_DV_ER_WAY
	 */
	public String getC_DV_ER_WAY() {
		return c_DV_ER_WAY;
	}

	/**
	 * @param c_DV_ER_WAY
	 *            the c_DV_ER_WAY to set
	 */
	public void setC_DV_ER_WAY(String c_DV_ER_WAY) {
		this.c_DV_ER_WAY = c_DV_ER_WAY;
	}

	/**
	 * @return the c_DV_JD_WAY
	 */
	public String getC_DV_JD_WAY() {
		return c_DV_JD_WAY;
	}

	/**
	 * @param c_DV_JD_WAY
	 *            the c_DV_JD_WAY to set
	 */
	public void setC_DV_JD_WAY(String c_DV_JD_WAY) {
		this.c_DV_JD_WAY = c_DV_JD_WAY;
	}

	/**
	 * @return the n_DETAIL
	 */
	public int getN_DETAIL() {
		return n_DETAIL;
	}

	/**
	 * @param n_DETAIL
	 *            the n_DETAIL to set
	 */
	public void setN_DETAIL(int n_DETAIL) {
		this.n_DETAIL = n_DETAIL;
	}

}
