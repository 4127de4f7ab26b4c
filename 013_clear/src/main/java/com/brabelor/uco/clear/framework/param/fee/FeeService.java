/*
 * Turns fee parameters into per-trade fee amounts and also supplies SQL fee expressions. Each
 * getFeeList variant does the same steps. It fetches the fee parameters valid on the date from
 * ITdFeeDataService and drops fee codes according to the trade's clearing-house name. It prices
 * each remaining fee with FeeAdmin or a flat min/max value, then appends one IvtTradeFee per kept
 * fee to the caller's list. The eight-argument variant also loads the dated ratio formulas once
 * per call, so ZQL_JSDLYJ can take a banded rate. The SQL builders delegate to FeeSqlAdmin.
 */
package com.brabelor.uco.clear.framework.param.fee;

import com.brabelor.data.ac.ivttradefee.pojo.IvtTradeFee;
import com.brabelor.dayf.act.consts.FeeConsts;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.para.ao.ratioformula.pojo.RatioFormula;
import com.brabelor.para.ao.ratioformula.service.IRatioFormulaService;
import com.brabelor.para.ao.ratioinfo.pojo.RatioInfo;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.support.comm.pojo.ApiTrade;
import com.brabelor.uco.support.comm.pojo.TdFee;

import dataservice.service.IFeeDataIntService;
import dataservice.service.ITdFeeDataService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class FeeService implements IFeeDataIntService {
	protected Logger logger = LogManager.getLogger(this.getClass());

	public String buildFeeSql() throws Exception {
		FeeSqlAdmin admin = new FeeSqlAdmin();
		return admin.buildFeeCalcSql();
	}

	public void buildDataToTempTable(BaseModel model) throws Exception {
		FeeBuilderAdmin builder = new FeeBuilderAdmin(model);
		builder.buildDataToTempTable();
	}

	/**
	 * 计算费用
	 *
	 * @param fee
	 *            TdFee
	 * @param date
	 *            Date
	 * @param money
	 *            double
	 * @param amount
	 *            double
	 * @return BigDecimal
	 * @throws ServiceException
	 */
	public BigDecimal getFee(TdFee fee, Date date, double money, double amount) throws ServiceException {
		// Looks up the one parameter that matches the request on the date. When one is found, its
		// code is written back into the caller's fee object and the amount is computed with no
		// trade or security variety. When none matches, the result is zero rather than null.
		ITdFeeDataService idFeeService = (ITdFeeDataService) YssServiceFactory.getInstance()
				.createService(ITdFeeDataService.class);
		TdFee tdFee = idFeeService.getFee(fee, date);
		if (tdFee != null) {
			fee.setC_FEE_CODE(tdFee.getC_FEE_CODE());
			FeeAdmin admin = new FeeAdmin();

			return admin.getFee(tdFee, money, amount, null, null);
		} else {
			return BigDecimal.ZERO;
		}

	}

	/**
	 * These interface members have fixed results: every getter returns null and setMenuId stores
	 * nothing.
	 */
	public <K extends BasePojo> K getDataByCode(String dataCode) throws ServiceException {
		return null;
	}

	public <K extends BasePojo> List<K> getDataList() throws ServiceException {
		return null;
	}

	public QueryRes getDataListRes() throws ServiceException {
		return null;
	}

	public String getMenuId() {
		return null;
	}

	public void setMenuId(String menuId) {

	}

	public void getFeeList(TdFee fee, List<IvtTradeFee> ivtTradeFeeList, ApiTrade apiTrade, Date date, double money,
			double amount, double mzMoney, String secVarCode) throws ServiceException {
		ITdFeeDataService idFeeService = (ITdFeeDataService) YssServiceFactory.getInstance()
				.createService(ITdFeeDataService.class);
		// Stays null when no fees are found; the ZQL_JSDLYJ branch below checks for null before
		// using it.
		HashMap<String,RatioFormula> ratioFormulaMap=null;
		List<TdFee> tdFeeList = idFeeService.getFeeListAPI(fee, date);
		//有相关费用获取参数，从参数模块获取一次
		if(tdFeeList!=null&&!tdFeeList.isEmpty()) {
			ratioFormulaMap=getFormulaInfo(date);
		}
		IvtTradeFee ivtTradeFee = null;
		if (tdFeeList == null || tdFeeList.size() == 0) {
			return;
		}

		boolean isSqsFlag = false;
		// apiTrade must be non-null. The flag is set only when the trimmed counterparty clearing
		// name equals the fixed clearing-house literal; a null or blank name leaves it false.
		if (!StringUtil.IsNullOrEmptyT(apiTrade.getC_BBdCstName())&&"上海清算所".equals(apiTrade.getC_BBdCstName().trim())) {
			isSqsFlag = true;
		}
		for (TdFee tdfee : tdFeeList) {
			//只有上海清算所本币交易数据才取上清所费用，自动费用
			if(isSqsFlag) {
				// This is a whitelist: on that clearing house only these four codes are kept.
				if (!tdfee.getC_FEE_CODE().equals(FeeConsts.ZQ_JSFWF_SQS) && 
						!tdfee.getC_FEE_CODE().equals(FeeConsts.ZQL_JYSXF_HG)&&
						!tdfee.getC_FEE_CODE().equals(FeeConsts.ZQL_JYSXF)&&
						!tdfee.getC_FEE_CODE().equals(FeeConsts.ZQL_JSFWF_SQS_HG))
					continue;
			}
			//非上海清算所本币自动费用，不取上清所费用自动费用，
			if(!isSqsFlag) {
				// Off that clearing house this is also a whitelist of four codes.
				if (!tdfee.getC_FEE_CODE().equals(FeeConsts.ZQ_JSFWF) && 
						!tdfee.getC_FEE_CODE().equals(FeeConsts.ZQ_JYSXF)&&
						!tdfee.getC_FEE_CODE().equals(FeeConsts.ZQL_JYSXF_HG)&&
						!tdfee.getC_FEE_CODE().equals(FeeConsts.ZQL_JSFWF_HG)) {
					continue;
				}
				//非上海清算所交易日，不取上清所的非自动费用
				else if(tdfee.getC_FEE_CODE().equals(FeeConsts.ZQL_JSFWF_SQS_HG)||tdfee.getC_FEE_CODE().equals(FeeConsts.ZQ_JYSXF_SQS)||tdfee.getC_FEE_CODE().equals(FeeConsts.ZQL_JSFWF_SQS))
					continue;
			}
			ivtTradeFee = new IvtTradeFee();
			// 面额按本费用取下限或上限，不影响后面的费用
			double feeMzMoney = mzMoney;
			// ZQL_JSDLYJ 费用按比率参数取费率
			if("ZQL_JSDLYJ".equals(tdfee.getC_FEE_CODE())) {
				//如果当天费用计算参数设置有值，则取对应的参数值，限制费用大小
				if(ratioFormulaMap!=null&&ratioFormulaMap.containsKey(tdfee.getC_DESC())) {
					// The formula is looked up by the fee's C_DESC, so that field must hold a
					// formula code.
					List<RatioInfo> ratioInfoList=ratioFormulaMap.get(tdfee.getC_DESC()).getRatioList();
					if(ratioInfoList!=null&&ratioInfoList.size()>0) {
						int size=ratioInfoList.size();
						BigDecimal minValue=BigDecimal.ZERO;
						BigDecimal maxValue=BigDecimal.ZERO;
						// The size check above guarantees a non-empty list, which getValue needs.
						// minValue is the lowest lower limit and maxValue the highest upper limit
						// over all bands.
						minValue=getValue(ratioInfoList,"MIN");
						maxValue=getValue(ratioInfoList,"MAX");
						/**如果实际交易金额小于下限则取下限，并且所得费率取最小费率
						 * 如果交易金额大于上限，则取上限，所得费率为最大费率
						*/
						if(feeMzMoney<minValue.doubleValue()) {
							feeMzMoney=minValue.doubleValue();
							tdfee.setN_RATE_VALUE(getRateFromFormula(ratioInfoList,feeMzMoney,"MIN"));
						}else if(feeMzMoney>maxValue.doubleValue()){
							feeMzMoney=maxValue.doubleValue();
							// At the top clamp the value equals the highest upper limit, which no
							// band matches under the half-open test below, so this rate is kept.
							// Example: bands [0,100) at 0.1% and [100,500) at 0.2%; a face amount
							// of 700 clamps to 500 and keeps 0.2%.
							tdfee.setN_RATE_VALUE(getRateFromFormula(ratioInfoList,feeMzMoney,"MAX"));
						}
						/**
						 *费率参数里取费率大小 
						*/
						while(size-->0) {
							// Bands are half-open [lower, upper). The scan runs from the end, so
							// if bands overlap, the lowest-indexed match is set last and wins. The
							// rate is set on the TdFee object held in the service's list.
							RatioInfo ratioInfo=ratioInfoList.get(size);
							if(feeMzMoney>=ratioInfo.getN_LOWER_LIMIT().doubleValue()&&
									feeMzMoney<ratioInfo.getN_UPPER_LIMIT().doubleValue())
								tdfee.setN_RATE_VALUE(ratioInfo.getN_RATIO());
						}
					}
				}
				
			}
			
			// CM_FV fees are priced on face amount. The replacement applies to this fee only.
			double feeAmount = amount;
			// C_DV_CALC_MARK must be non-null here. For ZQL_JSDLYJ, the value passed on is the
			// clamped face amount.
			if (tdfee.getC_DV_CALC_MARK().equals("CM_FV")) {
				feeAmount = feeMzMoney;
			}
			ivtTradeFee.setC_FEE_CODE(tdfee.getC_FEE_CODE());
			FeeAdmin admin = new FeeAdmin();

			// For varieties whose code contains HG_ZYS, these two codes bypass FeeAdmin. More than
			// one underlying takes the parameter's max value, otherwise its min value, as a flat
			// fee.
			if (fee.getC_SEC_VAR_CODE().contains("HG_ZYS")
					&& (tdfee.getC_FEE_CODE().equals(FeeConsts.ZQL_JSFWF_HG)
					|| tdfee.getC_FEE_CODE().equals(FeeConsts.ZQL_JSFWF_SQS_HG))) 
			{
				if(apiTrade.getUnderlyings()!=null && apiTrade.getUnderlyings().size()>1)
				{
					ivtTradeFee.setN_FEE_MONEY(tdfee.getN_MAX_VALUE().toString());
				}
				else
				{
					ivtTradeFee.setN_FEE_MONEY(tdfee.getN_MIN_VALUE().toString());
				}
			}
			else
			{
				ivtTradeFee.setN_FEE_MONEY(String.valueOf(admin.getFee(tdfee, money, feeAmount, apiTrade, secVarCode)));
			}

			// The exec id ties each fee row to its trade. Rows are appended to the caller's list,
			// which must be non-null.
			ivtTradeFee.setC_IDEN_RELA(apiTrade.getC_ExecID());

			ivtTradeFeeList.add(ivtTradeFee);
		}
	}
	
	/**
	 * 根据比率参数获取费率
	 * @param ratioInfoList
	 * @param mzMoney 实际交易面额
	 * @param comp  取值类型
	 * @return BigDecimal 费率
	 */
	private BigDecimal getRateFromFormula(List<RatioInfo> ratioInfoList,double mzMoney,String comp) {
		
		// Returns the ratio of the band whose lower limit (MIN) or upper limit (any other comp)
		// equals mzMoney exactly, compared as doubles. With several matches the lowest index wins,
		// and with none the result is zero. Callers pass a value taken from a band limit, so a
		// match exists.
		BigDecimal rate=BigDecimal.ZERO;
		int size=ratioInfoList.size();
		if(comp.equals("MIN")) {
			while(size-->0) {
			
				if(mzMoney==ratioInfoList.get(size).getN_LOWER_LIMIT().doubleValue())
					rate=ratioInfoList.get(size).getN_RATIO();
			}
			return rate;
		}else {
			while(size-->0) {
		
				if(mzMoney==ratioInfoList.get(size).getN_UPPER_LIMIT().doubleValue())
					rate=ratioInfoList.get(size).getN_RATIO();
			}
			
			return rate;
		}
		
		
	}
	/**根据参数具体设置取最大（或最小）值
	 * @param ratioInfoList
	 * @param comp 取值类型
	 * @return
	 */
	private BigDecimal getValue(List<RatioInfo> ratioInfoList,String comp){
		// Works on a copy, so removing the seed leaves the caller's list intact. The first band
		// seeds the result and the rest are scanned. Example: lower limits 100, 0, 500 seed at 100
		// and end at 0. An empty list throws on get(0).
		List<RatioInfo> newList=new ArrayList<RatioInfo>();
		newList.addAll(ratioInfoList);
		RatioInfo ratioInfo=newList.get(0);
		BigDecimal value=BigDecimal.ZERO;
		
		if(comp.equals("MIN"))
			value=ratioInfo.getN_LOWER_LIMIT();
		else
			value=ratioInfo.getN_UPPER_LIMIT();
		newList.remove(ratioInfo);
		int size=newList.size();
		if(comp.equals("MIN")) {
			while(size-->0) {
			
				RatioInfo ratio=newList.get(size);
				if(value.compareTo(ratio.getN_LOWER_LIMIT())==1) 
					value=ratio.getN_LOWER_LIMIT();
			}
			return value;
		}else {
			
			while(size-->0) {
				RatioInfo ratio=newList.get(size);
				if(value.compareTo(ratio.getN_UPPER_LIMIT())==-1) 
					value=ratio.getN_UPPER_LIMIT();
			}
			
			return value;
		}
			
	}

	/** 获取比率参数设置
	 * @param date
	 * @return  
	 * <公式代码,比率参数设置>
	 */
	public HashMap<String,RatioFormula> getFormulaInfo(Date date) {
		// Returns the formulas valid on the date, keyed by C_FORMULA_CODE, and never returns null.
		// The scan runs backward, so a duplicate code keeps the entry nearest the front of the
		// list. Any exception is logged and the map built so far is returned, empty or partial.
		List<BasePojo> formulaList=null;
		IRatioFormulaService formulaService=(IRatioFormulaService) YssServiceFactory.getInstance().createService(IRatioFormulaService.class);
		HashMap<String,Object> paraMap=new HashMap<String,Object>();
		HashMap<String,RatioFormula> ratioFormulaMap=new HashMap<String,RatioFormula>();
		paraMap.put("D_DATE", date);
		try {
		formulaList=formulaService.getAllRatioFormulaByDate(paraMap);
		if(formulaList!=null&&!formulaList.isEmpty()) {
			int size=formulaList.size();
			while(size-->0) {
				RatioFormula ratioFormula=(RatioFormula) formulaList.get(size);
				ratioFormulaMap.put(ratioFormula.getC_FORMULA_CODE(), ratioFormula);
				
			}
			return ratioFormulaMap;
		}
		}catch(Exception e) {
			logger.log("获取比率公式设置失败!",e);
		}
		return ratioFormulaMap;
		
		
	}

	public String buildFeeMXHZSql() throws Exception {
		FeeSqlAdmin admin = new FeeSqlAdmin();
		return admin.buildFeeMXHZCalcSql();
	}
	/**
	 * This variant has no face amount and no ratio bands. It reads getFeeList instead of
	 * getFeeListAPI and filters by blacklist; ZQL_JYSXF_HG is dropped under both flags, and every
	 * kept fee is priced on the raw amount.
	 */
	public void getFeeList(TdFee fee, List<IvtTradeFee> ivtTradeFeeList, ApiTrade apiTrade, Date date, double money,
			double amount, String secVarCode) throws ServiceException {
		ITdFeeDataService idFeeService = (ITdFeeDataService) YssServiceFactory.getInstance()
				.createService(ITdFeeDataService.class);
		List<TdFee> tdFeeList = idFeeService.getFeeList(fee, date);
		IvtTradeFee ivtTradeFee = null;
		if (tdFeeList == null || tdFeeList.size() == 0) {
			return;
		}

		boolean isSqsFlag = false;
		if (!StringUtil.IsNullOrEmptyT(apiTrade.getC_BBdCstName())&&"上海清算所".equals(apiTrade.getC_BBdCstName().trim())) {
			isSqsFlag = true;
		}
		for (TdFee tdfee : tdFeeList) {
			if(isSqsFlag) {
				if (tdfee.getC_FEE_CODE().equals(FeeConsts.ZQL_JSFWF_HG)||
						FeeConsts.ZQ_JYSXF_SQS.equals(tdfee.getC_FEE_CODE())||
						tdfee.getC_FEE_CODE().equals(FeeConsts.ZQL_JSFWF_SQS)||
						tdfee.getC_FEE_CODE().equals(FeeConsts.ZQL_JSFWF_SQS_HG)||
						tdfee.getC_FEE_CODE().equals(FeeConsts.ZQL_JYSXF_HG))
					continue;
			}
			if(!isSqsFlag) {
				if (tdfee.getC_FEE_CODE().equals(FeeConsts.ZQL_JSFWF_SQS_HG)||
						tdfee.getC_FEE_CODE().equals(FeeConsts.ZQ_JYSXF_SQS)||
						tdfee.getC_FEE_CODE().equals(FeeConsts.ZQL_JSFWF_SQS)||
						tdfee.getC_FEE_CODE().equals(FeeConsts.ZQL_JSFWF_HG)||
						tdfee.getC_FEE_CODE().equals(FeeConsts.ZQL_JYSXF_HG))
					continue;
			}

			ivtTradeFee = new IvtTradeFee();
			ivtTradeFee.setC_FEE_CODE(tdfee.getC_FEE_CODE());
			FeeAdmin admin = new FeeAdmin();

			// Here the variety must equal HG_ZYS exactly, and the flat min/max applies to the
			// ZQ_JSFWF codes.
			if (fee.getC_SEC_VAR_CODE().equals("HG_ZYS")
					&& (tdfee.getC_FEE_CODE().equals(FeeConsts.ZQ_JSFWF)
					|| tdfee.getC_FEE_CODE().equals(FeeConsts.ZQ_JSFWF_SQS))) {
				if(apiTrade.getUnderlyings()!=null && apiTrade.getUnderlyings().size()>1)
				{
					ivtTradeFee.setN_FEE_MONEY(tdfee.getN_MAX_VALUE().toString());
				}
				else
				{
					ivtTradeFee.setN_FEE_MONEY(tdfee.getN_MIN_VALUE().toString());
				}
			}
			else
			{
				ivtTradeFee.setN_FEE_MONEY(String.valueOf(admin.getFee(tdfee, money, amount, apiTrade, secVarCode)));
			}

			ivtTradeFee.setC_IDEN_RELA(apiTrade.getC_ExecID());

			ivtTradeFeeList.add(ivtTradeFee);
		}
	}

}
