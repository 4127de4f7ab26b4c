/*
 * Exposes trade mode lookups by handing each call to its own TradeModeDao, built on the shared
 * database pool. The generic methods cast the DAO's results unchecked, so the caller's chosen
 * element type is not checked here and a mismatch shows up only where the values are used.
 */
package com.brabelor.uco.pool.para.trademode.admin;

import com.brabelor.framework.api.common.co.BaseAdmin;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.pool.para.trademode.dao.TradeModeDao;
import com.brabelor.uco.pool.para.trademode.dao.TradeModeSqlBuilder;

import java.util.HashMap;
import java.util.List;

public class TradeModeAdmin extends BaseAdmin{
	
	private TradeModeDao tradeModeDao = null;
	
	public TradeModeAdmin() {
		tradeModeDao = new TradeModeDao(DbPoolFactory.getInstance().getPool(), new TradeModeSqlBuilder());
	}
	
	@SuppressWarnings("unchecked")
	public <T extends BasePojo> List<T> getAllDataList() {
		
		return (List<T>) tradeModeDao.getAllDataList();
	}
	
	@SuppressWarnings("unchecked")
	public <T extends BasePojo> List<T> getDataListByTypes(String[] types)
	{
		return (List<T>) tradeModeDao.getDataListByTypes(types);
	}
	
	public HashMap<String,String> getKeyConvertMap(List<String> listKey) throws Exception
	{
		return tradeModeDao.getKeyConvertMap(listKey);
	}
	
	@SuppressWarnings("unchecked")
	public <T extends BasePojo> T getDataByCode(String code) throws Exception {
		return (T) tradeModeDao.getDataByCode(code);
	}
	
	/**
	 * Unlike the list overload, no keys are bound; the map covers whatever the common query
	 * returns.
	 */
	public HashMap<String,String> getKeyConvertMap() {
		return tradeModeDao.getKeyConvertMap();
	}

}
