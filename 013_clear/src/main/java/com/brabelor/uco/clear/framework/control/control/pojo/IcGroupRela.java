/*
 * Holds one group-to-configuration relation record on top of AuditableParamPojo. Every field
 * starts as an empty string or 0, so getters return those defaults rather than null until a setter
 * runs. Setters store values as given, without checks.
 */
package com.brabelor.uco.clear.framework.control.control.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

public class IcGroupRela extends AuditableParamPojo {

	/**
	 * Fixed version id for Java serialization; changing it stops earlier serialized instances from
	 * being read back.
	 */
	private static final long serialVersionUID = 2286315574987874343L;

	/**
	 * 组编码
	 */
	private String c_GROUP_CODE = "";

	/**
	 * 配置编码
	 */
	private String c_CFG_CODE = "";

	/**
	 * 组路径
	 */
	private String c_PATH = "";

	/**
	 * 节假日配置编码
	 */
	private String c_HDAY_CODE = "";

	/**
	 * 是否启用节假日调整
	 */
	private int n_ADJUST = 0;

	/**
	 * 配置名称
	 */
	private String c_CFG_NAME = "";

	/**
	 * Defaults to an empty string, like the other string fields.
	 */
	private String c_DV_DIF_CODE = "";

	public String getC_DV_DIF_CODE() {
		return c_DV_DIF_CODE;
	}

	public void setC_DV_DIF_CODE(String cDVDIFCODE) {
		c_DV_DIF_CODE = cDVDIFCODE;
	}

	public String getC_GROUP_CODE() {
		return this.c_GROUP_CODE;
	}

	public void setC_GROUP_CODE(String cGROUPCODE) {
		this.c_GROUP_CODE = cGROUPCODE;
	}

	public String getC_CFG_CODE() {
		return this.c_CFG_CODE;
	}

	public void setC_CFG_CODE(String cCFGCODE) {
		this.c_CFG_CODE = cCFGCODE;
	}

	public String getC_PATH() {
		return c_PATH;
	}

	public void setC_PATH(String cPATH) {
		c_PATH = cPATH;
	}

	public String getC_HDAY_CODE() {
		return c_HDAY_CODE;
	}

	public void setC_HDAY_CODE(String cHDAYCODE) {
		c_HDAY_CODE = cHDAYCODE;
	}

	public int getN_ADJUST() {
		return n_ADJUST;
	}

	public void setN_ADJUST(int nADJUST) {
		n_ADJUST = nADJUST;
	}

	public String getC_CFG_NAME() {
		return c_CFG_NAME;
	}

	public void setC_CFG_NAME(String cCFGNAME) {
		c_CFG_NAME = cCFGNAME;
	}

}
