/*
 * Computes a TradeCommPojo for one trade commission record. getTradeCommon wraps the TradeComm and
 * fills in the exchange-fee, payable-commission and commission amounts from calc_JYJ, calc_YFYJ
 * and calc_YJ. As written, calc_JYJ and calc_YJ return zero. calc_YFYJ picks its calculation path
 * from two fields together: the settlement sub-parameter C_DV_COMM_SETT and the commission
 * calculation mode C_DV_COMM_CAL.
 */
package com.brabelor.uco.clear.framework.param.comm;

import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.uco.support.comm.pojo.TradeComm;

import java.math.BigDecimal;

/**
 * 证券交易费用计算<br>
 * 业务修改层面：<br>
 * 交易佣金更改的层面：1.按费计佣金 2.按费率计算佣金<br>
 * 3.参照<br>
 * 
 *
 */
public class CommAdmin {

	private final String ACC_MODE_NP_ADDTAX = "NP_ADDTAX"; // 单价含费用，且含印花税

	private final String ACC_MODE_FULL_FARE = "FULL_FARE"; // 全价含费用，不含印花税

	private final String ACC_MODE_NET_PRICE = "NET_PRICE"; // 单价不含费用，不含印花税

	private final String ACC_MODE_MON_VALUE = "MON_VALUE"; // 按笔金额

	private final String ACC_MODE_TRA_VALUE = "TRA_VALUE"; // 按股数

	private final String ACC_MODE_DEL_VALUE = "DEL_VALUE"; // 按张数

	// 按金额计算费用
	private final String CHG_TYPE_FIX = "CHGT_FIX";

	private final String COMM_YJ = "COMM_YJ"; // 按佣金收/付款

	private final String COMM_YJ_FEE = "COMM_YJ_FEE"; // 按佣金加费用收/付款

	private final String COMM_YJ_FEE_ALL = "COMM_YJ_FEE_ALL"; // 按佣金加费用全部收/付款

	// 子参数
	private final String COMM_SETT_MRJS = "CSF_MRJS";

	private final String COMM_SETT_FMRJS = "CSF_FMRJS"; // CSF_FMRJS 非日结-佣金收付款

	private final String COMM_SETT_FMRJS_KFY = "CSF_FMRJS_KFY"; // CSF_FMRJS_KFY 非日结-佣金收付款-扣费用

	/**
	 * 获取本地交易佣金
	 * @param comm
	 * @return
	 * @throws ServiceException
	 */
	public TradeCommPojo getTradeCommon(TradeComm comm)
			throws ServiceException {
		// The pojo keeps the source TradeComm, so callers can read the input alongside the three
		// computed amounts.
		TradeCommPojo commPojo = new TradeCommPojo(comm);

		commPojo.setN_Comm_JYJ(calc_JYJ(comm));
		commPojo.setN_Comm_YFYJ(calc_YFYJ(comm));
		commPojo.setN_Comm_YJ(calc_YJ(comm));
		return commPojo;
	}

	/**
	 * 应付佣金计算
	 * @param comm
	 * @return
	 * @throws ServiceException
	 */
	public BigDecimal calc_YFYJ(TradeComm comm) throws ServiceException {
		BigDecimal yfyjValue = BigDecimal.ZERO;

		// CSF_MRJS gives zero whatever C_DV_COMM_CAL holds.
		if (COMM_SETT_MRJS.equals(comm.getC_DV_COMM_SETT())) {
			yfyjValue = BigDecimal.ZERO;
		} else if (COMM_SETT_FMRJS.equals(comm.getC_DV_COMM_SETT())
				&& COMM_YJ.equals(comm.getC_DV_COMM_CAL())) {
			// CSF_FMRJS goes through yj_Start with each of the three modes COMM_YJ, COMM_YJ_FEE
			// and COMM_YJ_FEE_ALL.
			yfyjValue = yj_Start(comm);
		} else if (COMM_SETT_FMRJS.equals(comm.getC_DV_COMM_SETT())
				&& COMM_YJ_FEE.equals(comm.getC_DV_COMM_CAL())) {
			yfyjValue = yj_Start(comm);
		} else if (COMM_SETT_FMRJS.equals(comm.getC_DV_COMM_SETT())
				&& COMM_YJ_FEE_ALL.equals(comm.getC_DV_COMM_CAL())) {
			yfyjValue = yj_Start(comm);
		} else if (COMM_SETT_FMRJS_KFY.equals(comm.getC_DV_COMM_SETT())
				&& COMM_YJ.equals(comm.getC_DV_COMM_CAL())) {
			// Under CSF_FMRJS_KFY, only plain COMM_YJ uses yj_Start; the two fee-inclusive modes
			// below switch to yj_Start_Kfy.
			yfyjValue = yj_Start(comm);
		} else if (COMM_SETT_FMRJS_KFY.equals(comm.getC_DV_COMM_SETT())
				&& COMM_YJ_FEE.equals(comm.getC_DV_COMM_CAL())) {
			yfyjValue = yj_Start_Kfy(comm);
		} else if (COMM_SETT_FMRJS_KFY.equals(comm.getC_DV_COMM_SETT())
				&& COMM_YJ_FEE_ALL.equals(comm.getC_DV_COMM_CAL())) {
			yfyjValue = yj_Start_Kfy(comm);
		}

		// Any other pair of values, including null fields, matches no branch and returns the
		// starting zero. Because equals is called on the constants, null fields never throw here.
		return yfyjValue;
	}

	private BigDecimal yj_Start(TradeComm comm) {
		return null;
	}

	private BigDecimal yj_Start_Kfy(TradeComm comm) {

		return null;
	}

	private BigDecimal yj_Start_Ot(TradeComm comm) {

		return null;
	}

	private BigDecimal yj_JZJE() {
		return BigDecimal.ZERO;
	}

	/**
	 * 交易经手费计算
	 *
	 * @param comm
	 * @return
	 * @throws ServiceException
	 */
	public BigDecimal calc_JYJ(TradeComm comm) throws ServiceException {
		return BigDecimal.ZERO;
	}

	/**
	 * 佣金计算
	 *
	 * @param comm
	 * @return
	 * @throws ServiceException
	 */
	public BigDecimal calc_YJ(TradeComm comm) throws ServiceException {
		return BigDecimal.ZERO;
	}

}
