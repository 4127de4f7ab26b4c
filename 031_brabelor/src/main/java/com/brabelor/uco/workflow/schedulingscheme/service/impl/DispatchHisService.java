/*
 * Records and updates the run history of dispatch plans and their sub-items, and serves paged
 * history queries. A run opens with startDispatchHis or startDispatchHisFromFront, which copy each
 * configured plan item into a history row in the Doing state; startJobHis registers the parent job
 * and its task history. endJobHis then reads the business run log on a background thread and
 * passes it to updateJobDescState. That method folds the log records into each sub-item's state
 * and remarks and sets the parent job's result. Data access goes through one DispatchHisDao, which
 * the constructor also installs as the inherited dao.
 */
package com.brabelor.uco.workflow.schedulingscheme.service.impl;

import com.brabelor.busoper.status.IBizRunLogService;
import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.api.task.pojo.JobDesc;
import com.brabelor.framework.api.task.pojo.TaskType;
import com.brabelor.framework.api.task.pojo.task.TaskMeta;
import com.brabelor.framework.api.task.pojo.task.TaskMetaHis;
import com.brabelor.framework.api.task.service.IJobDescService;
import com.brabelor.framework.api.task.service.ITaskDescHisService;
import com.brabelor.framework.api.task.service.ITaskDescService;
import com.brabelor.framework.api.task.service.ITaskLogService;
import com.brabelor.framework.api.task.util.TaskUtil;
import com.brabelor.framework.api.task.xmlPojo.TaskItem;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.mvc.pojo.PojoLoader;
import com.brabelor.uco.workflow.schedulingscheme.dao.DispatchHisDao;
import com.brabelor.uco.workflow.schedulingscheme.dao.DispatchHisSqlBuilder;
import com.brabelor.uco.workflow.support.schedulingscheme.pojo.DispatchManager;
import com.brabelor.uco.workflow.support.schedulingscheme.pojo.DispatchManagerHis;
import com.brabelor.uco.workflow.support.schedulingscheme.service.IDispatchHisService;
import com.brabelor.uco.workflow.support.schedulingscheme.service.IDispatchManagerService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Service for dispatch history rows; the inherited query and insert helpers act on the dao set in
 * the constructor.
 */
public class DispatchHisService extends ServiceBus<DispatchHisService> implements IDispatchHisService {

	/**
	 * Built when the object is created and shared by the methods that call the dao directly and by
	 * the inherited helpers.
	 */
	private DispatchHisDao dispHisDao = new DispatchHisDao(
			DbPoolFactory.getInstance().getPool(),
			new DispatchHisSqlBuilder());
	
	/**
	 * Construct a new 中央-调度历史服务业务类。
	 */
	public DispatchHisService() {
		super();
		// Points the inherited dao at the same DispatchHisDao, so this.query and this.insert use
		// the history table's SQL.
		this.dao = dispHisDao;
	}
	
	/**
	 * Returns top-level history rows of the requested pojo class, followed by the sub-task rows of
	 * those runs, in one result.
	 */
	@Override
	public QueryRes queryByCondition(HashMap<String, Object> paraMap,
			PageInation page) {
        QueryRes queryRes = new QueryRes();
        String classString = "";
        int recCount = 0;
        List<BasePojo> dataList = null;
        try {
            // dataClass is a pojo id resolved through PojoLoader; each returned row is then cast
            // to DispatchManagerHis, so the class must be that type or a subclass.
            classString = String.valueOf(paraMap.get("dataClass"));
            Class<?> clazz = PojoLoader.getPojoClassById(classString, bundleContext);
            if (page == null)
                page = getDefaultPageInation();

            dataList = this.query(paraMap, page, clazz);
            
			StringBuffer sbExecCode = new StringBuffer();
			boolean bIsFirst = true;
			for (BasePojo basePojo : dataList) {
				//设置每条记录的code字段
				DispatchManagerHis objTemp = (DispatchManagerHis) basePojo;
				// Each top-level row gets code itemCode_execOperCode under the parent "[root]", so
				// rows are grouped by run.
				objTemp.setC_CODE(objTemp.getC_ITEM_CODE() + "_"
						+ objTemp.getC_EXECUTE_OPER_CODE());
				objTemp.setC_CODE_P("[root]");
				// Rows with a null or empty execute code still get their code but add nothing to
				// the list; for codes A1, empty and B2 the list becomes "A1,B2".
				if(objTemp.getC_EXECUTE_OPER_CODE() == null || objTemp.getC_EXECUTE_OPER_CODE().isEmpty())
					continue;
				if (!bIsFirst) {
					sbExecCode.append(",");
				}
				bIsFirst = false;
				
				sbExecCode.append(objTemp.getC_EXECUTE_OPER_CODE());
			}
			
			if(sbExecCode.length() > 0) {
				//合并子表任务
	            paraMap.put("ExecCodes",sbExecCode.toString());
				// Sub-tasks are fetched only when at least one execute code was collected, and are
				// appended after the parent rows.
				List<BasePojo> subDataList = this.dispHisDao.getSubTask(paraMap);
				dataList.addAll(subDataList);
			}
            
            this.fillResultObject(queryRes, dataList, recCount, page, menuId);
            return queryRes;
        } catch(Exception ex) {
            // A ServiceException is rethrown as it is; any other exception is logged and wrapped.
            if (ex instanceof ServiceException) {
                throw (ServiceException) ex;
            }
            this.logger.log(ex.getMessage());
            throw new ServiceException(ex);
        }
	}

