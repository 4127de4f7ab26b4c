/*
 * Serves payment types to other modules through HkTypeDao. An empty condition map lists all types,
 * and a C_HK_CODE condition finds a single one.
 */
package com.brabelor.uco.transfer.para.hktype.service.impl;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.transfer.para.hktype.dao.HkTypeDao;
import com.brabelor.uco.transfer.para.hktype.dao.HkTypeSqlBuilder;
import com.brabelor.uco.transfer.support.dataservice.IHkTypeDataService;
import com.brabelor.uco.transfer.support.pojo.HkType;

import java.util.HashMap;
import java.util.List;

/**
 * 划款类型数据服务：其他模块按代码取划款类型及其上级（T_S_HK_TYPE）
 */
public class HkTypeDataService extends ServiceBus<HkTypeDataService> implements IHkTypeDataService {

	/**
	 * Built per service instance from the shared pool. The constructor also installs it as
	 * ServiceBus's dao, so inherited operations use this same DAO.
	 */
	private HkTypeDao serviceDao = new HkTypeDao(DbPoolFactory.getInstance().getPool(), new HkTypeSqlBuilder());

	public HkTypeDataService() {
		super();
		this.dao = serviceDao;
	}

	/**
	 * Every payment type, in the order of the table's ids.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <K extends BasePojo> List<K> getDataList() {
		return (List<K>) serviceDao.queryByCondition(new HashMap<String, Object>(), HkType.class);
	}

	/**
	 * The payment type of a code, or null when there is none.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <K extends BasePojo> K getDataByCode(String dataCode) {
		HashMap<String, Object> paraMap = new HashMap<String, Object>();
		paraMap.put("C_HK_CODE", dataCode);
		List<BasePojo> list = serviceDao.queryByCondition(paraMap, HkType.class);
		// If several rows share a code, the first is returned. The cast to K is unchecked, so
		// asking for a type other than HkType fails at the caller's assignment.
		return list.isEmpty() ? null : (K) list.get(0);
	}
}
