/*
 * Implements the cash-instruction service on two DAOs that share one database pool. CashTaskDao
 * handles tasks, their application (申请) rows and the task-to-flow relation table, and BankFlowDao
 * reads matched bank flows. Writes usually update the task first and then its linked application
 * row, so the order of steps inside each loop matters. Queries load the row class named by the
 * dataClass parameter and fall back to default paging when no page is given. They rethrow
 * framework runtime errors unchanged and wrap any other exception in ServiceException.
 */
package com.brabelor.uco.pool.cashmgr.cashtask.service.impl;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.common.pi.IApplication;
import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.copyfile.util.CopyFileUtil;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.mvc.pojo.PojoLoader;
import com.brabelor.mvc.pojo.sysinit.HeadKey;
import com.brabelor.mvc.pojo.sysinit.ListHeadDtl;
import com.brabelor.mvc.returninfo.ReturnInfoGenerator;
import com.brabelor.uco.pool.activator.PoolActivator;
import com.brabelor.uco.pool.cashmgr.bankflow.dao.BankFlowDao;
import com.brabelor.uco.pool.cashmgr.bankflow.dao.BankFlowSqlBuilder;
import com.brabelor.uco.pool.cashmgr.bankflow.pojo.BankFlow;
import com.brabelor.uco.pool.cashmgr.cashtask.dao.CashTaskDao;
import com.brabelor.uco.pool.cashmgr.cashtask.dao.CashTaskSqlBuilder;
import com.brabelor.uco.pool.cashmgr.cashtask.pojo.CashTask;
import com.brabelor.uco.pool.cashmgr.cashtask.pojo.DistRule;
import com.brabelor.uco.pool.cashmgr.cashtask.service.ICashTaskService;
import com.brabelor.uco.pool.support.dataservice.IDayfCheckOperService;

