/*
 * Builds a DAO on the "dbservice001" connection pool with an HkTypeSqlBuilder and stores it in the
 * dao field inherited from ServiceBus.
 */
package com.brabelor.uco.transfer.para.hktype.service.impl;

import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.transfer.para.hktype.dao.HkTypeDao;
import com.brabelor.uco.transfer.para.hktype.dao.HkTypeSqlBuilder;
import com.brabelor.uco.transfer.para.hktype.service.IHkTypeService;

/**
 * @ClassName: HkTypeService
 * @Description: 港股通类型服务接口实现
 */
public class HkTypeService extends ServiceBus<HkTypeService> implements
		IHkTypeService {
	
	private HkTypeDao serviceDao = new HkTypeDao(DbPoolFactory.getInstance().
			getPool("dbservice001"), new HkTypeSqlBuilder());

	public HkTypeService() {
		super();
		// This runs after super() and after field initializers, so serviceDao is already built
		// when it is assigned.
		this.dao = serviceDao;
	} 
}
