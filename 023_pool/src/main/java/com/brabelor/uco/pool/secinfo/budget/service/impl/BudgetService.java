/*
 * Answers single-table budget queries. The pojo class is resolved from the request's dataClass,
 * rows are loaded through the superclass query, and the column heads for the portfolio are
 * attached before the result is returned.
 */
package com.brabelor.uco.pool.secinfo.budget.service.impl;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.mvc.pojo.PojoLoader;
import com.brabelor.mvc.pojo.sysinit.HeadKey;
import com.brabelor.uco.pool.secinfo.budget.dao.BudgetDao;
import com.brabelor.uco.pool.secinfo.budget.service.IBudgetService;

import java.util.HashMap;
import java.util.List;

public class BudgetService extends ServiceBus<BudgetService> implements IBudgetService {

	BudgetDao budgetDao = null;

	public BudgetService() {
		this.budgetDao = new BudgetDao(DbPoolFactory.getInstance().getPool(), null);
		// The same BudgetDao is stored as the superclass dao, so super.query and queryHeadKey both
		// go through it.
		this.dao = budgetDao;
	}

	/**
	 * 用于单表的查询，不含外联条件。
	 */
	@Override
	public QueryRes queryByCondition(HashMap<String, Object> paraMap) {
		QueryRes queryRes = new QueryRes();
		String classString = "";
		List<BasePojo> dataList = null;

		try {
			// String.valueOf turns a missing dataClass into the text "null", which is then passed
			// to PojoLoader.
			classString = String.valueOf(paraMap.get("dataClass"));

			Class<?> clazz = PojoLoader.getPojoClassById(classString, super.bundleContext);

			dataList = super.query(paraMap, clazz);

			queryRes.setDataList(dataList);


			List<HeadKey> headKeyList = budgetDao.queryHeadKey((String) paraMap.get("C_PORT_CODE"));
			queryRes.setHeadKeyList(headKeyList);

			super.setShowConvertAssemble(queryRes);

			queryRes.setOperRes("Success");
			queryRes.setMenuId(this.menuId);
		} catch (Exception ex) {
			// A YssRuntimeException is rethrown unchanged; any other exception is logged and
			// wrapped in ServiceException.
			if(ex instanceof YssRuntimeException) {
				throw (YssRuntimeException)ex;
			}
			logger.log(ex.getMessage());
			throw new ServiceException(ex);
		}
		return queryRes;
	}

}
