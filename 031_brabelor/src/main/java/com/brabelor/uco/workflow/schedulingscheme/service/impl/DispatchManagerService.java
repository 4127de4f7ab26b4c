/*
 * Manages dispatch plans. Saves and edits plan rows with their item rows in one database
 * transaction, marks plans audited or not, and answers queries by delegating to DispatchDao. It
 * also keeps the scheduler in step with the database: after each committed save or update, and
 * when a plan is enabled or disabled, updatePlanToTask builds a TaskMeta from the plan (task item,
 * holidays, trigger, PLAN parameter), reloads it into ITaskDescService, and writes the timing and
 * enable flag back. The first instance constructed runs initTimedTask, which does the same for
 * every plan the DAO returns and also reloads remind tasks. A static message producer sends
 * notices, and fireEventTask publishes event messages for the plans linked to an event.
 */
package com.brabelor.uco.workflow.schedulingscheme.service.impl;

import com.brabelor.datacheck.annotation.CommonDataCheck;
import com.brabelor.datacheck.annotation.DefaultDataCheck;
import com.brabelor.datacheck.enums.CheckFuncGroup;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.Port;
import com.brabelor.framework.api.common.co.User;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.context.LoggingInfo;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.exception.ErrorMessageException;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.msgcenter.UserInfoProducer;
import com.brabelor.framework.api.msgcenter.UserMessage;
import com.brabelor.framework.api.mvc.MvcConstant;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.api.task.pojo.TaskType;
import com.brabelor.framework.api.task.pojo.auto.TaskGroupPojo;
import com.brabelor.framework.api.task.pojo.task.TaskMeta;
import com.brabelor.framework.api.task.pojo.task.TaskParam;
import com.brabelor.framework.api.task.pojo.trigger.TriggerDesc;
import com.brabelor.framework.api.task.service.ITaskDescService;
import com.brabelor.framework.api.task.service.ITaskItemService;
import com.brabelor.framework.api.task.xmlPojo.TaskItem;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.msg.mq.MessageQueueException;
import com.brabelor.framework.task.trigger.ConvertTgr;
import com.brabelor.mvc.returninfo.ReturnInfoGenerator;
import com.brabelor.platform.support.dataservice.service.IPortDataService;
import com.brabelor.platform.support.hday.service.IHdayService;
import com.brabelor.uco.workflow.schedulingscheme.dao.DispatchDao;
import com.brabelor.uco.workflow.schedulingscheme.dao.DispatchSqlBuilder;
import com.brabelor.uco.workflow.support.schedulingscheme.pojo.DispatchItem;
import com.brabelor.uco.workflow.support.schedulingscheme.pojo.DispatchManager;
import com.brabelor.uco.workflow.support.schedulingscheme.service.IDispatchManagerService;
import com.brabelor.uco.workflow.support.task.pojo.TaskEvent;
import com.brabelor.uco.workflow.support.task.pojo.TaskMessageInfo;
import com.brabelor.uco.workflow.task.job.TaskPublisher;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.osgi.internal.baseadaptor.DefaultClassLoader;

/**
 * 执行调度方案service类
 *
 */
