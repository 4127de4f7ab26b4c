// Stand-in for the maker's class dataservice.comm.pojo.Zqzh: a bond conversion row.
package dataservice.comm.pojo;

import com.brabelor.framework.api.common.co.BasePojo;
import java.math.BigDecimal;

/**
 * 债券转换数据
 */
public class Zqzh extends BasePojo {
	private String C_PORT_CODE;
	private String C_SEC_CODE_I;
	private BigDecimal N_TD_AMOUNT;
	private BigDecimal N_TD_MONEY_ZC;
	private String C_SEC_CODE;
	private String C_DV_TYPE_SUB;
	private BigDecimal N_TD_GZ_ZC;
	private BigDecimal N_TD_GL_ZC;

	public String getC_PORT_CODE() {
		return C_PORT_CODE;
	}

	public void setC_PORT_CODE(String C_PORT_CODE) {
		this.C_PORT_CODE = C_PORT_CODE;
	}

	public String getC_SEC_CODE_I() {
		return C_SEC_CODE_I;
	}

	public void setC_SEC_CODE_I(String C_SEC_CODE_I) {
		this.C_SEC_CODE_I = C_SEC_CODE_I;
	}

	public BigDecimal getN_TD_AMOUNT() {
		return N_TD_AMOUNT;
	}

	public void setN_TD_AMOUNT(BigDecimal N_TD_AMOUNT) {
		this.N_TD_AMOUNT = N_TD_AMOUNT;
	}

	public BigDecimal getN_TD_MONEY_ZC() {
		return N_TD_MONEY_ZC;
	}

	public void setN_TD_MONEY_ZC(BigDecimal N_TD_MONEY_ZC) {
		this.N_TD_MONEY_ZC = N_TD_MONEY_ZC;
	}

	public String getC_SEC_CODE() {
		return C_SEC_CODE;
	}

	public void setC_SEC_CODE(String C_SEC_CODE) {
		this.C_SEC_CODE = C_SEC_CODE;
	}

	public String getC_DV_TYPE_SUB() {
		return C_DV_TYPE_SUB;
	}

	public void setC_DV_TYPE_SUB(String C_DV_TYPE_SUB) {
		this.C_DV_TYPE_SUB = C_DV_TYPE_SUB;
	}

	public BigDecimal getN_TD_GZ_ZC() {
		return N_TD_GZ_ZC;
	}

	public void setN_TD_GZ_ZC(BigDecimal N_TD_GZ_ZC) {
		this.N_TD_GZ_ZC = N_TD_GZ_ZC;
	}

	public BigDecimal getN_TD_GL_ZC() {
		return N_TD_GL_ZC;
	}

	public void setN_TD_GL_ZC(BigDecimal N_TD_GL_ZC) {
		this.N_TD_GL_ZC = N_TD_GL_ZC;
	}
}
