/*
 * Runs asset-trade saves, updates, audits and deletes through the inherited ServiceBus while
 * keeping linked records in step: debt base-info rows, which the DAO packs from the trades for
 * DebtBaseInfoService, and fee rows, packed likewise for ZcTradeFeeService. The main write methods
 * handle those linked rows first and the trades last, except that insert reaches the base insert
 * only when no fee rows or fee ids are produced. It also builds daily security codes, prices fees
 * from configured rules, and assembles interest-plan and query results with column headers taken
 * from the application context.
 */
package com.brabelor.uco.pool.trade.assettrade.service.impl;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.mvc.pojo.sysinit.HeadKey;
import com.brabelor.mvc.returninfo.ReturnInfoGenerator;
import com.brabelor.pub.calculate.CalFee;
import com.brabelor.uco.pool.activator.PoolActivator;
import com.brabelor.uco.pool.para.tradefee.pojo.TradeFee;
import com.brabelor.uco.pool.para.tradefee.service.impl.TradeFeeService;
import com.brabelor.uco.pool.secinfo.debtinfo.service.impl.DebtBaseInfoService;
import com.brabelor.uco.pool.trade.assettrade.admin.AssetAdmin;
import com.brabelor.uco.pool.trade.assettrade.dao.AssetTradeDao;
import com.brabelor.uco.pool.trade.assettrade.dao.AssetTradeSqlBuilder;
import com.brabelor.uco.pool.trade.assettrade.pojo.AssetTrade;
import com.brabelor.uco.pool.trade.assettrade.service.IAssetTradeService;
import com.brabelor.uco.pool.trade.payinterestplan.service.impl.PayInterestPlanService;
import com.brabelor.uco.pool.trade.zctradeFee.pojo.ZcTradeFee;
import com.brabelor.uco.pool.trade.zctradeFee.service.impl.ZcTradeFeeService;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssetTradeService extends ServiceBus<AssetTradeService> implements
		IAssetTradeService {
	private AssetTradeDao serviceDao = null;
	private DebtBaseInfoService service =null;
	private ZcTradeFeeService feeService = null;
	private TradeFeeService tradeFeeservice = null;
	private PayInterestPlanService payInterestservice = null;
	private AssetAdmin admin = null;
	
	/**
	 * 构造函数
	 * 
	 * @throws Exception
	 */
	public AssetTradeService() throws Exception {
		// Any exception from the pool lookup or from the nested service constructors escapes the
		// constructor.
		this.serviceDao = new AssetTradeDao(DbPoolFactory.getInstance().getPool(), new AssetTradeSqlBuilder());
		this.service = new DebtBaseInfoService();
		this.feeService = new ZcTradeFeeService();
		this.tradeFeeservice = new TradeFeeService();
		this.payInterestservice = new PayInterestPlanService();
		this.admin = new AssetAdmin();
		// Sharing this instance as the inherited dao means the base-class CRUD calls and the extra
		// queries here use the same DAO.
		this.dao = serviceDao;
	}

	/**
	 * 查询序号
	 */
	@Override
	public String queryTdNo(String tdNo) {
		return serviceDao.queryTdNo(tdNo);
	}
	
	/**
	 * 获取证券代号
	 */
	public String querySecCode() {
		String result = "";
		String tdno = serviceDao.querySecCode();
		SimpleDateFormat formater = new SimpleDateFormat("yyyyMMdd");
		Date nowDay = new Date();
		String currentday = formater.format(nowDay);
		if (tdno != null && !"".equals(tdno.trim())) {
			// The stored code must be at least 16 characters with digits at positions 12 to 15, or
			// substring or parseInt throws; these positions match the layout built at the return:
			// four prefix characters, eight date digits, four counter digits.
			String queryDate = tdno.substring(4, 12);
			String num = tdno.substring(12, 16);
			if (currentday.equals(queryDate)) {
				// Example: a stored counter of "0041" on today's date gives nextNum 42, so the
				// result is the date, then "00", then "42".
				int nextNum = Integer.parseInt(num) + 1;
				// Only values up to 999 are padded; at 1000 or more, the counter is appended as is.
				if (nextNum < 10) {
					result = queryDate + "000" + nextNum;
				} else if (nextNum < 100 && nextNum >= 10) {
					result = queryDate + "00" + nextNum;
				} else if (nextNum < 1000 && nextNum >= 100) {
					result = queryDate + "0" + nextNum;
				} else {
					result = queryDate + nextNum;
				}
			} else {
				// A code from an earlier day restarts the counter at 0001 for today.
				result = currentday + "0001";
			}
		} else {
			result = currentday + "0001";
		}
		// The final code is "DYZC", the eight date digits, the four-digit counter, a space and
		// "COTC".
		return "DYZC" + result + " " + "COTC";
	}
	@Override
	public String insert(List<BasePojo> pojoList) {
		boolean flag = true;
		if(pojoList!=null && pojoList.size()>0){
			// Only the first element decides whether debt base info is inserted, and the cast
			// requires the list to hold AssetTrade objects.
			AssetTrade tradeObj = (AssetTrade) pojoList.get(0);
			String c_sec_code = tradeObj.getC_SEC_CODE();
			String c_dt_code = tradeObj.getC_DT_CODE();
			String sub_id = tradeObj.getC_IDEN_SUB();
			// For trade types other than ZCJY_BUY and ZCJY_WTDK that carry a sub id, an existing
			// base id for the security code blocks the debt insert.
			if(c_dt_code!=null && !"ZCJY_BUY".equals(c_dt_code) && !"ZCJY_WTDK".equals(c_dt_code)
					&& sub_id!=null && !"".equals(sub_id)){
				if(c_sec_code!=null && !"".equals(c_sec_code)){
					//新增时校验是否存在主表记录
					String id = this.serviceDao.queryBaseId(c_sec_code);
					if(id!=null && !"".equals(id)){
						//表示存在，于主表冲突，不再新增证券信息
						flag = false;
					}
				}
			}
		}
		List<BasePojo> debtList = this.serviceDao.packDebtBaseInfo(pojoList);
		if(debtList!=null && debtList.size()>0 && flag){
			this.service.insert(debtList);
		}
		
		String retInfo = "";
		List<String> cidenList = new ArrayList<String>();
		// The DAO fills cidenList as an output; its size decides the branch below.
		List<BasePojo> feebaseList  = this.serviceDao.packZcTradeFeeInfo(pojoList,cidenList);
		if(feebaseList!=null && feebaseList.size()>0){
			this.feeService.insert(feebaseList);
			// When fee rows exist, only the fees are inserted here and the saved ids are reported;
			// super.insert is not called on this branch.
			retInfo = ReturnInfoGenerator.getSaveOKStr(menuId,cidenList);
		}else if(cidenList.size()==0){	//即不存在基金信息，也不存在费用信息，保存成功！
			retInfo = super.insert(pojoList);
		}else{
			retInfo = ReturnInfoGenerator.getSaveOKStr(menuId,cidenList);
		}
		return retInfo;
	}

	@Override
	public String updateById(List<BasePojo> pojoList) {
		List<String> cidenList = new ArrayList<String>();
		if(pojoList!=null && pojoList.size()>0){
			AssetTrade tradeObj = (AssetTrade) pojoList.get(0);
			String c_dt_code = tradeObj.getC_DT_CODE();
			// Debt base info is updated only for ZCJY_BUY and ZCJY_WTDK trades, the types that
			// insert treats the other way round.
			if(c_dt_code!=null && ("ZCJY_BUY".equals(c_dt_code) || "ZCJY_WTDK".equals(c_dt_code))){
				List<BasePojo> debtList = this.serviceDao.packDebtBaseInfo(pojoList);
				if(debtList!=null && debtList.size()>0){
					this.service.updateById(debtList);
				}
			}
		}

		List<BasePojo> feebaseList  = this.serviceDao.packZcTradeFeeInfo(pojoList,cidenList);
		if(feebaseList!=null && feebaseList.size()>0){
			for(BasePojo feepojo:feebaseList){
				ZcTradeFee zcfeeObj = (ZcTradeFee) feepojo;
				// A fee row with a non-blank id is updated; one without an id is new and is
				// inserted, one row at a time.
				if(zcfeeObj.getId()!=null && !"".equals(zcfeeObj.getId().trim())){
					this.feeService.updateById(feepojo);
				}else{
					this.feeService.insert(feepojo);
				}
			}
		}
		return super.updateById(pojoList);

	}
	@Override
	public String auditById(List<BasePojo> pojoList) {
		List<String> cidenList = new ArrayList<String>();
		List<BasePojo> debtList = this.serviceDao.packDebtBaseInfo(pojoList);
		if(debtList!=null && debtList.size()>0){
			this.service.auditById(debtList);
		}
		List<BasePojo> feebaseList  = this.serviceDao.packZcTradeFeeInfo(pojoList,cidenList);
		if(feebaseList!=null && feebaseList.size()>0){
			// Fee rows are updated, not audited, during an audit; unAuditById leaves them
			// untouched.
			this.feeService.updateById(feebaseList);
		}
		return super.auditById(pojoList);
	}

	@Override
	public String unAuditById(List<BasePojo> pojoList) {
		List<BasePojo> debtList = this.serviceDao.packDebtBaseInfo(pojoList);
		if(debtList!=null && debtList.size()>0){
			this.service.unAuditById(debtList);
		}
		return super.unAuditById(pojoList);
	}

	@Override
	public String deleteById(List<BasePojo> pojoList) {
		List<String> cidenList = new ArrayList<String>();
		List<BasePojo> feebaseList  = this.serviceDao.packZcTradeFeeInfo(pojoList,cidenList);
		// Drops fee rows whose relation id is not the id of any trade in the batch, so only
		// matching fees are deleted.
		if(feebaseList!=null && feebaseList.size()>0)
		{
			// Walking backward keeps the indexes still to be checked valid after remove(i).
			for(int i = feebaseList.size() - 1;i>=0;i--){
				ZcTradeFee feeobj = (ZcTradeFee) feebaseList.get(i);
				String c_rela_id = feeobj.getC_IDEN_RELA();
				if(!containsTradeId(pojoList, c_rela_id)){
					feebaseList.remove(i);
				}
			}
		}
		// The list must be non-null and hold AssetTrade objects; interest plans for each trade are
		// deleted before its fees and the trade rows.
		for(BasePojo tradePojo:pojoList){
			AssetTrade assetObj = (AssetTrade) tradePojo;
			String assetCode = assetObj.getC_SEC_CODE();
			String tdCode = assetObj.getC_TD_NO();
			String portCode = assetObj.getC_PORT_CODE();
			String dtCode = assetObj.getC_DT_CODE();
			this.payInterestservice.deleteInterestPlans(assetCode, tdCode, portCode, dtCode);
		}
		if(feebaseList!=null && feebaseList.size()>0){
			this.feeService.deleteById(feebaseList);
		}
		return super.deleteById(pojoList);
	}

	private boolean containsTradeId(List<BasePojo> pojoList, String relaId) {
		for(BasePojo tradePojo:pojoList){
			// A trade with a null id throws NullPointerException here; a null relaId simply never
			// matches.
			if(((AssetTrade) tradePojo).getId().equals(relaId)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 获取证券代码
	 */
	@Override
	public List<BasePojo> getsec_code(String no) {
		return serviceDao.getC_SEC_CODE(no);
	}

	/**
	 * 冻结
	 */
	@Override
	public String freeze(List<String> ids) {
		return serviceDao.freeze(ids);
	}

	@Override
	public QueryRes queryByCondition(HashMap<String, Object> paraMap, PageInation page) {
		QueryRes queryres = super.queryByCondition(paraMap, page);
		List<BasePojo> dataList = queryres.getDataList();
		// queryYEMoney's result is not assigned, so any effect it has must land on the rows passed
		// in.
		this.serviceDao.queryYEMoney(dataList);
		List<BasePojo> feebaseList = this.serviceDao.packZcTradeFeeInfoByRela(dataList);
		// The returned page carries the list from packZcTradeFeeInfoByRela in place of the plain
		// query rows.
		queryres.setDataList(feebaseList);
		return queryres;
	}

	/**
	 * 静息
	 */
	@Override
	public String stopAsset(List<String> ids) {
		return serviceDao.stopAsset(ids);
	}

	/**
	 * 销户
	 */
	@Override
	public String cancleAsset(List<String> ids) {
		return serviceDao.cancleAsset(ids);
	}

	@Override
	public Map<String, String> queryAssetName(String id) {
		return this.serviceDao.queryAssetName(id);
	}
	@Override
	public BasePojo queryIdByCode(String code) {
		return this.serviceDao.queryIdByCode(code);
	}

	/**
	 * 查询费用
	 * @param queryDic
	 * @param calMap
	 * @return
	 */
	public String calAssetTradeFee(HashMap<String, Object> queryDic,HashMap<String, Object> map){
		CalFee fee = new CalFee();
		String c_fee_code = "";
		String c_para_value = "";
		String c_sec_code = "";
		String feeCal = "";

		BigDecimal fixMoney = BigDecimal.ZERO;
		// A null or empty queryDic returns "0"; the map values read must be Strings, or the casts
		// throw ClassCastException.
		if(queryDic !=null && !(queryDic.isEmpty())){
			if(queryDic.get("C_DT_CODE")!=null){
				c_para_value = (String) queryDic.get("C_DT_CODE");
			}
			if(queryDic.get("C_FEE_CODE")!=null){
				c_fee_code = (String) queryDic.get("C_FEE_CODE");
			}	
			if(queryDic.get("C_SEC_CODE")!=null){
				c_sec_code = (String) queryDic.get("C_SEC_CODE");
			}		
			//选取方式为固定金额,返回固定金额
			TradeFee feeObj = this.tradeFeeservice.queryFixRateOrMoneySql(c_fee_code,c_para_value,"FIX_FEE_MONEY");
			if(feeObj!=null){
				// A configured fixed amount wins over any formula; a null N_FEE_MONEY on a found
				// row throws NullPointerException at toString.
				fixMoney = feeObj.getN_FEE_MONEY();
				return fixMoney.toString();
			}else{
				//计算方式：计息起止日期
				if(c_para_value!=null && "ZCJY_SELL".equals(c_para_value)){
					if(c_sec_code==null || "".equals(c_sec_code)){
						return "0";
					}else{
						BasePojo basePojo =  this.serviceDao.querySubBase(c_sec_code);
						if(basePojo==null){
							return "0";
						}else{
							AssetTrade assetObj = (AssetTrade) basePojo;
							Date beginDate = assetObj.getD_AI_BEGIN();
							Date endDate = assetObj.getD_AI_END();
							String C_DV_INV_HT = assetObj.getC_DV_INV_HT();//利息天数
							map.put("beginDate", YssFun.formatDate(beginDate, "yyyy-MM-dd"));
							map.put("endDate", YssFun.formatDate(endDate, "yyyy-MM-dd"));
							map.put("CALTYPE", C_DV_INV_HT);
						}
					}
				}
				//费用比例或者公式描述
				TradeFee formulaFee = this.tradeFeeservice.queryFixRateOrMoneySql
						(c_fee_code,c_para_value,"FORMULA_FEE");
				if(formulaFee!=null){
					feeCal = formulaFee.getC_ALGO_CODE();
					// The formula's double result is returned via String.valueOf, so 12.5 gives
					// "12.5"; with no formula row the method falls through to "0".
					double reValue = fee.calAssetTradeFee(feeCal, map);
					
					return String.valueOf(reValue);
				}
		
			}

		}

		return "0";
		
	}

	/**
	 * 生成付息计划
	 */
	public QueryRes generateInterestPlan(List<AssetTrade> assetList) {
		QueryRes queryRes = new QueryRes();	
		try{
			Context context = YssContextFactory.getInstance().getAppContext(
					PoolActivator.class);
			List<HeadKey> headKeyList = context.getListHeadMap("payInterest").getHeadKeyList();
			List<BasePojo> dataList = admin.generateInterestPlan(assetList);
			queryRes.setMenuId("payInterest");
			queryRes.setHeadKeyList(headKeyList);
			queryRes.setDataList(dataList);
			// Runs on the result after its menu id, headers and rows are set; any failure in the
			// method becomes a DataAccessException.
			super.setShowConvertAssemble(queryRes);
			return queryRes;
		}catch(Exception ex){
			throw new DataAccessException(ex);
		}	
	}

	public QueryRes queryDataConditionById(String taskNo,String type) {
		QueryRes queryRes = new QueryRes();
		Context context = YssContextFactory.getInstance().getAppContext(
				PoolActivator.class);
		// Same shape as generateInterestPlan but for the assetTrade menu, with no convert step and
		// no exception wrapping.
		List<HeadKey> headKeyList = context.getListHeadMap("assetTrade").getHeadKeyList();
		List<BasePojo> dataList = this.serviceDao.queryDataConditionById(taskNo,type);
		queryRes.setMenuId("assetTrade");
		queryRes.setHeadKeyList(headKeyList);
		queryRes.setDataList(dataList);
		return queryRes;
	}

	@Override
	public String updateDataById(List<BasePojo> pojoList) {
		
		// Updates the trade rows only, skipping the debt and fee sync that updateById performs.
		return super.updateById(pojoList);
	}

	public String checkOutFaceAmount(AssetTrade sectrade) {
		try{

			return  this.serviceDao.checkOutFaceAmount(sectrade);
		}catch(Exception e){
			// Any failure, including a DAO error, is printed and reported as "0".
			e.printStackTrace();
		}
		return "0";
 	}
	
	public String queryRateById(AssetTrade sectrade) {
		try{
			// A null sectrade throws NullPointerException here, which the catch turns into "0".
			String id = sectrade.getC_IDEN_SUB();
			return  this.serviceDao.queryRateById(id);
		}catch(Exception e){
			e.printStackTrace();
		}
		return "0";
 	}

	/**
	 * 依据序号匹配费用信息
	 * @param c_iden_rela
	 * @return
	 */
	public List<ZcTradeFee> queryZcTradeFeeOfFeeCode(String c_iden_rela) {
		List<ZcTradeFee> zcTradeFee = new ArrayList<ZcTradeFee>();
		try{
			// On failure the empty list created above is returned; otherwise whatever the DAO
			// returns is passed on.
			zcTradeFee = this.serviceDao.queryZcTradeFeeOfFeeCode(c_iden_rela);
		}catch(Exception e){
			e.printStackTrace();
		}
		return zcTradeFee;
	}
	/**
	 * 修改费用信息
	 * @param rela  关联id
	 * @param c_td_no
	 * @param c_dv_trade
	 * @param c_dt_code	交易类型
	 * @param map
	 * @return
	 */
	public String updateZcTradeFeeList(String rela, String c_td_no,
			String c_dv_trade, String c_dt_code , HashMap<String, Object> map) {
		//若是修改基础数据后，对应的费用数据也应该修改，此时进行修改
		String reInfo = "";
		List<BasePojo> zctradeList=this.serviceDao.updateZcTradeFeeList(rela,c_td_no,c_dv_trade,c_dt_code ,map);
		// The result is empty when the DAO builds no fee rows; otherwise it is the fee service's
		// update message.
		if(zctradeList!=null && zctradeList.size()>0){
			reInfo=this.feeService.updateById(zctradeList);
		}
		return reInfo;
	}

}