import java.io.File;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CashTaskService extends ServiceBus<CashTaskService> implements ICashTaskService,IDayfCheckOperService {

	private CashTaskDao serviceDao = null;
	private BankFlowDao bankFlowDao = null;

	/**
	 * Builds both DAOs and assigns the task DAO to the inherited dao field. It also stores the
	 * bundle context that PojoLoader uses below to resolve pojo classes.
	 */
	public CashTaskService() throws Exception {
		super();
		serviceDao = new CashTaskDao(DbPoolFactory.getInstance().getPool(),
				new CashTaskSqlBuilder());
		this.dao = serviceDao;
		bankFlowDao = new BankFlowDao(DbPoolFactory.getInstance().getPool(),
				new BankFlowSqlBuilder());
		this.bundleContext = YssContextFactory.getInstance().getBundleContext(
				PoolActivator.class);
	}

	@Override
	public String updateTaskStatus(List<CashTask> cashTashList,String status) {
		return serviceDao.updateTaskStatus(cashTashList,status);
	}

	@Override
	public String saveGeneratedTask(List<BasePojo> pojoList) {
		// Saves each pojo one at a time. The fixed save-success message is returned whatever the
		// list size, even for an empty list.
		for (BasePojo pojo : pojoList) {
			serviceDao.saveGeneratedTask(pojo);
		}
		return ReturnInfoGenerator.getSaveOKStr("zcfz_zjgl_zjrwap");

	}

	@Override
	public String deleteById(List<BasePojo> pojoList) {

		// Before any row is removed, each task's arranged amount is written back, and the fund
		// identifier that update returns is set back to pending arrangement. Relation rows for all
		// tasks are then deleted, and only after that are the task rows deleted through the
		// inherited method.
		for (BasePojo pojo : pojoList) {
			String fundIden = serviceDao.updateArrangeMoney(pojo);
			serviceDao.updateState(fundIden); // 添加还原待安排状态
		}
		serviceDao.deleteRelaTable(pojoList);
		return super.deleteById(pojoList);
		
	}

	@Override
	public String autoCheck(HashMap<String, Object> paraMap) {
		return serviceDao.autoCheck(paraMap);
	}

	@Override
    public String saveRelation(List<BasePojo> pojoList) {
		String retInfo = "";
		for (BasePojo pojo : pojoList) {
			CashTask cash = (CashTask) pojo;
			String cashId = cash.getId();

			// 先删除选中任务的数据
			serviceDao.deleteByCiden(cashId, "");
			List<BankFlow> bankFlowList = cash.getBankFlow();
			if (null != bankFlowList && bankFlowList.size() > 0) {
				BigDecimal totalDebit = BigDecimal.ZERO;
				BigDecimal totalCredit = BigDecimal.ZERO;

				for (BankFlow bankObj : bankFlowList) {
					String bankId = bankObj.getId();
					// retInfo keeps only the result of the last insert or update, so the returned
					// message comes from the final task processed.
					retInfo = serviceDao.InsertReal(cashId, bankId);
					// 保存成功后,要修改任务状态为 已匹配
					cash.setC_DV_TK_STATE("YET_MATCH");
					BigDecimal n_DEBIT = bankObj.getN_DEBIT();
					totalDebit = totalDebit.add(n_DEBIT);

					BigDecimal n_CREDIT = bankObj.getN_CREDIT();
					totalCredit = totalCredit.add(n_CREDIT);
				}

				// The debit sum is used when it is positive, otherwise the credit sum. Example:
				// debits 100 and 50 give 150, while debits 0 and 0 with credits 80 and 20 give
				// 100.
				if (totalDebit.compareTo(BigDecimal.ZERO) > 0) {

					cash.setN_MONEY_EXE(totalDebit);
				} else {
					cash.setN_MONEY_EXE(totalCredit);
				}
				((GeneralDao) serviceDao).updateById(cash);
			} else {
				// With no flows, the executed money is reset to zero before the task row is
				// written, and a separate task update follows.
				cash.setN_MONEY_EXE(BigDecimal.ZERO);
				((GeneralDao) serviceDao).updateById(cash);
				retInfo = serviceDao.updateCastTask(cashId);
			}

			// 更新申请表执行金额
			BigDecimal exeMoney = cash.getN_MONEY_EXE();
			// These run after the task row is written, so the application row gets the executed
			// money just computed.
			serviceDao.updateApplayOfExeMoney(cashId, exeMoney);
			// 更新申请状态
			serviceDao.updateApplayOfState(cashId);

		}
		return retInfo;

	}

	@Override
	public QueryRes queryDataByCondition(HashMap<String, Object> paraMap, PageInation page,String postcode) {
		// Unlike queryRealDataByCondition, this attaches matched bank flows to each task before
		// filling the result, and it uses the inherited menuId.
		QueryRes queryRes = new QueryRes();
		String classString = "";
		int recCount = 0;
		List<BasePojo> dataList = null;
		try {
			classString = String.valueOf(paraMap.get("dataClass"));
			
			Class<?> clazz = PojoLoader.getPojoClassById(classString,
					this.bundleContext);
			if (null == page) {
				page = getDefaultPageInation();
			}
			dataList = serviceDao.queryDataByConditionPage(paraMap, page,
					clazz,postcode);
			getBankFlowList(dataList);
			fillResultObject(queryRes, dataList, recCount, page, menuId);
		} catch (Exception ex) {
			if (ex instanceof YssRuntimeException) {
				throw ((YssRuntimeException) ex);
			} else {
				logger.log(ex.getMessage());
				throw new ServiceException(ex);
			}
		}
		return queryRes;
	}

	/*
	 * 获取匹配到的交易数据的值
	 */
	public void getBankFlowList(List<BasePojo> dataList) {
		// A task with no id, or with no matching flows, keeps whatever bank-flow list it already
		// had. One DAO query is issued per task.
		if (null != dataList && dataList.size() > 0) {
			for (BasePojo poj : dataList) {
				CashTask cashObj = (CashTask) poj;
				String cashId = cashObj.getId();

				if (null != cashId && !"".equals(cashId)) {
					List<BankFlow> list = bankFlowDao.queryBankFlowData(cashId);
					if (null != list && list.size() > 0) {
						cashObj.setBankFlow(list);
					}
				}
			}
		}

	}

	@Override
	public String updateDataById(List<BasePojo> pojoList) {
		String retInfo = "";
		// 先更改状态,再计算执行金额
		Iterator<BasePojo> it = pojoList.iterator();
		while (it.hasNext()) {
			CashTask cash = (CashTask) it.next();
			String cashId = cash.getId();
			String state = cash.getC_DV_TK_STATE();
			String port = cash.getC_PORT_CODE();
			BigDecimal N_MONEY = cash.getN_MONEY();

			// 执行完成，没执行，执行失败(申请表的可执行数=可执行数+本次失败中当天的金额)
			serviceDao.updateDataById(cashId, state);
			if ("EXE_FAIL".equals(state)) {
				serviceDao.updateApplay(cashId, N_MONEY, port);
			}
		}
		return retInfo;
	}

	@Override
	public QueryRes queryRuleData() {
		QueryRes queryRes = new QueryRes();
		
		try {
			// 获取表头信息
			Context context = YssContextFactory.getInstance().getAppContext(PoolActivator.class);
			List<BasePojo> dataList = serviceDao.queryRuleData();
			ListHeadDtl dtl = (ListHeadDtl)context.getListHeadMap("ruleAllocation");
			List<HeadKey> headKeyList = dtl.getHeadKeyList();

			queryRes.setMenuId("ruleAllocation");
			queryRes.setHeadKeyList(headKeyList);
			queryRes.setDataList(dataList);
			this.setShowConvertAssemble(queryRes);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return queryRes;

	}

	@Override
	public String savaTaskAlloRule(List<DistRule> rules) {
		try {
			// SQLException is turned into the unchecked DataAccessException, with its message
			// appended.
			return serviceDao.savaTaskAlloRule(rules);
		} catch (SQLException e) {
			throw new DataAccessException("保存任务分配规则数据失败！"+e.getMessage(), e);
		}
	}

	@Override
	public QueryRes queryRealDataByCondition(HashMap<String, Object> paraMap, PageInation page) {
		QueryRes queryRes = new QueryRes();
		String classString = "";
		int recCount = 0;
		List<BasePojo> dataList = null;
		try {
			classString = String.valueOf(paraMap.get("dataClass"));
			Class<?> clazz = PojoLoader.getPojoClassById(classString, this.bundleContext);
			if (null == page) {
				page = getDefaultPageInation();
			}
			dataList = serviceDao.queryRealDataByCondition(paraMap, page, clazz);
			// Results are filled under the fixed menu id zcfz_rwjygl instead of the inherited one.
			String menuIds = "zcfz_rwjygl";

			fillResultObject(queryRes, dataList, recCount, page, menuIds);
		} catch (Exception ex) {
			if (ex instanceof YssRuntimeException) {
				throw ((YssRuntimeException) ex);
			} else {
				logger.log(ex.getMessage());
				throw new ServiceException(ex);
			}
		}
		return queryRes;
	}

	public String queryRelaState(String portCode,Date date){
		// Queries one default-sized page of matches for a port code and a start date formatted
		// yyyy-MM-dd. It returns the size of that page as a string.
		String str = "";
		HashMap<String, Object> paraMap= new HashMap<String,Object>();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String dateStr=format.format(date);
		
		paraMap.put("ARRAY_C_PORT_CODE", portCode);
		paraMap.put("D_BEGIN_DATE", dateStr);
		paraMap.put("dataClass", "CashTask");
		PageInation page = getDefaultPageInation();
		QueryRes queryRes = new QueryRes();
		queryRes=this.queryRealDataByCondition(paraMap, page);
		List<BasePojo> ls = queryRes.getDataList();
		int i=ls.size();
		str=String.valueOf(i);
		return str;
	}

	// 将资金指令的 N_MONEY 更新到现金申请表的执行金额中
	@Override
	public String updateById(List<BasePojo> pojoList) {

		String fundId = "";
		// 更新申请表中的 执行金额字段
		for (BasePojo pojo : pojoList) {
			// Copies each task's N_MONEY into its application's execute amount, and only then does
			// the inherited update write the task rows.
			fundId = ((CashTask) pojo).getId();
			BigDecimal ttmoney = ((CashTask) pojo).getN_MONEY();
			serviceDao.updateApplyExecuteMoney(fundId, ttmoney);
		}

		return super.updateById(pojoList);

	}

	@Override
	public String deleteTaskRule() {
		return serviceDao.deleteTaskRule();
	}

	@Override
	public String fileDown(String filePath) {
		String SAVE_PATH = "/file/updowntemp/";// 应用服务器保存的文件路径
		File file = null;
		try {
			// The path is joined to the file-store base. Its canonical form must stay inside the
			// base directory, so a path such as ../x is refused. The file must also exist before
			// it is copied to the application server's temp folder.
			FileStorePathUtil fileStorePathUtil = new FileStorePathUtil("");
			String basePath = fileStorePathUtil.getFilePath();
			String realPath = basePath + filePath; // 文件所在路径
			Context context = ContextFactory.getContext();
			IApplication app = context.getPlatformInfo();
			file = new File(realPath);
			File baseDir = new File(basePath).getCanonicalFile();
			if (!file.getCanonicalFile().toPath().startsWith(baseDir.toPath())) {
				throw new ServiceException("文件[" + file.getName()
						+ "]不在文件存储目录中！");
			}
			if (!file.exists()) {
				throw new ServiceException("文件[" + file.getName()
						+ "]被移动,请联系管理员！");
			}
			CopyFileUtil.copyFileToDiffAppServer(realPath, SAVE_PATH, app);
		} catch (Exception e) {
			// ServiceExceptions raised above pass through unchanged; anything else is logged and
			// wrapped.
			if (e instanceof ServiceException) {
				throw (ServiceException) e;
			}
			logger.log(e.getMessage());
			throw new ServiceException(e);
		}
		// The returned path is the temp folder plus the bare file name, without any subdirectories
		// from the request.
		return SAVE_PATH + file.getName();
	}

	@Override
	public QueryRes getCashBalanceMoney(String portCodeString) {
		// Returns the DAO rows under menu id cashAttr, with no head keys and no paging.
		QueryRes queryRes = new QueryRes();
		List<BasePojo> dataList = serviceDao.getCashBalanceMoney(portCodeString);
		queryRes.setDataList(dataList);
		queryRes.setMenuId("cashAttr");
		return queryRes;
	}

	@Override
	public QueryRes queryFileListHead() {
        // Returns only the taskFiles header definition, with no data rows.
        QueryRes queryRes = new QueryRes();
		
		// 获取表头信息
		Context context = YssContextFactory.getInstance().getAppContext(PoolActivator.class);
		ListHeadDtl dtl = (ListHeadDtl)context.getListHeadMap("taskFiles");
		List<HeadKey> headKeyList = dtl.getHeadKeyList();
		queryRes.setMenuId("taskFiles");
		queryRes.setHeadKeyList(headKeyList);
		return queryRes;
	}
	/* (non-Javadoc)
	 * @see com.brabelor.uco.pool.cashmgr.cashtask.service.ICashTaskService#getBankAccInfo(java.lang.String)
	 */
	@Override
	public QueryRes getBankAccInfo(String portCode) {
		// Returns the DAO rows under menu id bankAccInfo, with no head keys and no paging.
		QueryRes queryRes = new QueryRes();
		List<BasePojo> dataList = serviceDao.getBankAccInfo(portCode);
		queryRes.setDataList(dataList);
		queryRes.setMenuId("bankAccInfo");
		return queryRes;
	}
	public String getMaxConfirmDate(String portCode){
		return serviceDao.getMaxConfirmDate(portCode);
	}

    //获取执行中任务中最大和最小的执行日期
    public String queryExeTTData(CashTask cashtask){
        return serviceDao.queryExeTTData(cashtask);
    }
}
