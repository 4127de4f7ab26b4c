/*
 * Answers fee ledger report queries by pairing rows from FeeStandBookDao with the column headers
 * registered under the "feeStandBook" menu key. The constructor builds the DAO from the shared
 * database pool and also puts it in the inherited dao field, so base-class operations and the
 * local query methods use the same DAO instance. queryByCondition fills a QueryRes with the menu
 * id, headers and rows, then adds display conversions.
 */
package com.brabelor.uco.pool.report.feestandbook.service.impl;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.mvc.pojo.sysinit.HeadKey;
import com.brabelor.uco.pool.activator.PoolActivator;
import com.brabelor.uco.pool.report.feestandbook.dao.FeeStandBookDao;
import com.brabelor.uco.pool.report.feestandbook.dao.FeeStandBookSqlBuilder;
import com.brabelor.uco.pool.report.feestandbook.service.IFeeStandBookService;

import java.util.HashMap;
import java.util.List;

public class FeeStandBookService extends ServiceBus<FeeStandBookService> implements IFeeStandBookService {

	/** 服务DAO */
	private FeeStandBookDao serviceDao = null;

	public FeeStandBookService() {
		super();
		serviceDao = new FeeStandBookDao(DbPoolFactory.getInstance().getPool(), new FeeStandBookSqlBuilder());
		dao = serviceDao;
	}

	@Override
	public QueryRes queryByCondition(final HashMap<String, Object> paraMap, final PageInation page) {
		
		final QueryRes queryRes = new QueryRes();
		final Context context = YssContextFactory.getInstance()
				.getAppContext(PoolActivator.class);
		final List<HeadKey> headKeyList = context
				.getListHeadMap("feeStandBook").getHeadKeyList();

		// Rows are fetched with the parameter map alone.
		final List<BasePojo> dataList = serviceDao.queryDataConditionById(paraMap);

		queryRes.setMenuId("feeStandBook");
        queryRes.setHeadKeyList(headKeyList);
        queryRes.setDataList(dataList);
		// 添加转换集合
        try {
			// A failure while adding conversions is printed and swallowed, so the caller still
			// gets the headers and rows already set.
			setShowConvertAssemble(queryRes);
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return queryRes;
	}

	
	/**
	 * The row total for paging comes from the DAO's count query, run with the same parameter map
	 * as the data query.
	 */
	@Override
	protected int queryCount(HashMap<String, Object> paraMap) {
		
		return serviceDao.queryByConditionCount(paraMap);
	}
}