	/**
	 * Passes the dao result through; any exception is logged and null is returned, as in the
	 * sub-item variant below.
	 */
	@Override
	public DispatchManagerHis queryLatestDispatchHis(String planCode ,String dStart, String dEnd) {
		try {
			return this.dispHisDao.queryLatestDispatchHis(planCode,dStart,dEnd);			
		} catch(Exception ex) {
            this.logger.log(ex.getMessage());
		}
		return null;
	}
	
	@Override
	public DispatchManagerHis queryLatestDispatchHisSubItem(String planCode,String itemCode ,String dStart, String dEnd) {
		try {
			return this.dispHisDao.queryLatestDispatchHisSubItem(planCode,itemCode,dStart,dEnd);
		} catch(Exception ex) {
			this.logger.log(ex.getMessage());
		}
		return null;
	}
	
	@Override
	public void updateJobDescState(String execOperCode, List<BEN_RECORD> listRecord) {
		// Passing a null end-time map makes every sub-item end time the current time.
		updateJobDescState(execOperCode, listRecord, null);
	}

	/**
	 * Loads the parent job and every sub-step row of the run. It then walks all log records once
	 * per sub-step to set that step's state, end time and count remarks, and writes the parent and
	 * all sub-steps back.
	 */
	@Override
	public void updateJobDescState(String execOperCode,List<BEN_RECORD> listRecord,Map<String, Date> endTimeMap) {
		IJobDescService jobDescService = YssServiceFactory.getInstance().getSingletonService(IJobDescService.class);
		JobDesc jobDesc = jobDescService.queryJobDescStateByExecCode(execOperCode);
		
		//查询子步骤
		HashMap<String,Object> paraMap = new HashMap<String, Object>();
		paraMap.put("ExecCodes",execOperCode);
		List<BasePojo> subDataList = this.dispHisDao.getSubTask(paraMap);
		
		// Starts as successful and turns failed if any record in the list is Fail, whichever
		// sub-step the record belongs to.
		TaskUtil.JobState bResult = TaskUtil.JobState.RESULT_SUCCESSFUL;
		
		int iTotalSuccess = 0,iTotalFail = 0,iTotalWarn = 0;
		boolean isFound = false, isCountTotal = false;
		for (BasePojo basePojo : subDataList) {
			DispatchManagerHis dispatchManagerHis = (DispatchManagerHis)basePojo;

			//更新结束时间
			if(endTimeMap != null && endTimeMap.get(dispatchManagerHis.getC_FUN_CODE()) != null) {
				// End time is looked up by the row's function code; without a map entry the
				// current time is used.
				dispatchManagerHis.setD_ENDTIME(endTimeMap.get(dispatchManagerHis.getC_FUN_CODE()));
			} else {
				//NOTE 特殊情况暂不考虑
				dispatchManagerHis.setD_ENDTIME(new Date());
			}
			
			//本子项成功数
			int iSubItemSuccess = 0,iSubItemFail = 0,iSubItemWarn = 0;
			if(listRecord != null && !listRecord.isEmpty()) {
				for (BEN_RECORD bEN_RECORD : listRecord) {
					// Totals are counted only while the first sub-step is processed, so each
					// record is counted once and not once per sub-step.
					if(!isCountTotal) {
						if(bEN_RECORD.getC_Doing_Type().equals(
								BEN_RECORD.DoingType.Success)) {
							iTotalSuccess++;
						} else if(bEN_RECORD.getC_Doing_Type().equals(
								BEN_RECORD.DoingType.Fail)) {
							iTotalFail++;
						} else {
							iTotalWarn++;	
						}
					}
					
					if(bEN_RECORD.getC_Doing_Type().equals(
							BEN_RECORD.DoingType.Fail)) {
						bResult = TaskUtil.JobState.RESULT_FAILED;
					}
	
					// Only records whose dispatch id, function code and plan code match this row's
					// execute code, item code and plan code affect its state and counts.
					if(!bEN_RECORD.getC_Dispatch_ID().equals(dispatchManagerHis.getC_EXECUTE_OPER_CODE())
						|| !bEN_RECORD.getC_Fun_Code().equals(dispatchManagerHis.getC_ITEM_CODE())
						|| !bEN_RECORD.getC_Idf_Code().equals(dispatchManagerHis.getC_PLAN_CODE()))
					{
						//不是当前步骤的
						continue;
					}
					
					if(bEN_RECORD.getC_Doing_Type().equals(
							BEN_RECORD.DoingType.Success)) {
						iSubItemSuccess++;
					} else if(bEN_RECORD.getC_Doing_Type().equals(
							BEN_RECORD.DoingType.Fail)) {
						iSubItemFail++;
					} else {
						iSubItemWarn++;	
					}
					
					isFound = true;
					//取非成功状态，只要有不成功的就不为成功
					//情况说明，明细数据Doing\Success\Warn，表示的逐级别更新
					//比如只有Doing的保持Doing
					//Doing >> Success为成功
					//Doing >> Success跟Warn为警告
					//Doing >> Warn只有警告
					//任何其他状态为失败状态
					//综上1、表示Doing或Success等，不需要其他变更；此情形说明之前未出现过非2状态，或者非2到了2正常了
					//综上2、表示原本Warn但是被更新成Success或Doing，恢复为Success或Doing，此处有个警告为说明有可能运行产生其他线程从3状态被更新成非3状态，那么非3状态的表示可能是Success或Warn，会导致最终结果不准确
					//综上3、表示原本Success但是被更新成非Success，标记为非Success的状态即可；同理如果为Warn被更新为Doing则不管是否有Success的变更，都需要标记Doing状态；此处如果为之前是Success，现在是Warn，按最严格的来，需要标记为Warn，此处与综上2中描述的会导致防止为Warn后面的自动变更会导致不准确的问题
					if(BEN_RECORD.DoingType.Doing.value().equals(dispatchManagerHis.getC_EXECUTE_STATE())) {
						//任意状态不为Doing都更新
						dispatchManagerHis.setC_EXECUTE_STATE(bEN_RECORD.getC_Doing_Type().value());
					} else if(( dispatchManagerHis.getC_EXECUTE_STATE().equals(BEN_RECORD.DoingType.Warn.value()) 
							&& !bEN_RECORD.getC_Doing_Type().equals(BEN_RECORD.DoingType.Success))//原本Warn状态，不是Success就更新
							|| dispatchManagerHis.getC_EXECUTE_STATE().equals(BEN_RECORD.DoingType.Success.value())//原本Success状态，都变成非Success
							|| dispatchManagerHis.getC_EXECUTE_STATE().equals(BEN_RECORD.DoingType.Null.value())//原本无状态，都更新
							) {
						// Applies the new state for the cases accepted by the condition above.
						dispatchManagerHis.setC_EXECUTE_STATE(bEN_RECORD.getC_Doing_Type().value());
					}
				}
			} else {
				//没有日志的情况成功（查无日志的情况就是Null），执行结束认为是成功了
				dispatchManagerHis.setC_EXECUTE_STATE(BEN_RECORD.DoingType.Success.value());
			}
			
			//记录子项日志
			dispatchManagerHis.setC_REMARKS("成功("+ iSubItemSuccess +")失败("+ iSubItemFail +")警告("+ iSubItemWarn +")");
			
			//未找到记录新步骤认为成功
			if(!isFound) {
				// A step with no matching record, including the case where the log list is null or
				// empty, is marked successful.
				dispatchManagerHis.setC_EXECUTE_STATE(BEN_RECORD.DoingType.Success.value());
			}
			
			//总数只统计第一次
			isCountTotal = true;
			
			//未找到记录新步骤
			isFound = false;
		}
		
		//子步骤全部成功了父步骤才算成功，此处只要不为失败就是成功
		jobDesc.setRsState(bResult);
		// The parent is always marked completed; its result is failed only if a Fail record
		// appeared in the list.
		jobDesc.setExState(TaskUtil.JobState.COMPLETED);
		jobDesc.setC_REMARKS("成功("+ iTotalSuccess +")失败("+ iTotalFail +")警告("+ iTotalWarn +")");
		
		//更新父和子
		jobDescService.updateResStateAndRemark(jobDesc);
		// Parent and sub-steps are written in separate calls, the parent first.
		this.dispHisDao.updateSubItemStateAndRemark(subDataList);
	}
	
