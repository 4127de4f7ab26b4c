/*
 * Runs cash-attribute maintenance and lookups over one CashAttributeDao, which the constructor
 * also installs as the inherited dao so the base ServiceBus insert, update and delete use it.
 * Update and delete first change relation rows, keyed on the first entry of each pojo's relaList,
 * and only then hand the list to the base class. Each query method pairs column headers, read from
 * the PoolActivator application context, with DAO rows under the same menu id, "sec" or
 * "cashaccount", so the caller gets headers and data that match. insertRela replaces relations by
 * deleting and then inserting.
 */
package com.brabelor.uco.pool.para.cashattribute.service.impl;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.mvc.pojo.sysinit.HeadKey;
import com.brabelor.uco.pool.activator.PoolActivator;
import com.brabelor.uco.pool.para.cashattribute.dao.CashAttributeDao;
import com.brabelor.uco.pool.para.cashattribute.dao.CashAttributeSqlBuilder;
import com.brabelor.uco.pool.para.cashattribute.pojo.CashAttribute;
import com.brabelor.uco.pool.para.cashattribute.pojo.CashAttributeRela;
import com.brabelor.uco.pool.para.cashattribute.service.ICashAttributeService;

import java.util.List;

/**
 * <p>Title: 现金属性</p>
 * <p>Description: 现金属性</p>
 */
public class CashAttributeService extends ServiceBus<CashAttributeService> implements ICashAttributeService {

	/**
	 * Typed as CashAttributeDao so the relation and lookup methods can be reached; it is the same
	 * object as the inherited dao.
	 */
	private CashAttributeDao serviceDao= null;

	public CashAttributeService() {
		serviceDao = new CashAttributeDao(DbPoolFactory.getInstance().getPool(), new CashAttributeSqlBuilder());
		// Without this assignment the inherited insert, updateById and deleteById would have no
		// DAO to work with.
		this.dao = serviceDao;
	}
	@Override
	public String insert(List<BasePojo> pojoList) {
		return super.insert(pojoList);
	}

	@Override
	public String updateById(List<BasePojo> pojoList) {
		// Every pojo in the list must be a CashAttribute, otherwise the cast throws
		// ClassCastException before anything is written.
		for(BasePojo pojo : pojoList) {
			CashAttribute c = (CashAttribute)pojo;
			// Relation rows are touched only when relaList is non-null and non-empty, and only its
			// first element is read.
			if(((CashAttribute)pojo).getRelaList() != null && ((CashAttribute)pojo).getRelaList().size() > 0) {
				CashAttributeRela cashRela = c.getRelaList().get(0);
				// Passes the pojo's attribute code, then the first relation's attribute code and
				// its type; this runs before the attribute row itself is updated.
				serviceDao.updateRela(c.getC_CASH_ATTR_CODE(),cashRela.getC_CASH_ATTR_CODE(),cashRela.getC_REAL_TYPE());
			}
		}
		return super.updateById(pojoList);
	}
	
	@Override
	public String deleteById(List<BasePojo> pojoList) {
		for(BasePojo pojo : pojoList) {
			CashAttribute c = (CashAttribute)pojo;
			if(((CashAttribute)pojo).getRelaList() != null && ((CashAttribute)pojo).getRelaList().size() > 0) {
				// Relation rows matching the attribute code and the first relation's type are
				// removed before the base class deletes the attribute rows.
				serviceDao.deleteRale(c.getC_CASH_ATTR_CODE(), c.getRelaList().get(0).getC_REAL_TYPE());
			}
		}
		return super.deleteById(pojoList);
	}

	@Override
	public QueryRes querySecurity(String attributeCode) {
		QueryRes queryRes = new QueryRes();
		// Headers come from the PoolActivator application context under key "sec", the same key
		// set as the menu id below, so the header set and the rows agree.
		Context context = YssContextFactory.getInstance().getAppContext(PoolActivator.class);
		List<HeadKey> headKeyList = context.getListHeadMap("sec").getHeadKeyList();
		List<BasePojo> dataList = serviceDao.querySecurity(attributeCode);
		queryRes.setMenuId("sec");
		queryRes.setHeadKeyList(headKeyList);
		queryRes.setDataList(dataList);
		return queryRes;
	}
	@Override
	public QueryRes queryCashAccount(String attributeCode) {
		QueryRes queryRes = new QueryRes();
		Context context = YssContextFactory.getInstance().getAppContext(PoolActivator.class);
		// Same pattern as querySecurity, but with the "cashaccount" headers and menu id.
		List<HeadKey> headKeyList = context.getListHeadMap("cashaccount").getHeadKeyList();
		List<BasePojo> dataList = serviceDao.queryCashAccount(attributeCode);
		queryRes.setMenuId("cashaccount");
		queryRes.setHeadKeyList(headKeyList);
		queryRes.setDataList(dataList);
		return queryRes;
	}
	@Override
	public QueryRes querySecByAttrCode(String code) {
		QueryRes queryRes = new QueryRes();
		Context context = YssContextFactory.getInstance().getAppContext(PoolActivator.class);
		List<HeadKey> headKeyList = context.getListHeadMap("sec").getHeadKeyList();
		// Differs from querySecurity only in the DAO query it calls; headers and menu id are the
		// same.
		List<BasePojo> dataList = serviceDao.querySecByAttrCode(code);
		queryRes.setMenuId("sec");
		queryRes.setHeadKeyList(headKeyList);
		queryRes.setDataList(dataList);
		return queryRes;
	}
	@Override
	public QueryRes queryCashByAttrCode(String code) {
		QueryRes queryRes = new QueryRes();
		Context context = YssContextFactory.getInstance().getAppContext(PoolActivator.class);
		List<HeadKey> headKeyList = context.getListHeadMap("cashaccount").getHeadKeyList();
		List<BasePojo> dataList = serviceDao.queryCashByAttrCode(code);
		queryRes.setMenuId("cashaccount");
		queryRes.setHeadKeyList(headKeyList);
		queryRes.setDataList(dataList);
		return queryRes;
	}
	@Override
	public String insertRela(String code, List<CashAttributeRela> list) {
		// The type is taken from the first element only, so an empty list throws
		// IndexOutOfBoundsException before any delete runs. Rows in the list with other types are
		// inserted without their old rows being cleared.
		String type = list.get(0).getC_REAL_TYPE();
		// Deleting first makes the call a replacement: a second call with the same code and type
		// yields the new rows, not both sets.
		serviceDao.deleteRale(code, type);
		serviceDao.insertRela(list);
		// The result is always an empty string; failures surface only as exceptions from the DAO.
		return "";
	}
}
