// Stand-in for the maker's class com.brabelor.data.ai.paysetttrade.pojo.PaySettTrade: a payment settlement trade row.
package com.brabelor.data.ai.paysetttrade.pojo;

import com.brabelor.framework.api.common.co.BasePojo;
import java.math.BigDecimal;

public class PaySettTrade extends BasePojo {
	private String C_CA_CODE;
	private String C_CA_CODE_I;
	private String C_PORT_CODE;
	private String D_TRADE;
	private String C_DV_ACC_TYPE;
	private String C_DC_CODE;
	private String C_DV_ACC_TYPE_I;
	private BigDecimal N_MONEY_REC;
	private BigDecimal N_MONEY_ACC;
	private String C_IE_CODE;
	private String C_TD_TYPE;
	private String C_DATA_IDF;
	private String C_DESC;
	private String C_DV_SZ_TYPE;
	private String C_DAI_CODE;
	private String C_OPEN_ACC_NO;
	private String C_OPEN_ACC_NAME;
	private BigDecimal N_MONEY_PAY;
	private BigDecimal N_MONEY_COP;

	public String getC_CA_CODE() {
		return C_CA_CODE;
	}

	public void setC_CA_CODE(String C_CA_CODE) {
		this.C_CA_CODE = C_CA_CODE;
	}

	public String getC_CA_CODE_I() {
		return C_CA_CODE_I;
	}

	public void setC_CA_CODE_I(String C_CA_CODE_I) {
		this.C_CA_CODE_I = C_CA_CODE_I;
	}

	public String getC_PORT_CODE() {
		return C_PORT_CODE;
	}

	public void setC_PORT_CODE(String C_PORT_CODE) {
		this.C_PORT_CODE = C_PORT_CODE;
	}

	public String getD_TRADE() {
		return D_TRADE;
	}

	public void setD_TRADE(String D_TRADE) {
		this.D_TRADE = D_TRADE;
	}

	public String getC_DV_ACC_TYPE() {
		return C_DV_ACC_TYPE;
	}

	public void setC_DV_ACC_TYPE(String C_DV_ACC_TYPE) {
		this.C_DV_ACC_TYPE = C_DV_ACC_TYPE;
	}

	public String getC_DC_CODE() {
		return C_DC_CODE;
	}

	public void setC_DC_CODE(String C_DC_CODE) {
		this.C_DC_CODE = C_DC_CODE;
	}

	public String getC_DV_ACC_TYPE_I() {
		return C_DV_ACC_TYPE_I;
	}

	public void setC_DV_ACC_TYPE_I(String C_DV_ACC_TYPE_I) {
		this.C_DV_ACC_TYPE_I = C_DV_ACC_TYPE_I;
	}

	public BigDecimal getN_MONEY_REC() {
		return N_MONEY_REC;
	}

	public void setN_MONEY_REC(BigDecimal N_MONEY_REC) {
		this.N_MONEY_REC = N_MONEY_REC;
	}

	public BigDecimal getN_MONEY_ACC() {
		return N_MONEY_ACC;
	}

	public void setN_MONEY_ACC(BigDecimal N_MONEY_ACC) {
		this.N_MONEY_ACC = N_MONEY_ACC;
	}

	public String getC_IE_CODE() {
		return C_IE_CODE;
	}

	public void setC_IE_CODE(String C_IE_CODE) {
		this.C_IE_CODE = C_IE_CODE;
	}

	public String getC_TD_TYPE() {
		return C_TD_TYPE;
	}

	public void setC_TD_TYPE(String C_TD_TYPE) {
		this.C_TD_TYPE = C_TD_TYPE;
	}

	public String getC_DATA_IDF() {
		return C_DATA_IDF;
	}

	public void setC_DATA_IDF(String C_DATA_IDF) {
		this.C_DATA_IDF = C_DATA_IDF;
	}

	public String getC_DESC() {
		return C_DESC;
	}

	public void setC_DESC(String C_DESC) {
		this.C_DESC = C_DESC;
	}

	public String getC_DV_SZ_TYPE() {
		return C_DV_SZ_TYPE;
	}

	public void setC_DV_SZ_TYPE(String C_DV_SZ_TYPE) {
		this.C_DV_SZ_TYPE = C_DV_SZ_TYPE;
	}

	public String getC_DAI_CODE() {
		return C_DAI_CODE;
	}

	public void setC_DAI_CODE(String C_DAI_CODE) {
		this.C_DAI_CODE = C_DAI_CODE;
	}

	public String getC_OPEN_ACC_NO() {
		return C_OPEN_ACC_NO;
	}

	public void setC_OPEN_ACC_NO(String C_OPEN_ACC_NO) {
		this.C_OPEN_ACC_NO = C_OPEN_ACC_NO;
	}

	public String getC_OPEN_ACC_NAME() {
		return C_OPEN_ACC_NAME;
	}

	public void setC_OPEN_ACC_NAME(String C_OPEN_ACC_NAME) {
		this.C_OPEN_ACC_NAME = C_OPEN_ACC_NAME;
	}

	public BigDecimal getN_MONEY_PAY() {
		return N_MONEY_PAY;
	}

	public void setN_MONEY_PAY(BigDecimal N_MONEY_PAY) {
		this.N_MONEY_PAY = N_MONEY_PAY;
	}

	public BigDecimal getN_MONEY_COP() {
		return N_MONEY_COP;
	}

	public void setN_MONEY_COP(BigDecimal N_MONEY_COP) {
		this.N_MONEY_COP = N_MONEY_COP;
	}
}
