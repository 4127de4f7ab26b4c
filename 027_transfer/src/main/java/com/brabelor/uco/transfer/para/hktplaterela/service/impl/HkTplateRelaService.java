/*
 * Serves template-relation lookups by delegating to DAOs built on the shared database pool. The
 * constructor builds the relation DAO once and also stores it in the inherited dao field, so
 * generic ServiceBus operations run against the relation tables. Template lookups instead build a
 * fresh template DAO on every call.
 */
package com.brabelor.uco.transfer.para.hktplaterela.service.impl;

import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.transfer.para.hktplate.dao.HkTplateDao;
import com.brabelor.uco.transfer.para.hktplate.dao.HkTplateSqlBuilder;
import com.brabelor.uco.transfer.para.hktplaterela.dao.HkTplateRelaDao;
import com.brabelor.uco.transfer.para.hktplaterela.dao.HkTplateRelaSqlBuilder;
import com.brabelor.uco.transfer.para.hktplaterela.pojo.HkTplateRela;
import com.brabelor.uco.transfer.para.hktplaterela.service.IHkTplateRelaService;
import com.brabelor.uco.transfer.support.pojo.HkTplate;

import java.util.HashMap;
import java.util.List;

public class HkTplateRelaService extends ServiceBus<HkTplateRelaService> implements IHkTplateRelaService {
	private HkTplateRelaDao serviceDao = null;
	private HkTplateDao tplateDao = null;
	
	public HkTplateRelaService() throws Exception {
		super();
		this.serviceDao = new HkTplateRelaDao(DbPoolFactory.getInstance().getPool(), new HkTplateRelaSqlBuilder());
		this.dao = this.serviceDao;
	}

	@Override
	public List<HkTplate> getHkTplateData(HashMap<String, Object> paraMap) {
		// A new DAO replaces tplateDao on each call, so the field only ever holds the one from the
		// latest call.
		this.tplateDao = new HkTplateDao(DbPoolFactory.getInstance().getPool(), new HkTplateSqlBuilder());
		return this.tplateDao.getTplateByCondition(paraMap);
	}

	@Override
	public List<HkTplateRela> getRelaData(HashMap<String, Object> paraMap) {
		// The parameter map is passed through unchanged; any filtering is done by the relation
		// DAO.
		return serviceDao.getRelaData(paraMap);
	}

}
