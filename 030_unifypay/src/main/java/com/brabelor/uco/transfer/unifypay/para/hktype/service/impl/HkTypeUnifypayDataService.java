/*
 * Serves the payment types through IHkTypeUnifypayDataService. Each method runs queryByCondition
 * of HkTypeUnifypayDao with a condition map and the HkType class. An empty map adds no condition,
 * and C_HK_CODE narrows the rows to one code.
 */
package com.brabelor.uco.transfer.unifypay.para.hktype.service.impl;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.transfer.unifypay.para.hktype.dao.HkTypeUnifyPaySqlBuilder;
import com.brabelor.uco.transfer.unifypay.para.hktype.dao.HkTypeUnifypayDao;
import com.brabelor.uco.transfer.unifypay.para.hktype.pojo.HkType;
import com.brabelor.uco.transfer.unifypay.para.hktype.service.IHkTypeUnifypayDataService;

import java.util.HashMap;
import java.util.List;

/**
 * Payment types (T_S_HK_TYPE) for other modules: by code, all of them, and code to name.
 */
public class HkTypeUnifypayDataService extends ServiceBus<HkTypeUnifypayDataService> implements IHkTypeUnifypayDataService {

	/**
	 * Created once per service instance on the factory's pool; the constructor also sets it as the
	 * ServiceBus dao.
	 */
	private HkTypeUnifypayDao serviceDao = new HkTypeUnifypayDao(DbPoolFactory.getInstance().getPool(), new HkTypeUnifyPaySqlBuilder());

	public HkTypeUnifypayDataService() {
		super();
		this.dao = serviceDao;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <K extends BasePojo> List<K> getDataList() {
		return (List<K>) serviceDao.queryByCondition(new HashMap<String, Object>(), HkType.class);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <K extends BasePojo> K getDataByCode(String dataCode) {
		HashMap<String, Object> paraMap = new HashMap<String, Object>();
		paraMap.put("C_HK_CODE", dataCode);
		List<BasePojo> list = serviceDao.queryByCondition(paraMap, HkType.class);
		// Only the first row counts, and no row gives null; the cast to K is unchecked, so a
		// caller expecting another pojo type fails at its own assignment.
		return list.isEmpty() ? null : (K) list.get(0);
	}

	/**
	 * Code to name of every payment type.
	 */
	@Override
	public HashMap<String, String> getKeyConvertMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		for (BasePojo pojo : serviceDao.queryByCondition(new HashMap<String, Object>(), HkType.class)) {
			HkType type = (HkType) pojo;
			// A code seen twice keeps the later name.
			map.put(type.getC_HK_CODE(), type.getC_HK_NAME());
		}
		return map;
	}
}
