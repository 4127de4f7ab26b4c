/*
 * Handles receipt-processing requests by passing them to one ZlhzDao, which is built over the
 * shared connection pool when the service is constructed. Lookups for new status, order sequence
 * and conditional lists go to the DAO, while timestamps come from the clock.
 */
package com.brabelor.uco.transfer.unifypay.mgr.zlhz.service.impl;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.transfer.unifypay.mgr.zlhz.dao.ZlhzDao;
import com.brabelor.uco.transfer.unifypay.mgr.zlhz.dao.ZlhzSqlBuilder;
import com.brabelor.uco.transfer.unifypay.mgr.zlhz.service.IZhzlUnifyPayService;

import java.util.HashMap;
import java.util.List;

/**
 * 指令处理Service
 */
public class ZhzlService extends ServiceBus<ZhzlService> implements IZhzlUnifyPayService {

	/**
	 * @描述 serviceDao
	 *
	 */
	private ZlhzDao serviceDao = null; 
	
	/**
	 * 
	 * @描述 构造函数
	 * @throws Exception
	 */
	public ZhzlService() throws Exception {
		
		// The pool comes from the DbPoolFactory singleton, and any failure there surfaces as the
		// constructor's Exception.
		serviceDao = new ZlhzDao(DbPoolFactory.getInstance().getPool(), new ZlhzSqlBuilder());
		
		// Puts the same DAO in the inherited ServiceBus field, so the base class's methods and
		// this class's delegating methods share one instance.
		this.dao = serviceDao;
	}
	
	/** 
	 * (non-Javadoc)
	 * @see com.brabelor.uco.transfer.unifypay.support.service.IZhzlService#getNewStat(java.util.HashMap)
	 */
	@Override
	public BasePojo getNewStat(HashMap<String, Object> paraDic) {
		return serviceDao.getNewStat(paraDic);
	}
	
	
	@Override
	public String getTemsTmp() {
		
		// The pattern yields an 8-digit date, a space, the time to seconds, then three millisecond
		// digits with no separator: 8 + 1 + 8 + 3 = 20 characters.
		return DateUtil.getNow("yyyyMMdd HH:mm:ssSSS");
	}

	@Override
	public List<BasePojo> queryDataByCondition(HashMap<String, Object> para) throws Exception {
		// The map is passed unchanged to the inherited ServiceBus query.
		return queryListByCondition(para);
	}

	/**
	 * (non-Javadoc)
	 * @see com.brabelor.uco.transfer.unifypay.support.service.IZhzlService#getOrdSeq(java.lang.String)
	 */
	@Override
	public String getOrdSeq(String ordId) {
		return serviceDao.getOrdSeq(ordId);
	}
	
}
