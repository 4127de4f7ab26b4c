/*
 * Provides lookups and template copying for transfer parameters, backed by one AutoHkzlUnifypayDao
 * that the constructor creates over the shared pool. Each lookup passes its arguments straight to
 * the DAO. The two copyAutoZLTPL overloads choose copy steps by case-sensitive substring tests on
 * executeType, so one call can run both steps.
 */
package com.brabelor.uco.transfer.unifypay.para.autohkzl.service.impl;

import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.transfer.unifypay.para.autohkzl.dao.AutoHkzlUnifypayDao;
import com.brabelor.uco.transfer.unifypay.para.autohkzl.dao.AutoHkzlUnifypaySqlBuilder;
import com.brabelor.uco.transfer.unifypay.para.autohkzl.pojo.AutoHkzlUnifypay;
import com.brabelor.uco.transfer.unifypay.para.autohkzl.service.IAutoHkzlUnifyPayService;

/**
 * auto_hkzl_unifypay操作服务
 */
public class AutoHkzlUnifypayService extends ServiceBus<AutoHkzlUnifypayService> implements IAutoHkzlUnifyPayService {
	
	/**
	 * 
	 * @描述 private serviceDao对象
	 *
	 */
	private AutoHkzlUnifypayDao serviceDao = null; 
	
	/**
	 * 
	 * @描述 构造函数
	 * @throws Exception
	 */
	public AutoHkzlUnifypayService() throws Exception {
		
		serviceDao = new AutoHkzlUnifypayDao(DbPoolFactory.getInstance().getPool(), new AutoHkzlUnifypaySqlBuilder());
		
		// Shares the DAO with the inherited ServiceBus field, so base-class methods use the same
		// instance.
		this.dao = serviceDao;
	}

	@Override
	public AutoHkzlUnifypay getAutoHkzlByPortCodeAndPayType(String portCode, String payType) {
		return serviceDao.queryAutoHkzlByCodeAndType(portCode, payType);
	}

	@Override
	public String copyAutoZLTPL(String executeType, String paraPortCode, String arrayPortCode) {
		// This is a substring match, so a value such as "autoZL,autoTPL" runs this copy and the
		// next one. A null executeType throws NullPointerException before either copy runs.
		if(executeType.contains("autoZL")){
			serviceDao.copyAutoZL(paraPortCode, arrayPortCode);
		}
		//复制到“通拼进”表信息
		if(executeType.contains("autoTPL")){
			serviceDao.copyAutoTPL(paraPortCode, arrayPortCode);
		}
		// The empty string is returned whether zero, one or both copies ran.
		return "";
	}

	/**
	 * 根据组合查询分中处
	 */
	@Override
	public String getPortRelaOrg(String portCode) {
		return serviceDao.getPortRelaOrg(portCode);
	}
	
	/**
	 * 根据资金中心代号和组合代码查询对应渠道
	 */
	@Override
	public String queryPortRelaTdChan(String quyCon) {
		return serviceDao.queryPortRelaTdChan(quyCon);
	}

	/**
	 * 自行汇款通过委托银行帐号查询组合代码(double表)
	 */
	@Override
	public String queryZfbyPort(String c_open_addr,String c_open_acc_no,String c_open_acc_name) {
		return serviceDao.queryZfbyPort(c_open_addr, c_open_acc_no, c_open_acc_name);
	}

	@Override
	public String copyAutoZLTPL(String executeType, String paraPortCode, String arrayPortCode, String arrayHkCode) {

		// This overload runs the autoTPL copy before the autoZL copy, the reverse of the
		// three-argument version, and also passes arrayHkCode to each DAO call.
		if(executeType.contains("autoTPL")){
			serviceDao.copyAutoTPL(paraPortCode, arrayPortCode, arrayHkCode);
		}
		if(executeType.contains("autoZL")){
			serviceDao.copyAutoZL(paraPortCode, arrayPortCode, arrayHkCode);
		}
		return "";
	}

}
