/*
 * Manages fax number records on top of the framework's generic CRUD service and adds follow-up DAO
 * work to deletes and batch updates. After each delete, deleteRelaData runs on the DAO. A batch
 * update first reads each record's stored assist code, then runs the generic update. It then
 * passes each old and new code pair to updateByAssistCode, so rows keyed by the old code follow
 * the change.
 */
package com.brabelor.uco.transfer.unifypay.fax.faxnumbermgr.service.impl;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.transfer.unifypay.fax.faxnumbermgr.dao.FaxDao;
import com.brabelor.uco.transfer.unifypay.fax.faxnumbermgr.dao.FaxSqlBuilder;
import com.brabelor.uco.transfer.unifypay.support.pojo.Fax;
import com.brabelor.uco.transfer.unifypay.support.service.IFaxService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FaxService extends ServiceBus<FaxService> implements IFaxService {

	private FaxDao serviceDao=null;
	
	public FaxService() throws Exception {
		super();
		this.serviceDao= new FaxDao(DbPoolFactory.getInstance().getPool(), new FaxSqlBuilder());
		// The DAO is also placed in the inherited dao field, so the base-class CRUD calls and the
		// extra queries here share one object.
		this.dao=serviceDao;
	}

	public List<BasePojo> getFaxInfoList(HashMap<String, Object> paraMap){
		return serviceDao.getFaxInfoList(paraMap);
	}

	@Override
	public String deleteById(BasePojo pojo) {
		String result = super.deleteById(pojo);
		// Runs after the base delete whatever result string that delete returns.
		serviceDao.deleteRelaData();
		return result;
	}

	@Override
	public String deleteById(List<BasePojo> pojoList) {
		String result = super.deleteById(pojoList);
		serviceDao.deleteRelaData();
		return result;
	}

	@Override
	public String updateById(List<BasePojo> pojoList) {
		String origAssistCode = "";
		String newAssistCode = "";
		List<String> origList = new ArrayList<String>();
		for (BasePojo pojo : pojoList) {
			// Old codes must be read before super.updateById, because afterwards the stored value
			// is already the new code; origList stays index-aligned with pojoList.
			origList.add(serviceDao.queryAssistCodeById(pojo.getId()));
		}
		String result = super.updateById(pojoList);
		for (int i = 0; i < pojoList.size(); i++) {
			origAssistCode = origList.get(i);
			// Each element is cast to Fax, so a list holding any other BasePojo type fails here
			// with ClassCastException, after the base update has already run.
			newAssistCode = ((Fax) pojoList.get(i)).getC_Assist_Code();
			serviceDao.updateByAssistCode(origAssistCode,newAssistCode);
		}
		return result;
	}

}
