/*
 * Implements the type service by passing both calls straight to one HkTypeUnifypayDao, built per
 * instance over the DbPoolFactory pool with its own SQL builder.
 */
package com.brabelor.uco.transfer.unifypay.para.hktype.service.impl;

import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.transfer.unifypay.activator.UnifyPayActivator;
import com.brabelor.uco.transfer.unifypay.para.hktype.dao.HkTypeUnifyPaySqlBuilder;
import com.brabelor.uco.transfer.unifypay.para.hktype.dao.HkTypeUnifypayDao;
import com.brabelor.uco.transfer.unifypay.para.hktype.service.IHkTypeUnifypayService;

import java.util.Map;

public class HkTypeUnifyPayService extends ServiceBus<HkTypeUnifyPayService> implements IHkTypeUnifypayService {

	private HkTypeUnifypayDao serviceDao  = new HkTypeUnifypayDao(DbPoolFactory.getInstance().getPool(), new HkTypeUnifyPaySqlBuilder());
	
	public HkTypeUnifyPayService() {
		super();
		// Field initializers run before this body, so serviceDao already exists here, and
		// inherited ServiceBus operations share it through dao.
		this.dao = this.serviceDao;
        this.bundleContext = YssContextFactory.getInstance().getBundleContext(UnifyPayActivator.class);
	}
	/**
	 * 查以银行托管资金账户类型为code，Id为值的map
	 * @return
	 */
	public Map<String, String> queryTypeForBosera(){
		return serviceDao.queryTypeForBosera();
	}
	
	public String insertHkType(String ieCode, String ieName){
		return serviceDao.insertHkType(ieCode, ieName);
	}
	
}
