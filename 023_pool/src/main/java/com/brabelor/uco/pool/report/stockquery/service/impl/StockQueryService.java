/*
 * Serves the stock query report on a DAO built over the shared database pool. queryByCondition
 * loads stock rows, subtracts each row's locked trading amount from its available amount, then
 * attaches header keys and display conversion. The other methods pass straight through to the DAO,
 * except stockStatis, which hands its parameters to a separately created statistics service.
 */
package com.brabelor.uco.pool.report.stockquery.service.impl;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.mvc.pojo.sysinit.HeadKey;
import com.brabelor.uco.pool.report.stockquery.dao.StockQueryDao;
import com.brabelor.uco.pool.report.stockquery.pojo.StockQuery;
import com.brabelor.uco.pool.report.stockquery.service.IStockQueryService;

import dayfsupport.service.assetStats.IAssetStatsCtlStatsService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StockQueryService extends ServiceBus<StockQueryService> implements IStockQueryService {
	
	
	StockQueryDao stockQueryDao = null;

	public StockQueryService() {
		stockQueryDao = new  StockQueryDao(DbPoolFactory.getInstance().getPool(),null);
		// The same DAO is kept in the typed field used here and in the inherited dao field.
		dao = stockQueryDao;
	}

	public QueryRes queryByCondition(HashMap<String, Object> paraMap) {
		List<BasePojo> dataList = null;
		QueryRes queryRes = new QueryRes();
		
		//主题数据查询
		try{
			dataList = new ArrayList<BasePojo>();
			dataList = queryStock(paraMap);
			//查出的数据是库存数据，再减去其库存券中的交易数量
			for(BasePojo p:dataList){
				// Any row that is not a StockQuery, or a null locked amount, throws here and ends
				// up logged and wrapped in ServiceException below.
				StockQuery stock =(StockQuery) p;
				String port = stock.getC_PORT_CODE();
				String org = stock.getC_ORG_CODE();
				String sec = stock.getC_SEC_CODE();
				BigDecimal tradeMoney = getLockMoney(port,org,sec);
				// Only a positive amount is subtracted, for example available 1000 with 300 locked
				// becomes 700, while zero or negative leaves the row unchanged.
				if(tradeMoney.compareTo(BigDecimal.ZERO)>0){
					stock.setC_MONEY_ABLE(stock.getC_MONEY_ABLE().subtract(tradeMoney));
				}
			}
			queryRes.setDataList(dataList);
			//获取表头信息（设置listkey页面）
			List<HeadKey> headKeyList = stockQueryDao.queryHeadKey(paraMap);
			queryRes.setHeadKeyList(headKeyList);
			//查询结果转换
			setShowConvertAssemble(queryRes);
			queryRes.setOperRes("Success");
			queryRes.setMenuId(menuId);
			
		}catch(Exception ex){
			// Framework runtime exceptions are rethrown as they are, without logging;
			// anything else is logged and wrapped.
			if(ex instanceof YssRuntimeException){
				throw (YssRuntimeException)ex;
			}
			logger.log(ex.getMessage());
			throw new ServiceException(ex);
		}
		
		return queryRes;
	}
	
	
	public String stockStatis(HashMap<String, Object> paraDict) {
		
		// A fresh service is obtained from the factory on every call, and its result string is
		// returned unchanged.
		IAssetStatsCtlStatsService ss= (IAssetStatsCtlStatsService) YssServiceFactory.getInstance().
				createService(IAssetStatsCtlStatsService.class);
		return ss.doBusOper(paraDict);
	}
	
	public List<BasePojo> queryStock(HashMap<String, Object> paraDict) {
		return stockQueryDao.queryStock(paraDict);
	}


	public BigDecimal getLockMoney(String portCode, String orgCode, String secCode) {
		return stockQueryDao.getLockMoney(portCode,orgCode,secCode);
	}


	public String queryDate(HashMap<String, Object> paraDict) {
		return stockQueryDao.queryDate(paraDict);
	}
	
	

}
