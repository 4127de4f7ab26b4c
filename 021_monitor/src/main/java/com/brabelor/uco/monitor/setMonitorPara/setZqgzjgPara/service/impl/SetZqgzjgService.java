/*
 * Saves these parameters by expanding one submitted row into one record for each portfolio and
 * market pair. Records already stored for those pairs are deleted first. Market codes are first
 * resolved by the DAO, which returns child markets without repeats. Then the row is cloned for
 * every pair. All calls go through the single SetZqgzjgDao built in the constructor.
 */
package com.brabelor.uco.monitor.setMonitorPara.setZqgzjgPara.service.impl;

import com.brabelor.datacheck.annotation.CommonDataCheck;
import com.brabelor.datacheck.enums.CheckFuncGroup;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.database.YssDbPoolFactory;
import com.brabelor.framework.api.mvc.biz.BusinessException;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.uco.monitor.activator.MonitorActivator;
import com.brabelor.uco.monitor.setMonitorPara.setZqgzjgPara.dao.SetZqgzjgDao;
import com.brabelor.uco.monitor.setMonitorPara.setZqgzjgPara.dao.SetZqgzjgSqlBuilder;
import com.brabelor.uco.monitor.setMonitorPara.setZqgzjgPara.pojo.SetZqgzjgPojo;
import com.brabelor.uco.monitor.setMonitorPara.setZqgzjgPara.service.ISetZqgzjgService;

import java.util.ArrayList;
import java.util.List;

public class SetZqgzjgService extends ServiceBus<SetZqgzjgPojo> implements ISetZqgzjgService {
	private SetZqgzjgDao serviceDao = null;

	public SetZqgzjgService() throws Exception {
	
		serviceDao = new SetZqgzjgDao(YssDbPoolFactory.getInstance().getDbPool(MonitorActivator.class),
	               new SetZqgzjgSqlBuilder());

	        // Also stores the DAO in the inherited dao field, so the inherited insert and this
	        // class's own calls share one instance.
	        dao = serviceDao;
	}
	@Override
	@CommonDataCheck(checkFuncGroup = CheckFuncGroup.Add)
	public String insert(List<BasePojo> pojoList){
		String retInfo = null;
		List<BasePojo> list = new ArrayList<BasePojo>();
		List<SetZqgzjgPojo> setPojoList = new ArrayList<SetZqgzjgPojo>();
		// Only the first element is read. An empty list fails here, before the try block, so no
		// BusinessException wraps it.
		SetZqgzjgPojo setPojo = (SetZqgzjgPojo) pojoList.get(0);
		String portCodes = setPojo.getC_PORT_CODE();
		String portNames = setPojo.getC_PORT_NAME();
		String mktCodes = setPojo.getC_MKT_CODE();
		// Codes and names pair by index. For example, "P1|P2" with "A|B" gives P1 with A. If there
		// are fewer names than codes, the loop fails and the error is rethrown as a save failure.
		String[] portCodeArray = portCodes.split("\\|");
		String[] portNameArray = portNames.split("\\|");

		String mktCodeExcludeParent = this.getMktCodeExcludeParent(mktCodes);//取得市场子类，保证没有重复值

		String[] mktCodeArray = mktCodeExcludeParent.split("\\|");
		try {
			// Builds the cross product: 2 portfolios and 3 resolved markets give 6 clones. Each
			// clone goes into both lists, typed for super.insert and for the delete respectively.
			for (int i = 0; i < portCodeArray.length; i++) {
				for (int j = 0; j < mktCodeArray.length; j++) {
					SetZqgzjgPojo pojo = (SetZqgzjgPojo) setPojo.clone();
					pojo.setC_PORT_CODE(portCodeArray[i]);
					pojo.setC_PORT_NAME(portNameArray[i]);
					pojo.setC_MKT_CODE(mktCodeArray[j]);
					list.add(pojo);
					setPojoList.add(pojo);
				}
			}
			//删除已有的组合、市场下的设置 在插入
			this.deleteByCondition(setPojoList);
			// Runs only after the delete returns, so new rows never sit beside the old ones for
			// the same pair.
			retInfo = super.insert(list);
		} catch (CloneNotSupportedException ce) {
			throw new BusinessException("指标信息对象克隆失败!" + ce.getMessage());
		} catch (Exception ex) {
			// Any other failure, including one from the delete or the inserts, is wrapped with the
			// save-failed message.
			throw new BusinessException("保存失败！" + ex.getMessage());
		}
		return retInfo;
	}
	
	/**
	 * @param mktCodes 
	 * 		“市场父类|中国(市场)|上海(市场)”   或    “中国(市场)”
	 * @return 返回市场子类不重复代码
	 * 				如果选的是“市场父类”取得该市场下的所有市场
	 * 				如果选的是“上海” 取得该市场上海
	 */
	public String getMktCodeExcludeParent(String mktCodes) {
		return serviceDao.getMktCodeExcludeParent(mktCodes);
	}
	public void deleteByCondition(List<SetZqgzjgPojo> list) {
		// The matching rule for what gets deleted lives in the DAO.
		serviceDao.deleteByCondition(list);
	}
}
