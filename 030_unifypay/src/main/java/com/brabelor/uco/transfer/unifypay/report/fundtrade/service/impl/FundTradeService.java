/*
 * Serves the fund-trade report by passing updates, deletes and remark lookups to FundTradeDao, and
 * by building a dividend calendar. getFhInfo locks a static cache and refills it through
 * loadSecCache. It then asks isFhDate about every fund and every day in the range. isFhDate
 * compares each day with the target date set by the fund's dividend frequency and date rule, using
 * DAO day lookups and holiday-calendar work-day counts.
 */
package com.brabelor.uco.transfer.unifypay.report.fundtrade.service.impl;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.pub.util.HolidaysAide;
import com.brabelor.uco.transfer.unifypay.report.fundtrade.dao.FundTradeDao;
import com.brabelor.uco.transfer.unifypay.report.fundtrade.dao.FundTradeSqlBuilder;
import com.brabelor.uco.transfer.unifypay.report.fundtrade.service.IFundTradeService;

import dataservice.comm.pojo.SecBase;
import dataservice.service.ISecBaseJJDataService;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FundTradeService extends ServiceBus<FundTradeService> implements
		IFundTradeService {
	/**
	 * Kept as the concrete DAO type so getDay and the other DAO-specific calls are reachable; the
	 * constructor also assigns it to the inherited dao field.
	 */
	private FundTradeDao serviceDao = null;

	/**
	 * Static, so it is shared by every instance and thread. getFhInfo clears and refills it on
	 * each call while holding its lock, so concurrent calls run one at a time.
	 */
	private static final Map<String, SecBase> secBaseCacheMap = new HashMap<String, SecBase>();
	public FundTradeService() throws Exception {
		serviceDao = new FundTradeDao(DbPoolFactory.getInstance().getPool(),
				new FundTradeSqlBuilder());
		this.dao = serviceDao;
	}

	/**
	 * A ParseException from the DAO is only logged, and the caller gets "" in every case.
	 */
	@Override
	public String updateById(List<BasePojo> pojoList) {
		try {
			serviceDao.updatePojo(pojoList);
		} catch (ParseException e) {

			logger.log(e.getMessage());
		}

		return "";
	}

	@Override
	public String deleteData(HashMap<String, Object> paraMap) {

		return serviceDao.deleteData(paraMap);
	}

	/**
	 * Returns one list per fund market code, with one entry per day from D_ORD_START to D_ORD_END.
	 * Index i is the start date plus i days and holds "分红" on dividend days and "" otherwise. Any
	 * failure is logged and rethrown as ServiceException.
	 */
	@Override
	public HashMap<String, List<String>> getFhInfo(HashMap<String, String> paraMap) {
		HashMap<String, List<String>> resultMap = new HashMap<String, List<String>>();
		synchronized (secBaseCacheMap) {
		try {
			loadSecCache(paraMap);
			String startDate = paraMap.get("D_ORD_START");
			String endDate = paraMap.get("D_ORD_END");
			// Adding one counts both end dates, so dates two days apart give three entries per
			// fund; an end before the start leaves every list empty.
			int days = YssFun.dateDiff(YssFun.toDate(startDate), YssFun.toDate(endDate)) + 1;
			for (String key : secBaseCacheMap.keySet()) {
				if (!resultMap.containsKey(key)) {
					resultMap.put(key, new ArrayList<String>());
				}
				List<String> list = resultMap.get(key);
				// isFhDate reads its inputs from paraMap, so the fund code and each day are
				// written into the caller's map and keep the last values afterwards.
				paraMap.put("C_SEC_MKT_CODE", key);
				for (int i = 0; i < days; i++) {
					String listHeadDate = YssFun.formatDate(YssFun.addDay(
							DateUtil.toDate(startDate), i));
					paraMap.put("listHeadDate", listHeadDate);
					list.add("0".equals(isFhDate(paraMap)) ? "分红" : "");
				}

			}
			return resultMap;
		} catch (Exception e) {
			logger.log("", e);
			throw new ServiceException(e);
		}
		}

	}
	
	// Returns "0" when listHeadDate is a dividend date for the fund, otherwise "1"
	private String isFhDate(HashMap<String, String> paraMap){
		String result = "1";
		// A missing cache entry throws before the try block, so its message keeps the fund code
		// instead of the generic text.
		SecBase sec = secBaseCacheMap.get(paraMap.get("C_SEC_MKT_CODE"));
		String dateStr = paraMap.get("listHeadDate").toString();
		String[] dateStrAry = dateStr.split("-");
		String year = dateStrAry[0];
		String month = dateStrAry[1];
		String day = dateStrAry[2];
		int listheadDay;
		if (sec == null) {
			throw new ServiceException("基金信息" + paraMap.get("C_SEC_MKT_CODE") + "不存在");
		} else {
			String cDvIssue = sec.getC_DV_ISSUE();
			String cDvAssure = sec.getC_DV_ASSURE();
			int monthTotalDays = 0;
			// Any exception while applying a rule, such as a null N_PRICE_ISSUE or a DAO failure,
			// is logged and replaced by a ServiceException with a generic message.
			try {
				listheadDay = Integer.parseInt(day);
				monthTotalDays = DateUtil.getDaysOfMonth(year,String.valueOf(Integer.parseInt(month)));
				// A daily frequency matches every day. The monthly rules below treat N_PRICE_ISSUE
				// as the target day or work-day number, and a combination that matches no branch
				// leaves "1".
				if("CF_DAY".equals(cDvIssue))
				{
					result = "0";					
				}
				else if("CF_MONTH".equals(cDvIssue) && "DT_NA_WD".equals(cDvAssure))
				{		
				 // An N_PRICE_ISSUE larger than the month is clamped to monthTotalDays, so 31 in a
				 // 30-day month asks getDay for 30 from the first of the month.
				 if(sec.getN_PRICE_ISSUE().intValue() > monthTotalDays &&
				 dateStr.equals(serviceDao.getDay(year+"-"+month+"-01",String.valueOf(monthTotalDays),"CN","DW")))
		          {
		            result ="0";
                  }
		          else if(sec.getN_PRICE_ISSUE().intValue() <= monthTotalDays &&
		                 dateStr.equals(serviceDao.getDay(year+"-"+month+"-01", String.valueOf(sec.getN_PRICE_ISSUE().intValue()), "CN", "DW")))
		          {
		            result ="0";   
		          }				
				}
				else if("CF_MONTH".equals(cDvIssue) && "DT_WORKDAY".equals(cDvAssure))
				{
					int workDaysOfMonth = (int) HolidaysAide.getWorkDateOfMonth("CN", YssFun.toDate(dateStr));

		          if(sec.getN_PRICE_ISSUE().intValue() > workDaysOfMonth){
		        	  // When the month has fewer work days than N, the target is the last work
		        	  // day, found one step back from the first of the next month. December rolls
		        	  // over to January of the following year.
		        	  String lastWorkDate = "";
		              if(Integer.parseInt(month) == 12){
		            	  lastWorkDate = serviceDao.getDay((Integer.parseInt(year)+1)+"-01-01", "-1", "CN", "W");
		              }else{
		            	  lastWorkDate = serviceDao.getDay(year+"-"+(Integer.parseInt(month)+1)+"-01", "-1", "CN", "W");
		              }

		              if(dateStr.equals(lastWorkDate))
		              {
		            	  result = "0";
		              }
		          }else{
		        	  String workDate   = "";
		              Date   beginDate  = YssFun.toDate(year+"-"+month+"-01");
		              Date   endDate    = null;
		              int    cnt        = 0;
		              // The loop starts at i = N because the first i days hold at most i work
		              // days. It stops at the first end date whose COTC count reaches N; if none
		              // does, workDate stays empty and nothing matches.
		              for(int i = sec.getN_PRICE_ISSUE().intValue(); i <= monthTotalDays; i++){
		                endDate = YssFun.addDay(beginDate, i - 1);
		                cnt     = HolidaysAide.getWorkDaysContainBeginDate(beginDate, endDate, "COTC");
		                if(sec.getN_PRICE_ISSUE().intValue() == cnt){
		                  workDate = YssFun.formatDate(endDate);
		                  break;
		                }
		              }

		              if(dateStr.equals(workDate))
		              {
		            	  result = "0";
		              }
		              return result;
		          }
				}
				else if("CF_MONTH".equals(cDvIssue) && "DT_NATURAL".equals(cDvAssure) ){
					// The day of the month must equal N, clamped to the month's last day, so N =
					// 31 matches the 28th in a 28-day month.
					if(sec.getN_PRICE_ISSUE().intValue() > monthTotalDays){
						if(listheadDay == monthTotalDays){
							result = "0";
						}
					}else{
						if(listheadDay == sec.getN_PRICE_ISSUE().intValue()){
							result = "0";
						}
					}
				}else if("CF_MONTH".equals(cDvIssue) && "LAST_X_WD".equals(cDvAssure) ){
					int workDaysOfMonth = (int) HolidaysAide.getWorkDateOfMonth("CN", YssFun.toDate(dateStr));
					// Matches any of the N work days ending at the month's last work day, taken as
					// getDay offsets 0 through -(N-1). When N exceeds the month's work days, every
					// day is marked instead.
					if(sec.getN_PRICE_ISSUE().intValue() <= workDaysOfMonth){
						String lastWorkDate ="";
		                if(Integer.parseInt(month) == 12)
		                {
                          lastWorkDate = serviceDao.getDay((Integer.parseInt(year)+1)+"-01-01", "-1", "CN", "W");
		                }
		                else
		                {
                           lastWorkDate = serviceDao.getDay(year+"-"+(Integer.parseInt(month)+1)+"-01", "-1", "CN", "W");
                        }

		                List<String> workDateList = new ArrayList<String>();
		                for(int i = 0; i < sec.getN_PRICE_ISSUE().intValue(); ++i){
		                	workDateList.add(serviceDao.getDay(lastWorkDate, String.valueOf(-i), "CN", "W"));
	                    }
		                if(workDateList.contains(dateStr))
		                {
		                  result = "0";
		                }
		                return result;
					}else{
						result = "0";
					}
				}
				
				
			} catch (Exception e) {
				logger.log("获取分红日信息失败", e);
				throw new ServiceException("获取分红日信息失败");
			}
			
		}
		return result;
	}
	
	/**
	 * Clears the shared map and refills it with the funds the service returns for paraMap, keeping
	 * the first fund for each repeated market code. It must run under the secBaseCacheMap lock, as
	 * getFhInfo does.
	 */
	private String loadSecCache(HashMap<String, String> paraMap)
			throws Exception {
		
		secBaseCacheMap.clear();
		ISecBaseJJDataService secService = YssServiceFactory.getInstance()
				.createService(ISecBaseJJDataService.class);
		for (BasePojo pojo : secService
				.getSecCache(paraMap)) {
			SecBase sec = (SecBase) pojo;
			if (!secBaseCacheMap.containsKey(sec.getC_SEC_MKT_CODE())) {
				secBaseCacheMap.put(sec.getC_SEC_MKT_CODE(), sec);
			}
		}
		return "Success";
	}
	@Override
	public HashMap<String, String> getRemarksInfo(HashMap<String, String> paraMap) {
		return serviceDao.getRemarksInfo(paraMap);
	}
}
