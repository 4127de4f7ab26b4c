/*
 * Declares the cash-instruction (资金指令) operations: changing task status, saving generated tasks
 * and their links to bank-flow records, paged queries of tasks and of matches, allocation-rule
 * maintenance, file download, and lookups of balances, bank accounts and dates by portfolio code.
 * Writes return a message string, and queries return a QueryRes.
 */
package com.brabelor.uco.pool.cashmgr.cashtask.service;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.uco.pool.cashmgr.cashtask.pojo.CashTask;
import com.brabelor.uco.pool.cashmgr.cashtask.pojo.DistRule;

import java.util.HashMap;
import java.util.List;

/**
 * 资金指令表维护Service接口
 *
 */
public interface ICashTaskService extends IServiceBus {

	/**
	 * 根据其状态更新数据
	 * @param cashTashList  需要更新的资金指令数据
	 * @param status  目标状态
	 */
	public String updateTaskStatus(List<CashTask> cashTashList,String status);

	public String saveGeneratedTask(List<BasePojo> pojoList);

	public String autoCheck(HashMap<String, Object> paraMap);

	public String saveRelation(List<BasePojo> pojoList);

	public QueryRes queryDataByCondition(HashMap<String, Object> paraMap, PageInation pi,String postcode);

	public String updateDataById(List<BasePojo> pojoList);

	public QueryRes queryRuleData();

	/**
	 * Saves the allocation rules. The implementation below turns SQL failures into a
	 * DataAccessException.
	 */
	public String savaTaskAlloRule(List<DistRule> rules);

	public QueryRes queryRealDataByCondition(HashMap<String, Object> paraMap, PageInation pi);

	//删除任务分配规则表
	public String deleteTaskRule();

	/**
	 * Takes a path relative to the file store and returns the temporary path the copy was placed
	 * under.
	 */
	public String fileDown(String filename);

	public QueryRes getCashBalanceMoney(String portCodeString);

	public QueryRes getBankAccInfo(String  C_PORT_CODE);

	public QueryRes queryFileListHead();
	public String getMaxConfirmDate(String portCode);


    public String queryExeTTData(CashTask cashtask);
}