	/**
	 * Creates one Doing history row for each configured item of the plan, stamped with the
	 * execution code and user, marked auto. The rows are inserted in one batch and the method
	 * returns null.
	 */
	@Override
	public String startDispatchHis(String execOperCode,String planCode,String userCode) {
		try
		{
			IDispatchManagerService dispatchService = YssServiceFactory.getInstance().getSingletonService(IDispatchManagerService.class);
			List<BasePojo> listDispatchManagers = dispatchService.getDispatchManagerByPlanCode(planCode);
			List<BasePojo> listDispatchManagerHises = new ArrayList<BasePojo>();
			for(BasePojo basePojo : listDispatchManagers) {
				DispatchManager dispatchManager = (DispatchManager)basePojo;
				DispatchManagerHis objDispatchManagerHis = new DispatchManagerHis();
				// Copies the configured item's matching bean properties before the
				// history-specific fields are overwritten.
				PropertyUtils.copyProperties(objDispatchManagerHis, dispatchManager);
				objDispatchManagerHis.setD_EXECUTE_DATE(new Date());
				objDispatchManagerHis.setC_EXECUTE_OPER_CODE(execOperCode);
				objDispatchManagerHis.setC_USER_CODE(userCode);
				objDispatchManagerHis.setC_EXECUTE_STATE(BEN_RECORD.DoingType.Doing.value());
				objDispatchManagerHis.setC_EXEC_TYPE("auto");
				objDispatchManagerHis.setD_BIZ_END_TIME(new Date());
				// Automatic runs use the current time for both business start and end.
				objDispatchManagerHis.setD_BIZ_START_TIME(new Date());
				listDispatchManagerHises.add(objDispatchManagerHis);
			}
			this.insert(listDispatchManagerHises);
			return null;
			
		}catch(Exception ex){
			// Any failure, including in the property copy or the insert, is rethrown as
			// DataAccessException with its message.
			throw new DataAccessException("开始记录任务子项错误："+ex.getMessage(), ex);
		}
	}
	
