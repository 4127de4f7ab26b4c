/*
 * Gives callers one entry point for saving dispatch plan execution history: insert hands the whole
 * list to a DispatchHisDao built from the DbPoolFactory pool and returns the DAO's list of strings
 * unchanged.
 */
package com.brabelor.uco.workflow.schedulingscheme.admin;

import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.workflow.schedulingscheme.dao.DispatchHisDao;
import com.brabelor.uco.workflow.schedulingscheme.dao.DispatchHisSqlBuilder;
import com.brabelor.uco.workflow.support.schedulingscheme.pojo.DispatchManagerHis;

import java.util.List;

public class DispatchHisAdmin{

	private DispatchHisDao dispHisDao = new DispatchHisDao(DbPoolFactory
			.getInstance().getPool(), new DispatchHisSqlBuilder());

	/**
	 * 插入调度方案执行历史
	 * @param dispatchItemHises
	 * @return
	 */
	public List<String> insert(List<DispatchManagerHis> dispatchItemHises){
		return dispHisDao.insert(dispatchItemHises);
	}
}
