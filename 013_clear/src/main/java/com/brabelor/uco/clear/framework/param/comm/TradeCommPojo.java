package com.brabelor.uco.clear.framework.param.comm;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.uco.support.comm.pojo.TradeComm;

import java.math.BigDecimal;

/**
 * 佣金
 * 
 *
 */
public class TradeCommPojo extends BasePojo {

	private static final long serialVersionUID = 7300994996863639223L;
	
	/**
	 * Keeps the source parameters that the three amounts below were worked out from.
	 */
	private TradeComm tradeComm  = null;
	
	/**
	 * Each amount starts at ZERO rather than null, so a value that is never set reads as zero.
	 */
	private BigDecimal n_Comm_JYJ = BigDecimal.ZERO;//交易所经手费
	
	private BigDecimal n_Comm_YJ = BigDecimal.ZERO;//佣金
	
	private BigDecimal n_Comm_YFYJ = BigDecimal.ZERO;//应付佣金
	
	/**
	 * 构造
	 * @param tradeComm
	 */
	public TradeCommPojo(TradeComm tradeComm) {
		super();
		this.tradeComm = tradeComm;
	}

	/**
	 * @return the n_Comm_YFYJ
	 */
	public BigDecimal getN_Comm_YFYJ() {
		return n_Comm_YFYJ;
	}

	/**
	 * @param nCommYFYJ the n_Comm_YFYJ to set
	 */
	public void setN_Comm_YFYJ(BigDecimal nCommYFYJ) {
		n_Comm_YFYJ = nCommYFYJ;
	}

	/**
	 * @return the n_Comm_JYJ
	 */
	public BigDecimal getN_Comm_JYJ() {
		return n_Comm_JYJ;
	}

	/**
	 * @param nCommJYJ the n_Comm_JYJ to set
	 */
	public void setN_Comm_JYJ(BigDecimal nCommJYJ) {
		n_Comm_JYJ = nCommJYJ;
	}

	/**
	 * @return the n_Comm_YJ
	 */
	public BigDecimal getN_Comm_YJ() {
		return n_Comm_YJ;
	}

	/**
	 * @param nCommYJ the n_Comm_YJ to set
	 */
	public void setN_Comm_YJ(BigDecimal nCommYJ) {
		n_Comm_YJ = nCommYJ;
	}

	/**
	 * @return the tradeComm
	 */
	public TradeComm getTradeComm() {
		return tradeComm;
	}

	/**
	 * @param tradeComm the tradeComm to set
	 */
	public void setTradeComm(TradeComm tradeComm) {
		this.tradeComm = tradeComm;
	}

	

}
