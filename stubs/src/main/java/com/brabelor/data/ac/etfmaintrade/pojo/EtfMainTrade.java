// Stand-in for the maker's class com.brabelor.data.ac.etfmaintrade.pojo.EtfMainTrade: an ETF main trade row with its fee rows.
package com.brabelor.data.ac.etfmaintrade.pojo;

import com.brabelor.data.ac.ivttradefee.pojo.IvtTradeFee;
import com.brabelor.framework.api.common.co.AuditableParamPojo;
import java.util.List;

public class EtfMainTrade extends AuditableParamPojo {
	private String N_TD_AMOUNT;
	private String N_TD_MONEY;
	private String N_INCOME;
	private String N_TD_PRICE;
	private List<IvtTradeFee> TradeFee;
	private String C_SEC_CODE;
	private String C_PORT_CODE;
	private String C_TD_TYPE;
	private String C_DV_TYPE_SUB;
	private String C_SEC_VAR_CODE;
	private String C_DC_CODE;
	private String C_DV_PLAT;
	private String C_MKT_CODE;
	private String C_DV_ISSUE_MODE;
	private String D_TRADE;
	private String C_TD_CHAN_CODE;
	private String C_SH_ACC_CODE;
	private String D_SETT_FIRST;
	private String N_SETT_MONEY_FIRST;
	private String D_SETT_DUE;
	private String D_SETT_FACT;
	private String C_DV_STATE;
	private String C_DATA_IDF;
	private String C_CFG_CODE;
	private String D_DATE;
	private String D_TD_BACK;
	private String N_INTEREST;
	private String N_SETT_MONEY_FACT;
	private String N_RATE;
	private String N_TD_MONEY_PORT;
	private String D_INS_BEGIN;
	private String C_DT_CODE;
	private String C_CA_CODE_SETT_DUE;
	private String C_DV_INVEST_CLS;
	private String C_DTA_CODE;
	private String N_SETT_MONEY_DUE;
	private String C_SEC_CODE_TAG;
	private String C_DV_VAR_DUR;

	public String getN_TD_AMOUNT() {
		return N_TD_AMOUNT;
	}

	public void setN_TD_AMOUNT(String N_TD_AMOUNT) {
		this.N_TD_AMOUNT = N_TD_AMOUNT;
	}

	public String getN_TD_MONEY() {
		return N_TD_MONEY;
	}

	public void setN_TD_MONEY(String N_TD_MONEY) {
		this.N_TD_MONEY = N_TD_MONEY;
	}

	public String getN_INCOME() {
		return N_INCOME;
	}

	public void setN_INCOME(String N_INCOME) {
		this.N_INCOME = N_INCOME;
	}

	public String getN_TD_PRICE() {
		return N_TD_PRICE;
	}

	public void setN_TD_PRICE(String N_TD_PRICE) {
		this.N_TD_PRICE = N_TD_PRICE;
	}

	public List<IvtTradeFee> getTradeFee() {
		return TradeFee;
	}

	public void setTradeFee(List<IvtTradeFee> TradeFee) {
		this.TradeFee = TradeFee;
	}

	public String getC_SEC_CODE() {
		return C_SEC_CODE;
	}

	public void setC_SEC_CODE(String C_SEC_CODE) {
		this.C_SEC_CODE = C_SEC_CODE;
	}

	public String getC_PORT_CODE() {
		return C_PORT_CODE;
	}

	public void setC_PORT_CODE(String C_PORT_CODE) {
		this.C_PORT_CODE = C_PORT_CODE;
	}

	public String getC_TD_TYPE() {
		return C_TD_TYPE;
	}

	public void setC_TD_TYPE(String C_TD_TYPE) {
		this.C_TD_TYPE = C_TD_TYPE;
	}

	public String getC_DV_TYPE_SUB() {
		return C_DV_TYPE_SUB;
	}

	public void setC_DV_TYPE_SUB(String C_DV_TYPE_SUB) {
		this.C_DV_TYPE_SUB = C_DV_TYPE_SUB;
	}

	public String getC_SEC_VAR_CODE() {
		return C_SEC_VAR_CODE;
	}

	public void setC_SEC_VAR_CODE(String C_SEC_VAR_CODE) {
		this.C_SEC_VAR_CODE = C_SEC_VAR_CODE;
	}

	public String getC_DC_CODE() {
		return C_DC_CODE;
	}

	public void setC_DC_CODE(String C_DC_CODE) {
		this.C_DC_CODE = C_DC_CODE;
	}

	public String getC_DV_PLAT() {
		return C_DV_PLAT;
	}

	public void setC_DV_PLAT(String C_DV_PLAT) {
		this.C_DV_PLAT = C_DV_PLAT;
	}

	public String getC_MKT_CODE() {
		return C_MKT_CODE;
	}

	public void setC_MKT_CODE(String C_MKT_CODE) {
		this.C_MKT_CODE = C_MKT_CODE;
	}

	public String getC_DV_ISSUE_MODE() {
		return C_DV_ISSUE_MODE;
	}

	public void setC_DV_ISSUE_MODE(String C_DV_ISSUE_MODE) {
		this.C_DV_ISSUE_MODE = C_DV_ISSUE_MODE;
	}

	public String getD_TRADE() {
		return D_TRADE;
	}

	public void setD_TRADE(String D_TRADE) {
		this.D_TRADE = D_TRADE;
	}

	public String getC_TD_CHAN_CODE() {
		return C_TD_CHAN_CODE;
	}

