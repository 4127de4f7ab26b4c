// Stand-in for the maker's class com.brabelor.para.ao.accrcashs.pojo.AccrCashs: a cash-account interest accrual setting with its parameters.
package com.brabelor.para.ao.accrcashs.pojo;

import com.brabelor.framework.api.common.co.BasePojo;
import java.util.Date;
import java.util.List;

public class AccrCashs extends BasePojo {
	private List<AccrPara> AccrParaList;
	private String C_ALGO_CODE;
	private String C_PORT_CODE;
	private String C_CA_CODE;
	private Date D_BEGIN;
	private Date D_END;
	private String C_DESC;
	private String C_DV_SETT_FREQ;
	private String C_PARAM_TYPE;
	private int N_MARK_DAYS;
	private String C_DV_DATE_TYPE;
	private String C_HDAY_CODE;
	private String C_DV_SETT_BASE;
	private int N_BASE_MARK_DAYS;
	private String C_DV_BASE_DATE_TYPE;

	public List<AccrPara> getAccrParaList() {
		return AccrParaList;
	}

	public void setAccrParaList(List<AccrPara> AccrParaList) {
		this.AccrParaList = AccrParaList;
	}

	public String getC_ALGO_CODE() {
		return C_ALGO_CODE;
	}

	public void setC_ALGO_CODE(String C_ALGO_CODE) {
		this.C_ALGO_CODE = C_ALGO_CODE;
	}

	public String getC_PORT_CODE() {
		return C_PORT_CODE;
	}

	public void setC_PORT_CODE(String C_PORT_CODE) {
		this.C_PORT_CODE = C_PORT_CODE;
	}

	public String getC_CA_CODE() {
		return C_CA_CODE;
	}

	public void setC_CA_CODE(String C_CA_CODE) {
		this.C_CA_CODE = C_CA_CODE;
	}

	public Date getD_BEGIN() {
		return D_BEGIN;
	}

	public void setD_BEGIN(Date D_BEGIN) {
		this.D_BEGIN = D_BEGIN;
	}

	public Date getD_END() {
		return D_END;
	}

	public void setD_END(Date D_END) {
		this.D_END = D_END;
	}

	public String getC_DESC() {
		return C_DESC;
	}

	public void setC_DESC(String C_DESC) {
		this.C_DESC = C_DESC;
	}

	public String getC_DV_SETT_FREQ() {
		return C_DV_SETT_FREQ;
	}

	public void setC_DV_SETT_FREQ(String C_DV_SETT_FREQ) {
		this.C_DV_SETT_FREQ = C_DV_SETT_FREQ;
	}

	public String getC_PARAM_TYPE() {
		return C_PARAM_TYPE;
	}

	public void setC_PARAM_TYPE(String C_PARAM_TYPE) {
		this.C_PARAM_TYPE = C_PARAM_TYPE;
	}

	public int getN_MARK_DAYS() {
		return N_MARK_DAYS;
	}

	public void setN_MARK_DAYS(int N_MARK_DAYS) {
		this.N_MARK_DAYS = N_MARK_DAYS;
	}

	public String getC_DV_DATE_TYPE() {
		return C_DV_DATE_TYPE;
	}

	public void setC_DV_DATE_TYPE(String C_DV_DATE_TYPE) {
		this.C_DV_DATE_TYPE = C_DV_DATE_TYPE;
	}

	public String getC_HDAY_CODE() {
		return C_HDAY_CODE;
	}

	public void setC_HDAY_CODE(String C_HDAY_CODE) {
		this.C_HDAY_CODE = C_HDAY_CODE;
	}

	public String getC_DV_SETT_BASE() {
		return C_DV_SETT_BASE;
	}

	public void setC_DV_SETT_BASE(String C_DV_SETT_BASE) {
		this.C_DV_SETT_BASE = C_DV_SETT_BASE;
	}

	public int getN_BASE_MARK_DAYS() {
		return N_BASE_MARK_DAYS;
	}

	public void setN_BASE_MARK_DAYS(int N_BASE_MARK_DAYS) {
		this.N_BASE_MARK_DAYS = N_BASE_MARK_DAYS;
	}

	public String getC_DV_BASE_DATE_TYPE() {
		return C_DV_BASE_DATE_TYPE;
	}

	public void setC_DV_BASE_DATE_TYPE(String C_DV_BASE_DATE_TYPE) {
		this.C_DV_BASE_DATE_TYPE = C_DV_BASE_DATE_TYPE;
	}
}
