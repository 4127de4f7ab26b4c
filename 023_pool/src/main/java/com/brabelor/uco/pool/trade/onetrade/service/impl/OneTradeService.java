/*
 * Manages debt trade records, keeping each write in step with related debt base info, fee rows and
 * interest plans. Every insert, update, audit, unaudit and delete first turns the trades into debt
 * base info records through the DAO's packDebtBaseInfo and sends them to DebtBaseInfoService, then
 * handles fees or interest plans where needed, and only then lets the ServiceBus superclass write
 * the trade rows. It also builds the next contract number and security code from the largest
 * stored value, using today's date plus a four-digit daily sequence. Query methods attach header
 * metadata from the pool application context and pass rows through DAO packing steps.
 */
package com.brabelor.uco.pool.trade.onetrade.service.impl;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.mvc.pojo.sysinit.HeadKey;
import com.brabelor.uco.pool.activator.PoolActivator;
import com.brabelor.uco.pool.secinfo.debtinfo.service.impl.DebtBaseInfoService;
import com.brabelor.uco.pool.trade.onetrade.admin.OneTradeAdmin;
import com.brabelor.uco.pool.trade.onetrade.dao.OneTradeDao;
import com.brabelor.uco.pool.trade.onetrade.dao.OneTradeSqlBuilder;
import com.brabelor.uco.pool.trade.onetrade.pojo.OneTrade;
import com.brabelor.uco.pool.trade.onetrade.service.IOneTradeService;
import com.brabelor.uco.pool.trade.payinterestplan.service.impl.PayInterestPlanService;
import com.brabelor.uco.pool.trade.zctradeFee.pojo.ZcTradeFee;
import com.brabelor.uco.pool.trade.zctradeFee.service.impl.ZcTradeFeeService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class OneTradeService extends
		ServiceBus<OneTradeService> implements
		IOneTradeService {

	/**
	 * Also assigned to the inherited dao field in the constructor, so superclass CRUD calls run
	 * through this same DAO.
	 */
	private OneTradeDao serviceDao = null;
	private DebtBaseInfoService service = null;
	private OneTradeAdmin admin = null;
	private ZcTradeFeeService feeService = null;
	private PayInterestPlanService payInterestservice = null;

	/**
	 * 构造函数初始化Dao
	 * 
	 * @throws Exception
	 */
	public OneTradeService() throws Exception {
		// Each DAO-like helper gets its own OneTradeSqlBuilder over a pool fetched from
		// DbPoolFactory.
		serviceDao = new OneTradeDao(DbPoolFactory.getInstance().getPool(),
				new OneTradeSqlBuilder());
		this.service = new DebtBaseInfoService();
		feeService = new ZcTradeFeeService();
		payInterestservice = new PayInterestPlanService();
		admin = new OneTradeAdmin(DbPoolFactory.getInstance().getPool(),new OneTradeSqlBuilder());
		// Without this assignment the superclass insert, update and delete calls would have no DAO
		// to use.
		this.dao = serviceDao;
	}

	/*
	 * 获取最大ID号
	 */
	public String queryTdNo(String TdNo) {

		return serviceDao.queryTdNo(TdNo);
	}

	/*
	 * 获取最大合同编号
	 */
	public String executeTdNo() {
		// Builds "HT" + yyyyMMdd + four digits: if today formats as D and the stored maximum is
		// HT+D+0041, the result is HT+D+0042.
		String result = "";
		String tdno = serviceDao.executeTdNo();
		SimpleDateFormat formater = new SimpleDateFormat("yyyyMMdd");
		Date nowDay = new Date();
		String currentday = formater.format(nowDay);
		// The length check guards the substrings below, which need "HT", an 8-character date and 4
		// digits, 14 characters in all.
		if (tdno == null || "".equals(tdno.trim()) || tdno.length() < 14) {
			result = currentday + "0001";

		} else {
			// Characters 2 to 9 are the date part and 10 to 13 the sequence; parseInt throws
			// NumberFormatException if the sequence is not numeric.
			String queryDate = tdno.substring(2, 10);
			String num = tdno.substring(10, 14);
			// A maximum from an earlier day restarts the sequence at 0001 for today.
			if (currentday.equals(queryDate)) {
				int nextNum = Integer.parseInt(num);
				nextNum = nextNum + 1;
				// Pads to four digits, e.g. 7 becomes 0007 and 123 becomes 0123; from 10000 upward
				// the number is appended unpadded as five digits.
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
				result = currentday + "0001";
			}

		}
		return "HT" + result;
	}

	/**
	 * 获取最大代码
	 */
	public String querySecCode() {
		String result = "";
		String tdno = serviceDao.querySecCode();
		SimpleDateFormat formater = new SimpleDateFormat("yyyyMMdd");
		Date nowDay = new Date();
		String currentday = formater.format(nowDay);
		// There is no length check here, so a stored code shorter than 16 characters makes
		// substring throw StringIndexOutOfBoundsException.
		if (tdno == null || "".equals(tdno.trim())) {
			result = currentday + "0001";
		} else {

			// Expected layout is "DYFZ" + yyyyMMdd + four digits: characters 4 to 11 hold the date
			// and 12 to 15 the sequence, with the same daily restart and padding as executeTdNo.
			String queryDate = tdno.substring(4, 12);
			String num = tdno.substring(12, 16);
			if (currentday.equals(queryDate)) {
				int nextNum = Integer.parseInt(num);
				nextNum = nextNum + 1;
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
				result = currentday + "0001";
			}

		}
		// The result gets the "DYFZ" prefix plus a space and "COTC" suffix.
		return "DYFZ" + result + " " + "COTC";
	}

	/**
	 * Debt base info is inserted before the trade rows themselves.
	 */
	public String insert(List<BasePojo> pojoList) {
		List<BasePojo> debtList = serviceDao.packDebtBaseInfo(pojoList);
		service.insert(debtList);
		return super.insert(pojoList);
	}

	public String updateById(List<BasePojo> pojoList) {
		List<BasePojo> debtList = serviceDao.packDebtBaseInfo(pojoList);
		service.updateById(debtList);
		// Fee rows with a non-blank id are updated; the rest are inserted as new fee rows.
		if (pojoList != null && pojoList.size() > 0) {
			for (BasePojo pojo : pojoList) {
				OneTrade tradeObj = (OneTrade) pojo;
				List<ZcTradeFee> feebaseList = tradeObj.getTradeFee();
				if (feebaseList != null && feebaseList.size() > 0) {
					for (ZcTradeFee feeObj : feebaseList) {
						// An id that is null or only whitespace counts as new.
						if ((feeObj.getId() != null)
								&& (!"".equals(feeObj.getId().trim()))) {
							feeService.updateById(feeObj);
						} else {
							feeService.insert(feeObj);
						}
					}
				}
			}
		}
		return super.updateById(pojoList);
	}

	public String auditById(List<BasePojo> pojoList) {
		List<BasePojo> debtList = serviceDao.packDebtBaseInfo(pojoList);
		service.auditById(debtList);
		return super.auditById(pojoList);
	}

	public String unAuditById(List<BasePojo> pojoList) {
		List<BasePojo> debtList = serviceDao.packDebtBaseInfo(pojoList);
		service.unAuditById(debtList);
		return super.unAuditById(pojoList);
	}

	/**
	 * Per trade, its fee rows are deleted and its interest plans, keyed by asset code, trade
	 * number and portfolio code, are removed before the trade rows are deleted.
	 */
	public String deleteById(List<BasePojo> pojoList) {
		List<BasePojo> debtList = serviceDao.packDebtBaseInfo(pojoList);
		service.deleteById(debtList);
		if (pojoList != null && pojoList.size() > 0) {
			for (BasePojo pojo : pojoList) {
				OneTrade tradeObj = (OneTrade) pojo;
				String assetCode = tradeObj.getC_SEC_CODE();
				String tdCode = tradeObj.getC_TD_NO();
				String portCode = tradeObj.getC_PORT_CODE();
				List<ZcTradeFee> feebaseList = tradeObj.getTradeFee();
				// A fresh list per trade copies the fees into the BasePojo list type that the fee
				// service's deleteById takes.
				List<BasePojo> feeList = new ArrayList<BasePojo>();
				if (feebaseList != null && feebaseList.size() > 0) {
					feeList.addAll(feebaseList);
					feeService.deleteById(feeList);
				}
				// Runs for every trade, whether or not it has fees.
				payInterestservice.deleteInterestPlans(assetCode, tdCode,
						portCode);
			}
		}

		return super.deleteById(pojoList);
	}

	/*
	 * 获取SecCode
	 * @see com.brabelor.uco.pool.trade.onetrade.service.IOneTradeService#getsec_code(java.lang.String)
	 */
	public List<BasePojo> getsec_code(String sec_code) {
		return serviceDao.getC_SEC_CODE(sec_code);
	}
	
	@Override
	public QueryRes queryDataConditionById(String taskNo, String type)  {
		QueryRes queryRes = new QueryRes();

		// 获取表头
		Context context = YssContextFactory.getInstance().getAppContext(PoolActivator.class);
		// This menu id selects the header configuration returned with the data.
		String menuId = "DYHTJY";
		List<HeadKey> headKeyList = context.getListHeadMap(menuId).getHeadKeyList();
		List<BasePojo> dataList = this.serviceDao.queryDataConditionById(taskNo, type);
		queryRes.setMenuId(menuId);
		queryRes.setHeadKeyList(headKeyList);
		queryRes.setDataList(dataList);

		return queryRes;
	}
	@Override
	public QueryRes generateInterestPlan(List<OneTrade> list) {
		QueryRes queryRes = new QueryRes();
		try {
			Context context = YssContextFactory.getInstance().getAppContext(PoolActivator.class);
			String menuId = "payInterest";
			List<HeadKey> headKeyList = context.getListHeadMap(menuId).getHeadKeyList();
			// Any exception from header lookup or plan generation is rethrown as a
			// ServiceException whose message starts with the failure text.
			List<BasePojo> dataList = this.admin.generateInterestPlan(list);
			queryRes.setMenuId(menuId);
			queryRes.setHeadKeyList(headKeyList);
			queryRes.setDataList(dataList);
			// Display conversion is applied to this result but not to queryDataConditionById's.
			this.setShowConvertAssemble(queryRes);
			return queryRes;
		} catch (Exception ex) {
			throw new ServiceException("生成付息计划失败！" + ex.getMessage(), ex);
		}

	}

	/**
	 * Goes straight to the superclass update, skipping the debt base info sync and fee handling
	 * done in updateById.
	 */
	public String updateDataById(List<BasePojo> pojoList) {
		
		return super.updateById(pojoList);
	}
	/**
	 * 查询子表数据
	 */
	@Override
	public QueryRes queryByCondition(HashMap<String,Object> paraMap, PageInation page) {
		// Keeps the superclass paging result but replaces its rows with the list that
		// packZcTradeFeeInfoByRela returns for them.
		QueryRes queryres=super.queryByCondition(paraMap, page);
		List<BasePojo> dataList=queryres.getDataList();
		List<BasePojo> feebaseList = serviceDao.packZcTradeFeeInfoByRela(dataList);
		queryres.setDataList(feebaseList);
		return queryres;
	}

}