	public void setC_TD_CHAN_CODE(String C_TD_CHAN_CODE) {
		this.C_TD_CHAN_CODE = C_TD_CHAN_CODE;
	}

	public String getC_SH_ACC_CODE() {
		return C_SH_ACC_CODE;
	}

	public void setC_SH_ACC_CODE(String C_SH_ACC_CODE) {
		this.C_SH_ACC_CODE = C_SH_ACC_CODE;
	}

	public String getD_SETT_FIRST() {
		return D_SETT_FIRST;
	}

	public void setD_SETT_FIRST(String D_SETT_FIRST) {
		this.D_SETT_FIRST = D_SETT_FIRST;
	}

	public String getN_SETT_MONEY_FIRST() {
		return N_SETT_MONEY_FIRST;
	}

	public void setN_SETT_MONEY_FIRST(String N_SETT_MONEY_FIRST) {
		this.N_SETT_MONEY_FIRST = N_SETT_MONEY_FIRST;
	}

	public String getD_SETT_DUE() {
		return D_SETT_DUE;
	}

	public void setD_SETT_DUE(String D_SETT_DUE) {
		this.D_SETT_DUE = D_SETT_DUE;
	}

	public String getD_SETT_FACT() {
		return D_SETT_FACT;
	}

	public void setD_SETT_FACT(String D_SETT_FACT) {
		this.D_SETT_FACT = D_SETT_FACT;
	}

	public String getC_DV_STATE() {
		return C_DV_STATE;
	}

	public void setC_DV_STATE(String C_DV_STATE) {
		this.C_DV_STATE = C_DV_STATE;
	}

	public String getC_DATA_IDF() {
		return C_DATA_IDF;
	}

	public void setC_DATA_IDF(String C_DATA_IDF) {
		this.C_DATA_IDF = C_DATA_IDF;
	}

	public String getC_CFG_CODE() {
		return C_CFG_CODE;
	}

	public void setC_CFG_CODE(String C_CFG_CODE) {
		this.C_CFG_CODE = C_CFG_CODE;
	}

	public String getD_DATE() {
		return D_DATE;
	}

	public void setD_DATE(String D_DATE) {
		this.D_DATE = D_DATE;
	}

	public String getD_TD_BACK() {
		return D_TD_BACK;
	}

	public void setD_TD_BACK(String D_TD_BACK) {
		this.D_TD_BACK = D_TD_BACK;
	}

	public String getN_INTEREST() {
		return N_INTEREST;
	}

	public void setN_INTEREST(String N_INTEREST) {
		this.N_INTEREST = N_INTEREST;
	}

	public String getN_SETT_MONEY_FACT() {
		return N_SETT_MONEY_FACT;
	}

	public void setN_SETT_MONEY_FACT(String N_SETT_MONEY_FACT) {
		this.N_SETT_MONEY_FACT = N_SETT_MONEY_FACT;
	}

	public String getN_RATE() {
		return N_RATE;
	}

	public void setN_RATE(String N_RATE) {
		this.N_RATE = N_RATE;
	}

	public String getN_TD_MONEY_PORT() {
		return N_TD_MONEY_PORT;
	}

	public void setN_TD_MONEY_PORT(String N_TD_MONEY_PORT) {
		this.N_TD_MONEY_PORT = N_TD_MONEY_PORT;
	}

	public String getD_INS_BEGIN() {
		return D_INS_BEGIN;
	}

	public void setD_INS_BEGIN(String D_INS_BEGIN) {
		this.D_INS_BEGIN = D_INS_BEGIN;
	}

	public String getC_DT_CODE() {
		return C_DT_CODE;
	}

	public void setC_DT_CODE(String C_DT_CODE) {
		this.C_DT_CODE = C_DT_CODE;
	}

	public String getC_CA_CODE_SETT_DUE() {
		return C_CA_CODE_SETT_DUE;
	}

	public void setC_CA_CODE_SETT_DUE(String C_CA_CODE_SETT_DUE) {
		this.C_CA_CODE_SETT_DUE = C_CA_CODE_SETT_DUE;
	}

	public String getC_DV_INVEST_CLS() {
		return C_DV_INVEST_CLS;
	}

	public void setC_DV_INVEST_CLS(String C_DV_INVEST_CLS) {
		this.C_DV_INVEST_CLS = C_DV_INVEST_CLS;
	}

	public String getC_DTA_CODE() {
		return C_DTA_CODE;
	}

	public void setC_DTA_CODE(String C_DTA_CODE) {
		this.C_DTA_CODE = C_DTA_CODE;
	}

	public String getN_SETT_MONEY_DUE() {
		return N_SETT_MONEY_DUE;
	}

	public void setN_SETT_MONEY_DUE(String N_SETT_MONEY_DUE) {
		this.N_SETT_MONEY_DUE = N_SETT_MONEY_DUE;
	}

	public String getC_SEC_CODE_TAG() {
		return C_SEC_CODE_TAG;
	}

	public void setC_SEC_CODE_TAG(String C_SEC_CODE_TAG) {
		this.C_SEC_CODE_TAG = C_SEC_CODE_TAG;
	}

	public String getC_DV_VAR_DUR() {
		return C_DV_VAR_DUR;
	}

	public void setC_DV_VAR_DUR(String C_DV_VAR_DUR) {
		this.C_DV_VAR_DUR = C_DV_VAR_DUR;
	}
}
