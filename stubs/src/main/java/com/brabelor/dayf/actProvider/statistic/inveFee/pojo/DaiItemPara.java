// Stand-in for the maker's class com.brabelor.dayf.actProvider.statistic.inveFee.pojo.DaiItemPara: an accounting item parameter for fee accrual.
package com.brabelor.dayf.actProvider.statistic.inveFee.pojo;

public class DaiItemPara {
	private String C_DAI_CODE;
	private String C_DC_CODE;
	private String C_DTA_CODE;
	private String C_DV_ISSUE_MODE;
	private String C_SEC_VAR_CODE;
	private String C_MKT_CODE;
	private String C_SEC_CODE;
	private String C_DV_INVEST_CLS;
	private String C_DV_BASE_DATE;

	public String getC_DAI_CODE() {
		return C_DAI_CODE;
	}

	public void setC_DAI_CODE(String C_DAI_CODE) {
		this.C_DAI_CODE = C_DAI_CODE;
	}

	public String getC_DC_CODE() {
		return C_DC_CODE;
	}

	public void setC_DC_CODE(String C_DC_CODE) {
		this.C_DC_CODE = C_DC_CODE;
	}

	public String getC_DTA_CODE() {
		return C_DTA_CODE;
	}

	public void setC_DTA_CODE(String C_DTA_CODE) {
		this.C_DTA_CODE = C_DTA_CODE;
	}

	public String getC_DV_ISSUE_MODE() {
		return C_DV_ISSUE_MODE;
	}

	public void setC_DV_ISSUE_MODE(String C_DV_ISSUE_MODE) {
		this.C_DV_ISSUE_MODE = C_DV_ISSUE_MODE;
	}

	public String getC_SEC_VAR_CODE() {
		return C_SEC_VAR_CODE;
	}

	public void setC_SEC_VAR_CODE(String C_SEC_VAR_CODE) {
		this.C_SEC_VAR_CODE = C_SEC_VAR_CODE;
	}

	public String getC_MKT_CODE() {
		return C_MKT_CODE;
	}

	public void setC_MKT_CODE(String C_MKT_CODE) {
		this.C_MKT_CODE = C_MKT_CODE;
	}

	public String getC_SEC_CODE() {
		return C_SEC_CODE;
	}

	public void setC_SEC_CODE(String C_SEC_CODE) {
		this.C_SEC_CODE = C_SEC_CODE;
	}

	public String getC_DV_INVEST_CLS() {
		return C_DV_INVEST_CLS;
	}

	public void setC_DV_INVEST_CLS(String C_DV_INVEST_CLS) {
		this.C_DV_INVEST_CLS = C_DV_INVEST_CLS;
	}

	public String getC_DV_BASE_DATE() {
		return C_DV_BASE_DATE;
	}

	public void setC_DV_BASE_DATE(String C_DV_BASE_DATE) {
		this.C_DV_BASE_DATE = C_DV_BASE_DATE;
	}
}
