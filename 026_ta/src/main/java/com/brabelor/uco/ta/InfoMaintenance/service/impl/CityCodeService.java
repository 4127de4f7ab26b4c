/*
 * Answers the first-class city query. The constructor builds a CityCodeDao on the shared
 * connection pool and also stores it in the inherited dao field. queryFirstClassCity then puts
 * that DAO's rows into a QueryRes through the inherited fillResultObject.
 */
package com.brabelor.uco.ta.InfoMaintenance.service.impl;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.ta.InfoMaintenance.dao.CityCodeDao;
import com.brabelor.uco.ta.InfoMaintenance.dao.CityCodeSqlBuilder;
import com.brabelor.uco.ta.InfoMaintenance.service.ICityCodeService;

import java.util.List;

public class CityCodeService extends ServiceBus<CityCodeService> implements ICityCodeService{
	
	public CityCodeService() {
		CityCodeSqlBuilder cityCodeSqlbuilder = new CityCodeSqlBuilder();
		cityCodeDao = new CityCodeDao(DbPoolFactory.getInstance().getPool(), cityCodeSqlbuilder);
		super.dao = cityCodeDao;
	}
	/**
	 * Field initializers run before the constructor body, so this null is assigned first and then
	 * replaced by the constructor's DAO.
	 */
	CityCodeDao cityCodeDao = null;
	
	@Override
	public QueryRes queryFirstClassCity(){
		List<BasePojo> dataList = null;
		QueryRes queryRes = null;
		
		try
		{
			queryRes = new QueryRes();

			dataList = cityCodeDao.queryFirstClassCity();
			
			this.fillResultObject(queryRes, dataList, 0, null, menuId);
		}
		catch (Exception e)
		{
			// A failure is only printed, so the caller gets the unfilled QueryRes, or null if
			// creating it failed.
			e.printStackTrace();
		}
		
		return queryRes;
	}
}
