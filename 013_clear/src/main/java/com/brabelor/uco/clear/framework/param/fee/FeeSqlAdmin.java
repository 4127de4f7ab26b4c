/*
 * Builds Oracle CASE fragments that compute an N_FEE column from a fee parameter row and a trade
 * row. The text refers to the aliases trade, Fee and SEC, so it works only inside a query that
 * joins those. buildFeeCalcSql clamps rate-based fees to their bounds; buildFeeMXHZCalcSql only
 * rounds them.
 */
package com.brabelor.uco.clear.framework.param.fee;

/**
 * <p>
 * 费用计算sql管理类
 * </p>
 */
public class FeeSqlAdmin {

	public String buildFeeCalcSql() {
		StringBuffer buf = new StringBuffer();

		buf.append("CASE WHEN C_DV_RATE_TYPE_TD = 'RTT_FIX_FEE' THEN ");
		buf.append(" N_RATE_VALUE ");
		buf.append(" WHEN C_DV_RATE_TYPE_TD ='RTT_FIX_RATE' ");
		buf.append(" AND C_DV_CALC_MARK='CM_MONEY' THEN ");
		// A zero bound is decoded to the computed fee itself, so the comparison fails and that
		// bound is ignored. Example: money 1000.004 rounds to 1000.00, and at rate 0.001 gives
		// 1.00, capped to 0.80 by a 0.80 max.
		buf.append(" (CASE WHEN (ROUND(trade.N_TD_MONEY, 2) * Fee.N_RATE_VALUE) > ");
		buf.append(" DECODE(N_MAX_VALUE,0,(ROUND(trade.N_TD_MONEY, 2) * Fee.N_RATE_VALUE ),N_MAX_VALUE) THEN ");
		buf.append(" N_MAX_VALUE WHEN (ROUND(trade.N_TD_MONEY, 2) * Fee.N_RATE_VALUE) <");
		buf.append(" DECODE(N_MIN_VALUE,0,(ROUND(trade.N_TD_MONEY, 2) * Fee.N_RATE_VALUE ),N_MIN_VALUE) THEN ");
		buf.append(" N_MIN_VALUE ELSE (ROUND(trade.N_TD_MONEY, 2) * Fee.N_RATE_VALUE ) END ) ");
		buf.append(" WHEN C_DV_RATE_TYPE_TD ='RTT_FIX_RATE' ");
		buf.append(" AND C_DV_CALC_MARK='CM_AMT' THEN ");
		buf.append(" (CASE WHEN (ROUND(trade.N_TD_AMOUNT, 2) * Fee.N_RATE_VALUE * NVL(SEC.N_FV_ISSUE,1)) > ");
		buf.append(" DECODE(N_MAX_VALUE,0,(ROUND(trade.N_TD_AMOUNT, 2) * Fee.N_RATE_VALUE * NVL(SEC.N_FV_ISSUE,1) ),N_MAX_VALUE) THEN ");
		buf.append(" N_MAX_VALUE WHEN (ROUND(trade.N_TD_AMOUNT, 2) * Fee.N_RATE_VALUE * NVL(SEC.N_FV_ISSUE,1)) <");
		buf.append(" DECODE(N_MIN_VALUE,0,(ROUND(trade.N_TD_AMOUNT, 2) * Fee.N_RATE_VALUE * NVL(SEC.N_FV_ISSUE,1) ),N_MIN_VALUE) THEN "); 
		buf.append(" N_MIN_VALUE ELSE (ROUND(trade.N_TD_AMOUNT, 2) * Fee.N_RATE_VALUE * NVL(SEC.N_FV_ISSUE,1)) END ) ");
		// Other rate types use N_RATE_VALUE as a threshold: money or amount above it yields the
		// max value, at or below it the min value. Any other calc mark decodes to null and gives
		// 0.
		buf.append(" ELSE (CASE WHEN ");
		buf.append(" DECODE(C_DV_CALC_MARK,'CM_MONEY',N_TD_MONEY,");// 根据计算方式取对应维度的参数值
		buf.append(" 'CM_AMT',N_TD_AMOUNT)");
		buf.append(" > N_RATE_VALUE THEN N_MAX_VALUE ");
		buf.append(" WHEN DECODE(C_DV_CALC_MARK,'CM_MONEY',N_TD_MONEY,");
		buf.append(" 'CM_AMT',N_TD_AMOUNT) ");
		buf.append(" <= N_RATE_VALUE THEN N_MIN_VALUE ELSE 0 END) ");
		buf.append(" END AS N_FEE ");

		return buf.toString();

	}
	public String buildFeeMXHZCalcSql() {
		StringBuffer buf = new StringBuffer();

		// Same branches without bounds, each rounded to two places; the final branch returns the
		// rounded money or amount itself.
		buf.append("CASE WHEN C_DV_RATE_TYPE_TD = 'RTT_FIX_FEE' THEN ");
		buf.append(" N_RATE_VALUE ");
		buf.append(" WHEN C_DV_RATE_TYPE_TD ='RTT_FIX_RATE' ");
		buf.append(" AND C_DV_CALC_MARK='CM_MONEY' THEN ");
		buf.append(" ROUND(ROUND(trade.N_TD_MONEY, 2) * Fee.N_RATE_VALUE,2) ");
		buf.append(" WHEN C_DV_RATE_TYPE_TD ='RTT_FIX_RATE' ");
		buf.append(" AND C_DV_CALC_MARK='CM_AMT' THEN ");
		buf.append(" ROUND(ROUND(trade.N_TD_AMOUNT, 2) * Fee.N_RATE_VALUE * NVL(SEC.N_FV_ISSUE,1),2) ");
		buf.append(" ELSE ROUND(DECODE(C_DV_CALC_MARK,'CM_MONEY',N_TD_MONEY,");// 根据计算方式取对应维度的参数值
		buf.append(" 'CM_AMT',N_TD_AMOUNT),2) ");
		buf.append(" END AS N_FEE ");

		return buf.toString();

	}

}
