/*
 * Rebuilds interest payment plans for a portfolio's debt securities on a given date and also
 * serves as the ServiceBus for debt base info. The constructor builds a DebtBaseInfoDao over the
 * pool from DbPoolFactory. It stores that DAO both in serviceDao and in the inherited dao field,
 * so the inherited operations and this class's own query use the same object. generateInterestPlan
 * deletes matching plans through the pay-interest-plan service, reads the portfolio's debt info
 * for the date, and then has the admin build the new plans.
 */
package com.brabelor.uco.pool.secinfo.debtinfo.service.impl;

import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.pool.secinfo.debtinfo.admin.DebtBaseInfoAdmin;
import com.brabelor.uco.pool.secinfo.debtinfo.dao.DebtBaseInfoDao;
import com.brabelor.uco.pool.secinfo.debtinfo.dao.DebtBaseInfoSqlBuilder;
import com.brabelor.uco.pool.secinfo.debtinfo.pojo.DebtBaseInfo;
import com.brabelor.uco.pool.secinfo.debtinfo.service.IDebtBaseInfoService;
import com.brabelor.uco.pool.support.dataservice.IDebtBaseInfoOperService;
import com.brabelor.uco.pool.trade.payinterestplan.service.IPayInterestPlanService;

import java.util.Date;
import java.util.List;

public class DebtBaseInfoService extends ServiceBus<DebtBaseInfoService> implements IDebtBaseInfoService, IDebtBaseInfoOperService {
    private DebtBaseInfoDao serviceDao = null; 
	private DebtBaseInfoAdmin admin = null;
    
    public DebtBaseInfoService() throws Exception {
        this.serviceDao = new DebtBaseInfoDao(DbPoolFactory.getInstance().getPool(), new DebtBaseInfoSqlBuilder());
        this.admin = new DebtBaseInfoAdmin();
        // Without this assignment the inherited dao would stay unset. The typed serviceDao field
        // keeps queryDebtInfo callable without a cast.
        this.dao = this.serviceDao;
    }

	@Override
	public String generateInterestPlan(String portCode, Date date) {
		// The plan service is fetched from the factory on each call rather than kept in a field.
		IPayInterestPlanService service = (IPayInterestPlanService) YssServiceFactory.getInstance()
		.createService(IPayInterestPlanService.class);
		try {
			// Clear existing interest plans before regenerating them
			service.deleteInterestPlan(portCode, date, "FZ_FZ_%");
			// The read comes after the delete, so the admin builds new plans only once the
			// matching old plans have been removed.
			List<DebtBaseInfo> list = serviceDao.queryDebtInfo(portCode, date);
			admin.generateInterestPlan(list, portCode, date);
		} catch (Exception ex) {
			// Any failure, whether in the delete, the query or the generation, leaves the method
			// as an unchecked DataAccessException.
			throw new DataAccessException(ex);
		}
		// Success always yields an empty string, and failures are reported only by the exception
		// above.
		return "";
	}

}