	/**
	 * 前端手动执行
	 */
	@Override
	public String startDispatchHisFromFront(DispatchManagerHis dispatchManagerHis) {
		try
		{
			IDispatchManagerService dispatchService = YssServiceFactory.getInstance().getSingletonService(IDispatchManagerService.class);
			// Manual runs are limited to the one item given and take the execution code, user and
			// business time range from the request row.
			List<BasePojo> listDispatchManagers = dispatchService.getDispatchManagerByPlanCodeAndItemCode(dispatchManagerHis.getC_PLAN_CODE(),dispatchManagerHis.getC_ITEM_CODE());
			List<BasePojo> listDispatchManagerHises = new ArrayList<BasePojo>();
			for(BasePojo basePojo : listDispatchManagers) {
				DispatchManager dispatchManager = (DispatchManager)basePojo;
				DispatchManagerHis objDispatchManagerHis = new DispatchManagerHis();
				PropertyUtils.copyProperties(objDispatchManagerHis, dispatchManager);
				objDispatchManagerHis.setD_EXECUTE_DATE(new Date());
				objDispatchManagerHis.setC_EXECUTE_OPER_CODE(dispatchManagerHis.getC_EXECUTE_OPER_CODE());
				objDispatchManagerHis.setC_USER_CODE(dispatchManagerHis.getC_USER_CODE());
				objDispatchManagerHis.setC_EXECUTE_STATE(BEN_RECORD.DoingType.Doing.value());
				//手动执行
				objDispatchManagerHis.setC_EXEC_TYPE("manual");
				objDispatchManagerHis.setD_BIZ_END_TIME(dispatchManagerHis.getD_BIZ_END_TIME());
				objDispatchManagerHis.setD_BIZ_START_TIME(dispatchManagerHis.getD_BIZ_START_TIME());
				listDispatchManagerHises.add(objDispatchManagerHis);
			}
			this.insert(listDispatchManagerHises);
			return null;
			
		}catch(Exception ex){
			throw new DataAccessException("开始记录任务子项错误："+ex.getMessage(), ex);
		}
	}

