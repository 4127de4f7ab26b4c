// Stand-in for the maker's class dataservice.comm.pojo.SelRiskPayBean: a sales risk compensation row.
package dataservice.comm.pojo;

import java.util.Date;

/**
 * 销售风险补偿数据
 */
public class SelRiskPayBean {
	private String C_PORT_CODE;
	private String C_PORT_CLS_CODE;
	private String C_DC_CODE;
	private Date D_TRADE;
	private Date D_SETT_FACT;
	private String C_CA_CODE_SETT;
	private double N_SELL_EXT;
	private double N_SELL_PAY;
	private double N_RISK_BEF;
	private double N_RISK_IN;
	private double N_SELL_IN;
	private double N_RISK_SUM;
	private double N_SELL_CASH;
	private double N_SELL_SUM;
	private double N_RISK_PAY;
	private double N_RISK_FEE;
	private double N_RISK_END;

	public String getC_PORT_CODE() {
		return C_PORT_CODE;
	}

	public void setC_PORT_CODE(String C_PORT_CODE) {
		this.C_PORT_CODE = C_PORT_CODE;
	}

	public String getC_PORT_CLS_CODE() {
		return C_PORT_CLS_CODE;
	}

	public void setC_PORT_CLS_CODE(String C_PORT_CLS_CODE) {
		this.C_PORT_CLS_CODE = C_PORT_CLS_CODE;
	}

	public String getC_DC_CODE() {
		return C_DC_CODE;
	}

	public void setC_DC_CODE(String C_DC_CODE) {
		this.C_DC_CODE = C_DC_CODE;
	}

	public Date getD_TRADE() {
		return D_TRADE;
	}

	public void setD_TRADE(Date D_TRADE) {
		this.D_TRADE = D_TRADE;
	}

	public Date getD_SETT_FACT() {
		return D_SETT_FACT;
	}

	public void setD_SETT_FACT(Date D_SETT_FACT) {
		this.D_SETT_FACT = D_SETT_FACT;
	}

	public String getC_CA_CODE_SETT() {
		return C_CA_CODE_SETT;
	}

	public void setC_CA_CODE_SETT(String C_CA_CODE_SETT) {
		this.C_CA_CODE_SETT = C_CA_CODE_SETT;
	}

	public double getN_SELL_EXT() {
		return N_SELL_EXT;
	}

	public void setN_SELL_EXT(double N_SELL_EXT) {
		this.N_SELL_EXT = N_SELL_EXT;
	}

	public double getN_SELL_PAY() {
		return N_SELL_PAY;
	}

	public void setN_SELL_PAY(double N_SELL_PAY) {
		this.N_SELL_PAY = N_SELL_PAY;
	}

	public double getN_RISK_BEF() {
		return N_RISK_BEF;
	}

	public void setN_RISK_BEF(double N_RISK_BEF) {
		this.N_RISK_BEF = N_RISK_BEF;
	}

	public double getN_RISK_IN() {
		return N_RISK_IN;
	}

	public void setN_RISK_IN(double N_RISK_IN) {
		this.N_RISK_IN = N_RISK_IN;
	}

	public double getN_SELL_IN() {
		return N_SELL_IN;
	}

	public void setN_SELL_IN(double N_SELL_IN) {
		this.N_SELL_IN = N_SELL_IN;
	}

	public double getN_RISK_SUM() {
		return N_RISK_SUM;
	}

	public void setN_RISK_SUM(double N_RISK_SUM) {
		this.N_RISK_SUM = N_RISK_SUM;
	}

	public double getN_SELL_CASH() {
		return N_SELL_CASH;
	}

	public void setN_SELL_CASH(double N_SELL_CASH) {
		this.N_SELL_CASH = N_SELL_CASH;
	}

	public double getN_SELL_SUM() {
		return N_SELL_SUM;
	}

	public void setN_SELL_SUM(double N_SELL_SUM) {
		this.N_SELL_SUM = N_SELL_SUM;
	}

	public double getN_RISK_PAY() {
		return N_RISK_PAY;
	}

	public void setN_RISK_PAY(double N_RISK_PAY) {
		this.N_RISK_PAY = N_RISK_PAY;
	}

	public double getN_RISK_FEE() {
		return N_RISK_FEE;
	}

	public void setN_RISK_FEE(double N_RISK_FEE) {
		this.N_RISK_FEE = N_RISK_FEE;
	}

	public double getN_RISK_END() {
		return N_RISK_END;
	}

	public void setN_RISK_END(double N_RISK_END) {
		this.N_RISK_END = N_RISK_END;
	}
}