public class DispatchManagerService extends ServiceBus<DispatchManagerService>
		implements IDispatchManagerService {

	/**
	 * Built in the constructor with the pool from DbPoolFactory; every query and write in this
	 * service goes through it.
	 */
	private DispatchDao dispDao = null;
	/**
	 * Filled in by gainTaskMetaByDispatchManager rather than the constructor; it stays null until
	 * a lookup succeeds, and holidays are skipped while it is null.
	 */
	private IHdayService hdayService = null;

	// 初始化自动执行方案，只执行一次
	private static boolean initAutoExecute = false;

	// 当前有调度信息的用户消息
	private static UserInfoProducer topicProduce = null;

	public DispatchManagerService() throws MessageQueueException {
		dispDao = new DispatchDao(DbPoolFactory.getInstance().getPool(),
				new DispatchSqlBuilder());
		// The inherited dao points at the same DispatchDao, so base-class calls such as
		// this.dao.deleteById in deleteById reach the same tables.
		this.dao = dispDao;
		// The producer is static, so every new instance reassigns it; messageNotie depends on at
		// least one instance having been constructed.
		topicProduce = UserInfoProducer.getInstance();
		// The flag is set only after initTimedTask returns, so later instances skip the reload; if
		// initTimedTask throws, the flag stays false and the next construction runs it again.
		if (!initAutoExecute) {
			initTimedTask();// 初始化自动执行方案
			initAutoExecute = true;
		}
	}

	/**
	 * 初始化自动执行方案
	 */
	private void initTimedTask() {
		// Each plan goes through updatePlanToTask, which reloads its task and also writes its
		// auto-execute string and enable flag back through the DAO.
		List<DispatchManager> list = dispDao.initTimedTask();
		for (int i = 0; i < list.size(); i++) {
			updatePlanToTask(list.get(i));
		}

		// 加载消息提醒任务
		ITaskDescService taskDescService = YssServiceFactory.getInstance()
				.getSingletonService(ITaskDescService.class);
		List<TaskMeta> remindTasks = taskDescService.queryAllRemindTask();
		// A null list of remind tasks is treated as none.
		if (remindTasks != null) {
			for (int i = 0; i < remindTasks.size(); i++) {
				taskDescService.reloadTaskItem(remindTasks.get(i));
			}
		}
		
	}

	/**
	 * 保存执行方案
	 */
	@Override
	public String insert(List<BasePojo> pojoList) {
		String retInfo = "";
		Connection conn = null;
		// bTrans tells the finally block whether a transaction is still open: true once
		// auto-commit is off, false again after commit, so it is still true only when an exception
		// interrupted the work.
		boolean bTrans = false;
		try {
			conn = dispDao.loadNewConnection();
			// bTrans is still false here, so this call turns auto-commit off.
			conn.setAutoCommit(bTrans);
			bTrans = true;

			if ((pojoList != null) && (pojoList.size() > 0)) {
				// 先删除当前资产聚哥代码的所有数据
				DispatchManager dispatchManager = ((DispatchManager) pojoList.get(0));
				dispDao.delete(dispatchManager.getC_PLAN_CODE(), conn);
				String id;
				for (BasePojo basePojo : pojoList) {
					DispatchManager dispatch = (DispatchManager) basePojo;
					// The returned id links the plan row to its item rows: setDispacthRelaId
					// stamps it into every item before insertDipacthRela writes them.
					id = dispDao.insertReturnId(dispatch, conn);
					if (dispatch.getDisItemList() != null) {
						setDispacthRelaId(id, dispatch.getDisItemList());
						dispDao.insertDipacthRela(dispatch.getDisItemList(),
								conn);
					}
				}
			}
			// The success string is built before commit; if commit throws, the catch raises an
			// error instead and this string is discarded.
			retInfo = ReturnInfoGenerator.getSaveOKStr(this.menuId);
			conn.commit();
			// bTrans is true at this point, so auto-commit is turned back on before the flag is
			// cleared.
			conn.setAutoCommit(bTrans);
			bTrans = false;
			// 修改作业计划
			if ((pojoList != null) && (pojoList.size() > 0)) {
				for (BasePojo basePojo : pojoList) {
					DispatchManager dispatch = (DispatchManager) basePojo;
					updatePlanToTask(dispatch);
				}
			}
		} catch (Exception ex) {
			// Framework runtime exceptions pass through unchanged; any other exception is logged
			// and wrapped with this menu's save error message.
			if (ex instanceof YssRuntimeException) {
				throw (YssRuntimeException) ex;
			}
			logger.log(ex.getMessage());
			throw new ErrorMessageException(
					ex,
					ReturnInfoGenerator.getOperErrMsg(
							MvcConstant._CodeSaveErr, this.menuId));
		} finally {// finally关闭连接
			// Runs even on success; with bTrans false after commit, only the release of the
			// connection matters on that path.
			DbFun.endTransFinal(conn, bTrans);
			DbFun.releaseConnection(conn);// 释放连接
		}
		return retInfo;
	}

	/**
	 * 修改执行方案
	 */
	@Override
	@DefaultDataCheck
	public String updateById(List<BasePojo> pojoList) {
		// Uses the same delete-and-reinsert steps as insert; unlike insert, the success message is
		// built only after every scheduler update has succeeded.
		String retInfo = "";
		Connection conn = null;
		boolean bTrans = false;
		try {
			conn = dispDao.loadNewConnection();
			conn.setAutoCommit(bTrans);
			bTrans = true;

			if ((pojoList != null) && (pojoList.size() > 0)) {
				// 先删除当前资产聚哥代码的所有数据
				DispatchManager dispatchManager = ((DispatchManager) pojoList
						.get(0));
				// As in insert, only the first pojo's plan code decides which old rows are
				// removed.
				dispDao.delete(dispatchManager.getC_PLAN_CODE(), conn);
				String id;
				for (BasePojo basePojo : pojoList) {
					DispatchManager dispatch = (DispatchManager) basePojo;
					id = dispDao.insertReturnId(dispatch, conn);
					if (dispatch.getDisItemList() != null) {
						setDispacthRelaId(id, dispatch.getDisItemList());
						dispDao.insertDipacthRela(dispatch.getDisItemList(),
								conn);
					}
				}
			}
			conn.commit();
			conn.setAutoCommit(bTrans);
			bTrans = false;
			// 修改作业计划
			if ((pojoList != null) && (pojoList.size() > 0)) {
				for (BasePojo basePojo : pojoList) {
					DispatchManager dispatch = (DispatchManager) basePojo;
					updatePlanToTask(dispatch);
				}
			}
			retInfo = ReturnInfoGenerator.getUpdateOKStr(this.menuId);
		} catch (Exception ex) {
			if (ex instanceof YssRuntimeException) {
				throw (YssRuntimeException) ex;
			}
			logger.log(ex.getMessage());
			throw new ErrorMessageException(
					ex,
					ReturnInfoGenerator.getOperErrMsg(
							MvcConstant._CodeSaveErr, this.menuId));
		} finally {// finally关闭连接
			DbFun.endTransFinal(conn, bTrans);
			DbFun.releaseConnection(conn);// 释放连接
		}
		return retInfo;
	}

	/**
	 * 设置调度关联中的调度编码，也就是调度号
	 */
	private void setDispacthRelaId(String id, List<DispatchItem> itemList) {
		// Changes the items in place so the following insert writes them with this id; an empty
		// list does nothing.
		for (DispatchItem item : itemList) {
			item.setC_IDEN_RELA(id);
		}
	}

	/**
	 * Writes audit value 0 for the plan code of the first pojo only; a null or empty list skips
	 * the write but still returns the success message.
	 */
	@Override
	public String unAuditById(List<BasePojo> pojoList) {
		String retInfo = "";
		try {
			if ((pojoList != null) && (pojoList.size() > 0)) {
				DispatchManager dispatch = (DispatchManager) pojoList.get(0);
				dispDao.update(dispatch.getC_PLAN_CODE(), 0);
			}
			retInfo = ReturnInfoGenerator.getOperOKStr(
					MvcConstant._CodeUnCheckOK, MvcConstant._OPER_UNAUDIT,
					this.menuId);
			return retInfo;
		} catch (Exception ex) {
			if (ex instanceof YssRuntimeException) {
				throw (YssRuntimeException) ex;
			}
			logger.log(ex.getMessage());
			throw new ErrorMessageException(
					ex,
					ReturnInfoGenerator.getOperErrMsg(
							MvcConstant._CodeUnCheckErr, this.menuId));
		}
	}

	/**
	 * 复核
	 */
	@Override
	public String auditById(List<BasePojo> pojoList) {
		String retInfo = "";
		try {
			if ((pojoList != null) && (pojoList.size() > 0)) {
				DispatchManager dispatch = (DispatchManager) pojoList.get(0);
				// Mirrors unAuditById but writes 1 for the first pojo's plan code.
				dispDao.update(dispatch.getC_PLAN_CODE(), 1);
			}

			retInfo = ReturnInfoGenerator.getOperOKStr(
					MvcConstant._CodeUnCheckOK, MvcConstant._OPER_UNAUDIT,
					this.menuId);
			return retInfo;
		} catch (Exception ex) {
			if (ex instanceof YssRuntimeException) {
				throw (YssRuntimeException) ex;
			}
			logger.log(ex.getMessage());
			throw new ErrorMessageException(
					ex,
					ReturnInfoGenerator.getOperErrMsg(
							MvcConstant._CodeUnCheckErr, this.menuId));
		}
	}

	/**
	 * 根据查询条件获取所有的方案
	 */
	@Override
	public QueryRes getAllPlan() throws ServiceException {
		QueryRes res = new QueryRes();
		try {
			HashMap<String, Object> hmparam = new HashMap<String, Object>();
			// An empty parameter map is passed, so no filter comes from this method; the result is
			// filled with the default pagination under the dispatch_Plan key.
			fillResultObject(res, dispDao.getAllPlan(hmparam), 0,
					getDefaultPageInation(), "dispatch_Plan");
			res.setMenuId("dispatchExecute");
			return res;
		} catch (Exception ex) {
			throw new ServiceException(ex);
		}
	}

	/**
	 * 根据方案code获取对应所有的执行细节
	 */
	@Override
	public QueryRes getPlanSubItems(String planCode) throws ServiceException {
		QueryRes res = new QueryRes();
		try {
			fillResultObject(res, dispDao.getPlanSubItems(planCode), 0,
					getDefaultPageInation(), "dispatchExecute");
			res.setMenuId("dispatchExecute");
			return res;
		} catch (Exception ex) {
			throw new ServiceException(ex);
		}
	}

	@Override
	public List<BasePojo> getPlanSubItemList(String planCode)
			throws ServiceException {
		return dispDao.getPlanSubItems(planCode);
	}

	/**
	 * @param String
	 *            planCode 调度方案代码
	 */
	@Override
	public String checkPlanExist(String planCode) throws ServiceException {
		return dispDao.checkPlanExist(planCode);
	}

	/**
	 * @param String
	 *            planCode 根据调度方案代码获取方案详细信息
	 */
	@Override
	public DispatchManager getPlanInfo(String planCode) throws ServiceException {
		return dispDao.getPlanInfo(planCode);
	}

	/**
	 * 根据方案code和功能code获取从表信息
	 * 
	 * @param String
	 *            planCode方案code,String funCode功能code, String index从表索引
	 * @return QueryRes
	 */
	@Override
	public QueryRes getPlanSubDetailItems(String planCode, String funCode,
			String index) throws ServiceException {
		QueryRes res = new QueryRes();
		try {
			// Integer.valueOf throws NumberFormatException for a null or non-numeric index, and
			// the catch turns it into a ServiceException.
			fillResultObject(res, dispDao.getPlanSubDetailItems(planCode,
					funCode, Integer.valueOf(index)), 0,
					getDefaultPageInation(), "dispatchExecute");
			res.setMenuId("dispatchExecute");
			return res;
		} catch (Exception ex) {
			throw new ServiceException(ex);
		}
	}

	/**
	 * 根据调度方案的编码获取所有的功能编码
	 * 
	 * @param planCode
	 *            调度方案的编号
	 * @return List<DispatchManager>
	 * @throws ServiceException
	 */
	@Override
	public List<DispatchManager> getFunCodeByPlan(String planCode)
			throws ServiceException {
		return dispDao.getFunCodeByPlan(planCode);
	}

	/**
	 * 获取调度方案的下次执行时间
	 * 
	 * @param String
	 *            c_PLAN_CODE 调度方案编号
	 * 
	 * @return 下次执行时间，无则返回空串
	 */
	@Override
	public String getNextExecTime(String c_PLAN_CODE) {
		String str = "";
		ITaskDescService taskDescService = YssServiceFactory.getInstance()
				.getSingletonService(ITaskDescService.class);
		// The scheduler is asked by plan code, which is also the code updatePlanToTask gives the
		// task; a null date means no next run, and an empty string is returned.
		Date date = taskDescService.getNextExecTime(c_PLAN_CODE);
		if (date != null) {
			str = DateUtil.dateToString(date, "yyyy-MM-dd HH:mm:ss");
			return str;
		}
		return "";
	}

	// 获得所获得有调度的调度时间
	public List<DispatchItem> getAllEnablePlanInfo() {

		return dispDao.getAllEnablePlanInfo();
	}

	@Override
	public String checkPlanEnable(String planCode) throws ServiceException {
		// The DAO's boolean is returned as the text "true" or "false".
		return Boolean.toString(dispDao.checkPlanEnable(planCode));
	}

	@Override
	public LinkedHashMap<String, List<String>> getAutoExecuteItems(
			String planCode) throws ServiceException {
		return dispDao.getAutoExecuteItems(planCode);
	}

	/**
	 * 根据调度方案生成任务元数据
	 * 
	 * @param dispatch
	 *            调度方案
	 */
	@Override
	public TaskMeta gainTaskMetaByDispatchManager(DispatchManager dispatch) {
		TaskMeta taskMeta = new TaskMeta();
		try {
			ITaskItemService taskItemService = YssServiceFactory.getInstance()
					.getSingletonService(ITaskItemService.class);
			taskMeta.setCode(dispatch.getC_PLAN_CODE());// 方案编码
			taskMeta.setName(dispatch.getC_PLAN_NAME());// 名称
			// Only an N_ENABLE value of exactly 1 enables the task; any other value disables it.
			taskMeta.setEnable(dispatch.getN_ENABLE() == 1);// 启用
			// The system code is the symbolic name of the OSGi bundle that loaded this class, cut
			// at the first ';'; for example "abc;singleton:=true" gives "abc".
			taskMeta.setSysCode(((DefaultClassLoader) this.getClass()
					.getClassLoader()).getBundle().getSymbolicName()
					.split(";")[0]);// 模块名
			taskMeta.setUserId(dispatch.getModifier());// userID
			taskMeta.setType(TaskType.SYSTEM);
			// The task item is looked up by system code and the fixed id dispatchExecute; if it is
			// missing, the meta is returned with only the basic fields above, with no holidays,
			// trigger or params, and a warning is logged.
			TaskItem taskItem = taskItemService.getTaskItem(
					taskMeta.getSysCode(), "dispatchExecute");
			if (taskItem == null) {
				logger.warn("获取dispatchExecute的TaskItem为空！");
				return taskMeta;
			}
			
			// The holiday service lookup is tried a second time after a five-second pause; if both
			// tries fail, an error is logged and hdayService keeps its earlier value, which may be
			// null.
			try{
				hdayService = (IHdayService) YssServiceFactory.getInstance()
						.getSingletonService(IHdayService.class);
			}catch(Exception e){
				try{
					Thread.sleep(5000);
					hdayService = (IHdayService) YssServiceFactory.getInstance()
							.getSingletonService(IHdayService.class);
				}catch(Exception e1){
					logger.error("未设置节假日，请先启动IHdayService服务"+e1.getMessage());
				}
			}
			
			// Holidays are attached only when the service is available and the plan names a
			// holiday code.
			if (hdayService != null && dispatch.getC_HDAY_CODE() != null) {
				List<Date> holiday = hdayService.getHoidayByCode(dispatch
						.getC_HDAY_CODE());
				taskMeta.setHoliday(holiday);// 节假日
			}
			taskMeta.setTaskItem(taskItem);
			// A null or blank auto-execute string leaves the trigger list unset, so the task gets
			// no timing from this plan.
			if (dispatch.getC_AUTO_EXECUTE() != null
					&& !"".equals(dispatch.getC_AUTO_EXECUTE().trim())) {
				TaskGroupPojo taskPojo = new TaskGroupPojo();
				// TaskGroupPojo is filled from the stored auto-execute string, then convertTrigger
				// turns it into the trigger list.
				taskPojo.set(dispatch.getC_AUTO_EXECUTE());
				taskMeta.setTriggerDesc(convertTrigger(taskPojo, taskMeta));// 间隔事件转换
			}
			Map<String, TaskParam> params = getParam(taskItem, dispatch);
			taskMeta.setParams(params);
			return taskMeta;
		} catch (Exception ex) {
			// Any failure here, including from the service lookups, reaches the caller as a
			// ServiceException.
			throw new ServiceException(ex);
		}

	}

	/**
	 * 根据方案对象生成自动任务并保存
	 * 
	 * @param dispatch
	 * @throws ServiceException
	 */
	@Override
	public String updatePlanToTask(DispatchManager dispatch)
			throws ServiceException {
		try {
			ITaskDescService taskDescService = YssServiceFactory.getInstance()
					.getSingletonService(ITaskDescService.class);
			// The database write below runs only after reloadTaskItem succeeds. Since it is not
			// part of any earlier save transaction, a failure leaves the saved plan rows in place
			// and raises a ServiceException.
			TaskMeta taskMeta = gainTaskMetaByDispatchManager(dispatch);
			taskDescService.reloadTaskItem(taskMeta);
			dispDao.updateAutoExecute(dispatch.getC_PLAN_CODE(),
					dispatch.getC_AUTO_EXECUTE(), dispatch.getN_ENABLE());
			return "Success";
		} catch (Exception ex) {
			throw new ServiceException(ex);
		}
	}

	/**
	 * 获取任务参数列表
	 * 
	 * @param taskItem
	 * @param dispatch
	 * @return
	 */
	private Map<String, TaskParam> getParam(TaskItem taskItem,
			DispatchManager dispatch) {
		// Builds exactly one parameter under key PLAN, with code PLANCODE, key CODE, the item's
		// id, and a one-element value list; for plan code P01 the values are [P01].
		TaskParam param = null;
		Map<String, TaskParam> params = new HashMap<String, TaskParam>();
		param = new TaskParam();
		param.setCode("PLANCODE");// 计划代码
		param.setKey("CODE");
		List<String> list = new ArrayList<String>();
		list.add(dispatch.getC_PLAN_CODE());
		param.setValues(list);
		param.setItemParamID(taskItem.getId());
		params.put("PLAN", param);
		return params;
	}

	/**
	 * 转化pojo事件
	 * 
	 * @param taskPojo
	 *            driverId,decription,timer
	 * @param taskMeta
	 * @return
	 * @throws Exception
	 */
	private List<TriggerDesc> convertTrigger(TaskGroupPojo taskPojo,
			TaskMeta taskMeta) throws Exception {
		// Always returns a one-element list holding the TriggerDesc that ConvertTgr builds from
		// the pojo.
		List<TriggerDesc> list = new ArrayList<TriggerDesc>();
		ConvertTgr cvtTgr = new ConvertTgr();
		TriggerDesc triDesc = cvtTgr.Convert(taskPojo);
		triDesc.setTaskDesc(taskMeta.getId());
		list.add(triDesc);
		return list;
	}

	/**
	 * 根据调度方案的编码获取所有的能够调度询券的组合，权限+调度时组合
	 */
	@Override
	public HashMap<String, String> getPortCodeByPlan(String planCode)
			throws ServiceException {
		return dispDao.getPortCodeByPlan(planCode);
	}

	/**
	 * 根据调度方案的编码获取能够查看该调度信息的用户，返回用户的代码和组合簇号
	 */
	@Override
	public HashMap<String, String> getViewUserByPlan(String planCode)
			throws ServiceException {
		return dispDao.getViewUserByPlan(planCode);
	}

	/**
	 * 根据登陆用户相关的组合簇号获取所有的组合
	 * 
	 * @param String
	 *            userCode用户编码 ,String postCodes 组合簇
	 */
	@Override
	public HashMap<String, String> getPortCodeByUserAndPost(String userCode,
			String postCodes) throws ServiceException {
		// A service instance is created for this call rather than taken as a singleton.
		IPortDataService portDataService = YssServiceFactory.getInstance()
				.createService(IPortDataService.class);
		List<Port> pstList = portDataService.getPortByUserAndPost(userCode,
				postCodes);
		HashMap<String, String> map = new HashMap<String, String>();
		// Ports whose parent code is [root] are skipped; the map goes from port code to port name,
		// and a repeated code keeps the last name.
		for (Port port : pstList) {
			// 根
			if ("[root]".equals(port.getC_PORT_CODE_P())) {
				continue;
			}
			map.put(port.getC_PORT_CODE(), port.getC_PORT_NAME());
		}
		return map;
	}

	/**
	 * 根据方案中的编码获取对应的从表信息
	 * 
	 * @param String
	 *            planCode 方案编码 ,String funCode 模块编码 ,String index 明细数据表的索引
	 * @throws ServiceException
	 */
	@Override
	public QueryRes getSubItems(String planCode, String funCode, String index)
			throws ServiceException {
		QueryRes res = new QueryRes();
		try {
			fillResultObject(
					res,
					dispDao.getSubItems(planCode, funCode,
							Integer.valueOf(index)), 0, getDefaultPageInation(),
					"dispatchExecute");
			res.setMenuId("dispatchExecute");
			return res;
		} catch (Exception ex) {
			throw new ServiceException(ex);
		}
	}

	/**
	 * 根据调度明细获取执行用户
	 */
	@Override
	public List<String> getExeUserStr(DispatchItem item)
			throws ServiceException {

		return dispDao.getExeUserStr(item);
	}

	/**
	 * 消息通知
	 */
	@Override
	public String messageNotie(String msgTxt, List<String> users)
			throws Exception {
		// Each code becomes a User carrying only its code as a recipient; repeated codes stay as
		// separate entries.
		List<User> userList = new ArrayList<User>();
		User user = null;
		for (String userCode : users) {
			user = new User();
			user.setC_USER_CODE(userCode);
			userList.add(user);
		}
		// The sender is the current user from AppContext; the method always returns an empty
		// string once the send call returns.
		user = new User();
		user.setC_USER_CODE(AppContext.getInstance().getUserCode());
		UserMessage msg = UserInfoProducer.createMessage(msgTxt, user, null, "");
		topicProduce.sendtoUsers(msg, userList);
		return "";
	}

	/**
	 * 更新调取询券执行方案的组合码
	 */
	@Override
	public String savePortRela(List<String> portList, String planCode)
			throws Exception {
		// The plan's current items are read first, and the DAO receives them together with the
		// port list and plan code.
		List<DispatchItem> itemList = dispDao.getPlanItemInfo(planCode);
		dispDao.savePortRela(portList, itemList, planCode);
		return ReturnInfoGenerator.getSaveOKStr(this.menuId);
	}

	@Override
	@CommonDataCheck(checkFuncGroup = CheckFuncGroup.Delete)
	public String deleteById(List<BasePojo> pojoList) {
		// this.dao is the same DispatchDao set in the constructor; the literal Success is passed
		// to getDelInfo, which builds the returned message.
		String retInfo = "";

		try {
			this.dao.deleteById(pojoList);
			retInfo = "Success";
			retInfo = getDelInfo(retInfo);
		} catch (Exception ex) {
			if (ex instanceof YssRuntimeException) {
				throw (YssRuntimeException) ex;
			}
			logger.log(ex.getMessage());
			String errorMess = ReturnInfoGenerator.getOperErrMsg(
					MvcConstant._CodeDelErr, this.menuId);
			throw new ErrorMessageException(ex, errorMess);
		}
		return retInfo;
	}

	/**
	 * Passes the map and item straight to the DAO and returns this menu's save message.
	 */
	public String saveDetailItems(HashMap<String, String> map,DispatchItem item) throws Exception {
		dispDao.saveDetailItems(map,item);
		return ReturnInfoGenerator.getSaveOKStr(this.menuId);
	}

	@Override
	public List<BasePojo> getDispatchManagerByPlanCode(String planCode) {
		
		return dispDao.getDispatchManagerByPlanCode(planCode);
	}
	
	@Override
	public List<BasePojo> getDispatchManagerByPlanCodeAndItemCode(String planCode,String itemCode) {
		
		return dispDao.getDispatchManagerByPlanCodeAndItemCode(planCode,itemCode);
	}

	@Override
	public List<String> getExeUserByPlanAndFun(String planCode, String funCode)
			throws ServiceException {
		return dispDao.getExeUserByPlanAndFun(planCode, funCode);
	}
	
	@Override
	public String enableDispatch(String dispatchCode) throws Exception {
		// The plan is read with getDispatchPlan, but its auto-execute string is taken from
		// getPlanInfo.
		DispatchManager disManager = dispDao.getDispatchPlan(dispatchCode);
		// the plan keeps its timing: updatePlanToTask schedules the task by it and writes it back
		disManager.setC_AUTO_EXECUTE(dispDao.getPlanInfo(dispatchCode).getC_AUTO_EXECUTE());
		// With N_ENABLE set to 1, gainTaskMetaByDispatchManager builds an enabled task, and
		// updatePlanToTask stores the 1 along with the timing.
		disManager.setN_ENABLE(1);
		return updatePlanToTask(disManager);
	}

	@Override
	public String disableDispatch(String dispatchCode) throws Exception {
		
		// Same steps as enableDispatch, but with 0, so the reloaded task is disabled while its
		// trigger text is kept.
		DispatchManager disManager = dispDao.getDispatchPlan(dispatchCode);
		disManager.setC_AUTO_EXECUTE(dispDao.getPlanInfo(dispatchCode).getC_AUTO_EXECUTE());
		disManager.setN_ENABLE(0);
		return updatePlanToTask(disManager);
	}
	
	/**
	 * 获取任务事件类型代码
	 * @return
	 * @throws ServiceException
	 */
	public HashMap<String, String> getTaskEventInfo() throws ServiceException {
		// Maps each TaskEvent code to its name; if two events shared a code, the later one in
		// values() order would win.
		HashMap<String,String> map = new HashMap<String,String>();
		for(TaskEvent e:TaskEvent.values()){
			map.put(e.getCode(),e.getName());
		}
		return map;
	}
	
	public String savePlanTaskEvent(List<String> event, String planCode,
			String enable) throws ServiceException {
		// The enable string is handed to the DAO unchanged.
		dispDao.savePlanTaskEvent(event,planCode,enable);
		
		return ReturnInfoGenerator.getSaveOKStr(this.menuId);
	}
	
	public String fireEventTask(String[] ports,Date bizDate,TaskEvent e,String funCode){
		// The login of the current context is recorded as userId in the message parameters.
		LoggingInfo logInfo = YssContextFactory.getInstance().getLogInfo();
		TaskMessageInfo info = new TaskMessageInfo();
		info.setEvent(e);
		List<String> plans = dispDao.getEventTaskInfoMap(e);
		Map<String,Object> params = new HashMap<String, Object>();
		// Parameters are set only when at least one plan is linked to the event; a null or empty
		// list returns not active event task and nothing is sent.
		if(plans!=null&&plans.size()>0){
			// exeDate is the business date formatted by YssFun; excludeFun carries the caller's
			// function code alongside the ports and plan list.
			params.put("exeDate", YssFun.formatDate(bizDate));
			params.put("ports", ports);
			params.put("plans", plans);
			params.put("userId",  logInfo.getLoggingUserCode());
			params.put("excludeFun", funCode);
			info.setParams(params);
		}else{
			return "not active event task";
		}
		// Only ANALYSIS_DONE_EVENT is sent, through a new TaskPublisher; any other event builds
		// the message but sends nothing, yet still returns Success.
		switch(e){
			case ANALYSIS_DONE_EVENT:
				new TaskPublisher().send(info);
				break;
			default:
				break;
				
		}
		return "Success";
	}

	public HashMap<String, String> getLinkedTaskEventInfo(String planCode) throws ServiceException{
		return dispDao.getLinkedTaskEventInfo(planCode);
	}

	@Override
	public List<String> getEventTaskInfoMap(TaskEvent e)
			throws ServiceException {
		// The same DAO query fireEventTask uses to find the plans linked to an event.
		return dispDao.getEventTaskInfoMap(e);
	}
	
}
