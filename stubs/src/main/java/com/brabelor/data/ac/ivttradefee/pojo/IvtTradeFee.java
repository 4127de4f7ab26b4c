// Stand-in for the maker's class com.brabelor.data.ac.ivttradefee.pojo.IvtTradeFee: a fee row of a trade (T_D_AC_TRADE_IVT_FEE).
package com.brabelor.data.ac.ivttradefee.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

public class IvtTradeFee extends BasePojo {
	private String C_FEE_CODE;
	private String N_FEE_MONEY;
	private String C_IDEN_RELA;
	private String C_DC_CODE;
	private String N_FEE_MONEY_D;

	public String getC_FEE_CODE() {
		return C_FEE_CODE;
	}

	public void setC_FEE_CODE(String C_FEE_CODE) {
		this.C_FEE_CODE = C_FEE_CODE;
	}

	public String getN_FEE_MONEY() {
		return N_FEE_MONEY;
	}

	public void setN_FEE_MONEY(String N_FEE_MONEY) {
		this.N_FEE_MONEY = N_FEE_MONEY;
	}

	public String getC_IDEN_RELA() {
		return C_IDEN_RELA;
	}

	public void setC_IDEN_RELA(String C_IDEN_RELA) {
		this.C_IDEN_RELA = C_IDEN_RELA;
	}

	public String getC_DC_CODE() {
		return C_DC_CODE;
	}

	public void setC_DC_CODE(String C_DC_CODE) {
		this.C_DC_CODE = C_DC_CODE;
	}

	public String getN_FEE_MONEY_D() {
		return N_FEE_MONEY_D;
	}

	public void setN_FEE_MONEY_D(String N_FEE_MONEY_D) {
		this.N_FEE_MONEY_D = N_FEE_MONEY_D;
	}
}
