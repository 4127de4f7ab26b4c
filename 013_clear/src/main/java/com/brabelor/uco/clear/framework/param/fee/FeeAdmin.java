/*
 * Computes one trade fee from a fee rule. It takes a base from either the money or the amount,
 * applies the formula chosen by the rule's rate type, clamps the result to the rule's nonzero
 * minimum and maximum, and rounds it to two decimals. For repo varieties priced on face value, the
 * base is replaced by the summed quantity of the trade's underlyings.
 */
package com.brabelor.uco.clear.framework.param.fee;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.YssD;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.support.comm.pojo.ApiTrade;
import com.brabelor.uco.support.comm.pojo.TdFee;
import com.brabelor.uco.support.comm.pojo.Underlyings;

import java.math.BigDecimal;
import java.util.List;

public class FeeAdmin {
	private Logger logger = LogManager.getLogger(this.getClass());
	//判数标识
	private final String MARK_M = "CM_MONEY";
	//费用参照类型
	private final String RATE_FIX_FEE = "RTT_FIX_FEE";
	private final String RATE_FIX_RATE = "RTT_FIX_RATE";
	private final String RATE_FIX_MONEY = "RTT_SPLIT_MONEY";
	private final String RATE_FLOAT_RATE = "RTT_FLOAT_RATE";

	public BigDecimal getFee(TdFee fee,double money,double amount,ApiTrade apiTrade ,String secVarCode){
		BigDecimal nMarkValue = BigDecimal.ZERO;//得到判数标识改的值
		BigDecimal nFeeValue = BigDecimal.ZERO;//得到费用
		// The base is money only when the calc mark is CM_MONEY; any other mark, CM_FV included,
		// uses amount. new BigDecimal(double) keeps the double's exact binary value, which is why
		// the base is rounded before any formula.
		nMarkValue = new BigDecimal(MARK_M.equals(fee.getC_DV_CALC_MARK())?money:amount);
        //判数标识用标准保留小数位
		nMarkValue = YssD.roundD(nMarkValue,2);
		if(RATE_FIX_FEE.equals(fee.getC_DV_RATE_TYPE_TD())){//固定费用
			nFeeValue = fee.getN_RATE_VALUE();
		}else if(RATE_FIX_RATE.equals(fee.getC_DV_RATE_TYPE_TD())){//固定比例
			nFeeValue = YssD.mulD(nMarkValue, fee.getN_RATE_VALUE());
			//若为质押式回购和买断式回购且判数标识为市值，则质押券面总额*固定比例
			if (secVarCode.contains("HG_MDS") && "CM_FV".equals(fee.getC_DV_CALC_MARK())) {
				nFeeValue = YssD.mulD(sumPledgeMoney(apiTrade), fee.getN_RATE_VALUE());
			}
		}else if(RATE_FIX_MONEY.equals(fee.getC_DV_RATE_TYPE_TD())){//固定保底金额
			//若小于保底金额
			nFeeValue = nMarkValue.compareTo(fee.getN_RATE_VALUE())==-1?fee.getN_MIN_VALUE():fee.getN_MAX_VALUE();
		}else if(RATE_FLOAT_RATE.equals(fee.getC_DV_RATE_TYPE_TD())){//浮动费率
			nFeeValue = YssD.mulD(nMarkValue, fee.getN_RATE_VALUE());
		}
		//费用最小值与费用比较 取其大者
		if(fee.getN_MIN_VALUE().compareTo(BigDecimal.ZERO)!=0){
			nFeeValue = nFeeValue.compareTo(fee.getN_MIN_VALUE())==-1?fee.getN_MIN_VALUE():nFeeValue;
		}
		//费用最大值与费用比较 取其小者
		if(fee.getN_MAX_VALUE().compareTo(BigDecimal.ZERO)!=0){
			nFeeValue = nFeeValue.compareTo(fee.getN_MAX_VALUE())==1?fee.getN_MAX_VALUE():nFeeValue;
		}
		
		nFeeValue = YssD.roundD(nFeeValue, 2);
		return nFeeValue;
	}
	
	/**
	 * Sums C_UnQty over the underlyings and returns zero for a null or empty list; if a read or
	 * conversion throws, the error is logged and the total reached so far is returned.
	 */
	private BigDecimal sumPledgeMoney(ApiTrade apiTrade) {
		BigDecimal moneyBigDecimal = BigDecimal.ZERO;
		try {
			List<Underlyings> pledgeList = apiTrade.getUnderlyings();
			if (pledgeList != null && !pledgeList.isEmpty()) {
				for (Underlyings pledge : pledgeList) {
					moneyBigDecimal = YssD.addD(YssFun.toDecimal(pledge.getC_UnQty()), moneyBigDecimal);
				}
				return moneyBigDecimal;
			}
		} catch (Exception e) {
			logger.log("计算质押券券面总额时失败!", e);
		}
		return moneyBigDecimal;
	}

}
