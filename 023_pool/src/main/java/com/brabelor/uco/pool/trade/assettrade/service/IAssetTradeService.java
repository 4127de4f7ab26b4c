/*
 * Declares the asset-trade operations that AssetTradeService offers beyond the generic service
 * bus: serial-number and security-code lookups, freeze, stop and close actions on lists of ids,
 * interest-plan generation, face-amount and rate queries, and reading and rebuilding fee rows by
 * relation id.
 */
package com.brabelor.uco.pool.trade.assettrade.service;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.uco.pool.trade.assettrade.pojo.AssetTrade;
import com.brabelor.uco.pool.trade.zctradeFee.pojo.ZcTradeFee;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface IAssetTradeService extends IServiceBus {

	/**
	 *  查询序号
	 * @param zclx
	 * @return
	 */
	public String queryTdNo(String zclx);
	
	/**
	 * 获取证券代码
	 * @return
	 */
	public String querySecCode();

	
	/**
	 *  获取证券代码
	 * @param relaid
	 * @return
	 */
	public List<BasePojo> getsec_code(String relaid);
	
	
	/**
	 *   冻结
	 * @param idenlist
	 * @return
	 */
	public String freeze(List<String> idenlist);
	
	/**
	 *   静息
	 * @param idenlist
	 * @return
	 */
	public String  stopAsset(List<String> idenlist);

	/**
	 *   销户
	 * @param idenlist
	 * @return
	 */
	public String  cancleAsset(List<String> idenlist);

	
	public Map<String,String> queryAssetName(String id);
	
	public BasePojo queryIdByCode(String code);
	
	QueryRes generateInterestPlan(List<AssetTrade> assetList);
	
	QueryRes queryDataConditionById(String taskNo,String type);
	
	/**
	 * The shown implementation passes straight to the base updateById, so unlike
	 * AssetTradeService.updateById it touches neither debt base-info nor fee rows.
	 */
	String updateDataById(List<BasePojo> pojoList);

	/**
	 * 根据id查询面额
	 * @param sectrade
	 * @return
	 */
	 String checkOutFaceAmount(AssetTrade sectrade);
	 
	 /**
	 * 根据id查询利率
	 * @param sectrade
	 * @return
	 */
	 String queryRateById(AssetTrade sectrade);
	 
	 List<ZcTradeFee> queryZcTradeFeeOfFeeCode(String c_iden_rela);
     
     /**
      * The shown implementation returns an empty string when the DAO builds no fee rows to update.
      */
     String updateZcTradeFeeList(String rela,String trade_no,String c_income_mth,String para_value,HashMap<String, Object> map);
}
