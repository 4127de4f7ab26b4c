/*
 * Service for bank flow records that hands each call to a BankFlowDao. queryByCondition merges
 * rows from the inherited paged query that share a flow number and trade day, joining their task
 * numbers. updateMoneyById updates only rows whose key fields are filled.
 */
package com.brabelor.uco.pool.cashmgr.bankflow.service.impl;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.pool.cashmgr.bankflow.dao.BankFlowDao;
import com.brabelor.uco.pool.cashmgr.bankflow.dao.BankFlowSqlBuilder;
import com.brabelor.uco.pool.cashmgr.bankflow.pojo.BankFlow;
import com.brabelor.uco.pool.cashmgr.bankflow.service.IBankFlowService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class BankFlowService extends ServiceBus<BankFlowService> implements IBankFlowService{
	private BankFlowDao serviceDao = null;

	public BankFlowService() throws Exception {
		super();
		// The same DAO is also stored in the inherited dao field, so super.queryByCondition and
		// super.queryCount run against it.
		serviceDao = new BankFlowDao(DbPoolFactory.getInstance().getPool(), new BankFlowSqlBuilder());
		this.dao = serviceDao;
	}

	/**
	 * 删除明细数据
	 */
	public String deleteData() {
		return serviceDao.deleteData();
	}

	/**
	 * 获取已导入的流水数据数量
	 */
	@Override
	public String queryBankFlowCount() {
		return serviceDao.queryExportBankFlowCount();
	}

	/**
	 * 查询，同一流水号且同一交易日的记录合并为一条，任务编号以逗号拼接
	 * @param paraMap
	 * @param page
	 * @return
	 */
	@Override
	public QueryRes queryByCondition(HashMap<String, Object> paraMap, PageInation page) {
		QueryRes res = super.queryByCondition(paraMap, page);
		// The total comes from a separate count of unmerged rows, and merging covers only the rows
		// of this page.
		page.setTotalNum(super.queryCount(paraMap));
		res.setPage(page);
		List<BasePojo> baseList = res.getDataList();
		List<BasePojo> list = new ArrayList<BasePojo>();
		for (int i = 0; i < baseList.size(); i++) {
			BankFlow bankflow = (BankFlow) baseList.get(i);// 获取主列表值
			Date d_trade = bankflow.getD_TRADE();
			String tdNo = bankflow.getC_TD_NO();// 获取tdNo的值
			String taskNo = bankflow.getC_TASK_NO();
			String retaskNo = taskNo;
			// Compares row i with every later row; for example (A,day1,T1),(A,day1,T2),(B,day1,T3)
			// becomes (A,T1,T2) and (B,T3).
			for (int j = i + 1; j < baseList.size(); j++) {
				BankFlow bankflow1 = (BankFlow) baseList.get(j);// 获取主列表值
				Date d_trade1 = bankflow1.getD_TRADE();
				String tdNo1 = bankflow1.getC_TD_NO();// 获取tdNo的值
				String taskNo1 = bankflow1.getC_TASK_NO();// 多余的taskNo值
				if (tdNo1.equals(tdNo) && YssFun.dateDiff(d_trade, d_trade1) == 0) {
					retaskNo = retaskNo + "," + taskNo1;
					// With an empty later task number, "T1" + "," + "" gives "T1,", trimmed back
					// to "T1".
					if (retaskNo.endsWith(",")) {
						retaskNo = retaskNo.substring(0, retaskNo.length() - 1);
					}
					bankflow.setC_TASK_NO(retaskNo);// 赋值拼接好的taskno值
					// The merged row is removed from baseList, and j-- keeps the row that slides
					// into slot j from being skipped.
					baseList.remove(j);
					j--;
				}
			}
			list.add(bankflow);
		}
		res.setDataList(list);
		return res;
	}

	/**
	 * 更新勾兑状态
	 */
	@Override
	public String updateMoneyById(List<BankFlow> pojoList) {
		// Stays "FAULT" unless at least one row passes the check, in which case "SUCESS" is
		// returned.
		String reInfo = "FAULT";
		for (BankFlow pojo : pojoList) {
			String c_open_acc_no_i = pojo.getC_OPEN_ACC_NO_I();
			String Id = pojo.getId();
			Date d_trade = pojo.getD_TRADE();
			if (c_open_acc_no_i != null && !"".equals(c_open_acc_no_i) && d_trade != null && Id != null && !"".equals(Id)) {
				serviceDao.updateBalanceState(pojo);
				reInfo = "SUCESS";
			}
		}
		return reInfo;
	}

	@Override
	public String queryExeTTData(List<BankFlow> pojoList){
		return serviceDao.queryExeTTData(pojoList);
	}
	
}
