/*
 * Saves and loads execution settings for each post, where a form row (ExeFundQuery) carries three
 * checked flags for one business type and a stored row (ExeFund) holds one instruction type.
 * insert expands form rows through getExeFunds, then deletes the post's old rows and inserts the
 * new ones in one transaction. queryByCondition starts from the six-row model of getModel and
 * marks the flags that stored rows turn on. getTransMap turns the logged-in user's rows into a
 * lookup from business type to instruction types.
 */
package com.brabelor.uco.transfer.unifypay.para.exefund.service.impl;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.mvc.returninfo.ReturnInfoGenerator;
import com.brabelor.uco.transfer.unifypay.para.exefund.dao.ExeFundDao;
import com.brabelor.uco.transfer.unifypay.para.exefund.dao.ExeFundSqlBuilder;
import com.brabelor.uco.transfer.unifypay.para.exefund.pojo.ExeFund;
import com.brabelor.uco.transfer.unifypay.para.exefund.pojo.ExeFundQuery;
import com.brabelor.uco.transfer.unifypay.para.exefund.service.IExeFundService;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExeFundService extends ServiceBus<IExeFundService> implements IExeFundService {
	
	/**
	 * Same object as the inherited dao field, kept with its own type so deleteData can be called.
	 */
	private ExeFundDao exeFundDao = null;
	
	public ExeFundService() throws Exception {
		
		this.exeFundDao = new ExeFundDao(DbPoolFactory.getInstance().getPool(), new ExeFundSqlBuilder());
		this.dao = exeFundDao;
		
	}
	
	/**
	 * Replaces the stored rows of one post code with rows built from pojoList, whose elements must
	 * be ExeFundQuery objects. The post code used for the delete is the one taken from the last
	 * element. Returns the save message built from the inserted ids.
	 */
	@Override
	public String insert(final List<BasePojo> pojoList) {
		String postCode = "";
		List<BasePojo> list = new ArrayList<BasePojo>();
		for (BasePojo pojo : pojoList) {
			ExeFundQuery efq = (ExeFundQuery) pojo;
			postCode = efq.getC_POST_CODE();
			list.addAll(getExeFunds(efq));
		}
		// A dedicated connection with manual commit, so the delete and the insert succeed or fail
		// together.
		Connection conn = exeFundDao.loadNewConnection();
		// Stays true until commit succeeds; it is passed to endTransFinal, which is told by it
		// whether the work ended without a commit.
		boolean bTrans = true;
		try {
			conn.setAutoCommit(false);
			// The delete must come before the insert, or the post's old rows would remain beside
			// the new ones.
			exeFundDao.deleteData(postCode, conn);
			List<String> ids = exeFundDao.insert(list, conn);
			conn.commit();
			bTrans = false;
			return ReturnInfoGenerator.getSaveOKStr(menuId, ids);
		} catch (SQLException ex) {
			throw new DataAccessException("保存失败：" + ex.getMessage(), ex);
		} finally {
			exeFundDao.endTransFinal(conn, bTrans);
			exeFundDao.releaseConnection(conn);
		}
	}
	
	/**
	 * Builds one ExeFund per flag equal to checked, all with the current user, one timestamp and
	 * audit state 1. For example, fax bank and generate command checked, with fax fund set to no
	 * checked, gives two rows, KJCS_CZTG and KJCS_HKZL. A null flag throws NullPointerException.
	 */
	private List<ExeFund> getExeFunds(final ExeFundQuery efq) {
		List<ExeFund> list = new ArrayList<ExeFund>();
		String userCode = ContextFactory.getContext().getUserCode();
		String dateTime = DateUtil.getNow("yyyy-MM-dd HH:mm:ss");
		// These flag-to-type pairs must match the reverse mapping in queryByCondition, or saved
		// options will not show as checked when reloaded.
		if (efq.getC_FAX_BANK().equals("checked")) {
			ExeFund exe = new ExeFund();
			exe.setC_BUSI_TYPE(efq.getC_BUS_TYPE());
			exe.setC_POST_CODE(efq.getC_POST_CODE());
			exe.setC_EXE_TYPE("KJCS_CZTG");
			exe.setModifier(userCode);
			exe.setModifyDate(dateTime);
			exe.setOperator(userCode);
			exe.setAuditState(1);
			list.add(exe);
		}
		if (efq.getC_FAX_FUND().equals("checked")) {
			ExeFund exe = new ExeFund();
			exe.setC_BUSI_TYPE(efq.getC_BUS_TYPE());
			exe.setC_POST_CODE(efq.getC_POST_CODE());
			exe.setC_EXE_TYPE("KJCS_CZJJ");
			exe.setModifier(userCode);
			exe.setModifyDate(dateTime);
			exe.setOperator(userCode);
			exe.setAuditState(1);
			list.add(exe);
		}
		if (efq.getC_GEN_CMD().equals("checked")) {
			ExeFund exe = new ExeFund();
			exe.setC_BUSI_TYPE(efq.getC_BUS_TYPE());
			exe.setC_POST_CODE(efq.getC_POST_CODE());
			exe.setC_EXE_TYPE("KJCS_HKZL");
			exe.setModifier(userCode);
			exe.setModifyDate(dateTime);
			exe.setOperator(userCode);
			exe.setAuditState(1);
			list.add(exe);
		}
		return list;
	}
	
	/**
	 * With C_POST_CODE present, returns the six model rows with flags set by that post's stored
	 * rows; otherwise it returns a new, unfilled QueryRes. For example, stored rows (CWSS_SGSQ,
	 * KJCS_HKZL) and (CWSS_SGSQ, KJCS_CZJJ) check generate command and fax fund on the CWSS_SGSQ
	 * row.
	 */
	@Override
	public QueryRes queryByCondition(final HashMap<String, Object> paraMap) {
		QueryRes res = new QueryRes();
		Map<String, ExeFundQuery> resMap = getModel();
		if (paraMap.containsKey("C_POST_CODE")) {
			// Forces ExeFund data whatever the caller sent, because each result is cast to ExeFund
			// below.
			paraMap.remove("dataClass");
			paraMap.put("dataClass", "ExeFund");
			List<BasePojo> dataList = getExeFundByCondition(paraMap);
			Map<String, List<ExeFund>> map = new HashMap<String, List<ExeFund>>();
			for (BasePojo basePojo : dataList) {
				ExeFund exeFund = (ExeFund) basePojo;
				String key = exeFund.getC_BUSI_TYPE();
				if (!map.containsKey(key)) {
					map.put(key, new ArrayList<ExeFund>());
				}
				map.get(key).add(exeFund);
			}
			for (List<ExeFund> list : map.values()) {
				for (ExeFund exeFund : list) {
					String key = exeFund.getC_BUSI_TYPE();
					// Business types outside the six model keys are logged and dropped.
					if (!resMap.containsKey(key)) {
						logger.debug("no has " + key);
						continue;
					}
					if (exeFund.getC_EXE_TYPE().equals("KJCS_HKZL")) {
						resMap.get(key).setC_GEN_CMD("checked");
					} else if (exeFund.getC_EXE_TYPE().equals("KJCS_CZJJ")) {
						resMap.get(key).setC_FAX_FUND("checked");
					} else if (exeFund.getC_EXE_TYPE().equals("KJCS_CZTG")) {
						resMap.get(key).setC_FAX_BANK("checked");
					}
				}
			}
			// The list is reused to carry the model rows in place of the stored rows, in HashMap
			// order.
			dataList.clear();
			for (ExeFundQuery o2 : resMap.values()) {
				dataList.add(o2);
			}
			// A failure while filling the result is only logged, and res is returned anyway.
			try {
				fillResultObject(res, dataList, 0, null, menuId);
			} catch (Exception ex) {
				logger.log(ex.getMessage());
			}
			return res;
		}
		return res;
	}
	
	/**
	 * A new map on each call, so flags marked for one query never carry over into the next.
	 */
	public Map<String, ExeFundQuery> getModel() {
		Map<String, ExeFundQuery> map = new HashMap<String, ExeFundQuery>();
		map.put("CWSS_SGSQ", getQuery("CWSS_SGSQ"));
		map.put("CWSS_RGSQ", getQuery("CWSS_RGSQ"));
		map.put("CWSS_SHSQ", getQuery("CWSS_SHSQ"));
		map.put("CWSS_ZHSQ", getQuery("CWSS_ZHSQ"));
		map.put("CWSS_CXSQ", getQuery("CWSS_CXSQ"));
		map.put("CWSS_FHFS", getQuery("CWSS_FHFS"));
		return map;
	}
	
	private ExeFundQuery getQuery(final String busType) {
		ExeFundQuery exeFundQuery = new ExeFundQuery();
		exeFundQuery.setC_BUS_TYPE(busType);
		exeFundQuery.setC_FAX_BANK("no checked");
		exeFundQuery.setC_FAX_FUND("no checked");
		exeFundQuery.setC_GEN_CMD("no checked");
		return exeFundQuery;
	}
	
	/**
	 * Any failure is logged and rethrown as ServiceException.
	 */
	public List<BasePojo> getExeFundByCondition(final HashMap<String, Object> paraMap) {
		List<BasePojo> resultList = new ArrayList<BasePojo>();
		try {
			resultList = this.queryListByCondition(paraMap);
			return resultList;
		} catch (Exception ex) {
			logger.log(ex.getMessage());
			throw new ServiceException("查询数据出错", ex);
		}
	}
	
	public List<ExeFund> getExeFundByCondition2(final HashMap<String, Object> paraMap) {
		List<BasePojo> list = getExeFundByCondition(paraMap);
		List<ExeFund> list2 = new ArrayList<ExeFund>();
		for (BasePojo pojo : list) {
			list2.add((ExeFund) pojo);
		}
		return list2;
	}
	
	/**
	 * Joins each business type's instruction types with commas in query order; for example, rows
	 * KJCS_CZTG then KJCS_HKZL for CWSS_SGSQ give the value KJCS_CZTG,KJCS_HKZL.
	 */
	public Map<String, String> getTransMap() {
		Map<String, String> map = new HashMap<String, String>();
		HashMap<String, Object> paraMap = new HashMap<String, Object>();
		paraMap.put("dataClass", "ExeFund");
		String postCode = ContextFactory.getContext().getLogInfo().getLoggingUserPostCode();
		logger.debug("postCode = " + postCode);
		paraMap.put("C_POST_CODE", postCode);
		List<BasePojo> resultList = this.getExeFundByCondition(paraMap);
		for (BasePojo pojo : resultList) {
			ExeFund fund = (ExeFund) pojo;
			String key = fund.getC_BUSI_TYPE();
			if (!map.containsKey(key)) {
				map.put(key, fund.getC_EXE_TYPE());
			} else {
				String value = map.get(key) + "," + fund.getC_EXE_TYPE();
				map.remove(key);
				map.put(key, value);
			}
		}
		return map;
	}
	
}