	/**
	 * Registers a manually started job and its task history. Errors are only logged and null is
	 * always returned.
	 */
	@Override
	public String startJobHis(JobDesc jobDesc) {
		try
		{
			TaskMeta objTaskMeta = jobDesc.getTaskDesc();
			ITaskDescService taskDescService = (ITaskDescService) YssServiceFactory.getInstance().getSingletonService(ITaskDescService.class);
			ITaskDescHisService taskDescHisService = (ITaskDescHisService) YssServiceFactory.getInstance().getSingletonService(ITaskDescHisService.class);
			IJobDescService jobDescService = (IJobDescService) YssServiceFactory.getInstance().getSingletonService(IJobDescService.class);
			
			TaskMeta objQuery = taskDescService.queryTaskByCodeAndUser(objTaskMeta.getCode(),jobDesc.getUserId());
			//设置后续的执行时间
			jobDesc.setJobDate(taskDescService.getNextExecTime(objTaskMeta.getCode()));
			if (jobDesc.getExeDate() == null) {
				jobDesc.setExeDate(new Date());
			}
			jobDesc.setTaskDesc(objQuery);
			// The id is derived from the queried task id and the execution date, so the date has
			// to be defaulted to now before this line.
			jobDesc.setId(JobDesc.idGenerator(objQuery.getId(),jobDesc.getExeDate()));

			jobDescService.insertByManual(jobDesc);

			TaskMetaHis taskMetaHis =new TaskMetaHis();
			PropertyUtils.copyProperties(taskMetaHis,objQuery);
			taskMetaHis.setExeOperCode(jobDesc.getExeOperCode());
			TaskItem taskItem = new TaskItem();
			taskItem.setId(objQuery.getC_ITEM_ID());
			taskMetaHis.setTaskItem(taskItem);
			// A task history without a type is stored as SYSTEM.
			if (taskMetaHis.getType() == null)
				taskMetaHis.setType(TaskType.SYSTEM);
			taskDescHisService.insertByManual(taskMetaHis);

		} catch (Exception e) {
			logger.error("插入任务历史失败。" + e.getMessage());
		}

		return null;
	}

	/**
	 * Returns null at once; log collection and state update happen on a new thread, so callers do
	 * not see when it finishes or whether it failed.
	 */
	@Override
	public String endJobHis(final String execOperCode,final String planCode) {
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					IBizRunLogService bizRunLogService = (IBizRunLogService) YssServiceFactory.getInstance().getSingletonService(IBizRunLogService.class);
					HashMap<String, Object> paraMap = new HashMap<String, Object>();
					paraMap.put("ARRAY_C_PLAN_CODE",planCode);
					paraMap.put("C_DISPATCH_ID", execOperCode);
					List<BEN_RECORD> listRecord = bizRunLogService.getBizLog(paraMap);
					// With no log records, the state update still runs, which marks every sub-step
					// successful, and no log rows are inserted.
					if(listRecord== null || listRecord.isEmpty()) {
						//没有找到日志，更新父状态
						updateJobDescState(execOperCode,listRecord,null);
						return;
					}
					
					ITaskLogService taskLogService = (ITaskLogService) YssServiceFactory.getInstance().getSingletonService(ITaskLogService.class);
					// Log records are copied into the task log before the state update.
					taskLogService.insertRecords(planCode, listRecord);
					
					//更新父状态
					updateJobDescState(execOperCode,listRecord,null);
				} catch (Exception e)
				{
					// Exceptions on the worker thread are only logged.
					logger.error("after:"+e.getMessage());
				}
			}
		}).start();
		
		return null;
	}
	
}
