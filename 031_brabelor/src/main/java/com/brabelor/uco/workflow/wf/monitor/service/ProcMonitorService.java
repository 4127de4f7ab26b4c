/*
 * Serves the workflow monitor: it lists and counts process instances, reads history, node status
 * and exceptions, checks post rights and completes tasks. Most methods pass straight through to
 * ProcessMonitorDao. completeTask first claims the task through the BPM service. It then runs
 * completeTaskImp, either in the caller's thread or on a CompleteTaskAsyncThread that reports the
 * outcome to the user as a message. completeTaskImp calls an optional before hook on a business
 * service by reflection, maps the status that hook returns to a display name, advances the engine,
 * stores the task row, and then calls an optional after hook. All DAOs share the pool from
 * DbPoolFactory and are built once, in the constructor.
 */
package com.brabelor.uco.workflow.wf.monitor.service;

import com.brabelor.framework.api.app.ApplicationWrapper;
import com.brabelor.framework.api.common.co.Application;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.common.co.Post;
import com.brabelor.framework.api.common.co.User;
import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.dataservice.IUserDataService;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.exception.ErrorMessageException;
import com.brabelor.framework.api.msgcenter.UserInfoProducer;
import com.brabelor.framework.api.msgcenter.UserMessage;
import com.brabelor.framework.api.mvc.biz.IService;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.log.annotations.OperLog;
import com.brabelor.framework.msg.mq.MessageQueueException;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.mvc.service.ServiceAssistance;
import com.brabelor.platform.support.dataservice.service.IPostDataService;
import com.brabelor.uco.workflow.manage.activitor.WorkflowActivator;
import com.brabelor.uco.workflow.support.task.workflow.pojo.ActHiProcinst;
import com.brabelor.uco.workflow.support.task.workflow.pojo.ActHiVarinst;
import com.brabelor.uco.workflow.support.task.workflow.pojo.ProcessInstanceTaskNode;
import com.brabelor.uco.workflow.support.task.workflow.pojo.TaskInfo;
import com.brabelor.uco.workflow.support.wf.bpm.service.IBPMService;
import com.brabelor.uco.workflow.support.wf.designer.pojo.NodeDetails;
import com.brabelor.uco.workflow.support.wf.designer.pojo.NodeExceptions;
import com.brabelor.uco.workflow.support.wf.designer.pojo.NodeInfo;
import com.brabelor.uco.workflow.support.wf.designer.pojo.NodeStatus;
import com.brabelor.uco.workflow.support.wf.designer.pojo.ProcessInfo;
import com.brabelor.uco.workflow.support.wf.monitor.pojo.ProcessMonitorInfo;
import com.brabelor.uco.workflow.support.wf.monitor.pojo.TaskInstanceInfo;
import com.brabelor.uco.workflow.support.wf.monitor.service.IProcMonitorService;
import com.brabelor.uco.workflow.task.workflow.dao.TaskDao;
import com.brabelor.uco.workflow.task.workflow.dao.TaskSqlBuilder;
import com.brabelor.uco.workflow.wf.bpm.service.BPMService;
import com.brabelor.uco.workflow.wf.designer.dao.NodeStatusDao;
import com.brabelor.uco.workflow.wf.designer.dao.NodeStatusSqlBuilder;
import com.brabelor.uco.workflow.wf.designer.service.ProcDefService;
import com.brabelor.uco.workflow.wf.monitor.dao.ProcessMonitorDao;
import com.brabelor.uco.workflow.wf.monitor.dao.ProcessMonitorSqlBuilder;
import com.brabelor.uco.workflow.wf.monitor.dao.TaskInfoDao;
import com.brabelor.uco.workflow.wf.monitor.dao.TaskInfoSqlBuilder;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class ProcMonitorService extends ServiceBus<ProcMonitorService>
	implements IProcMonitorService
{
	/**
	 * Read only by getNodeOperationInfos.
	 */
	private NodeStatusDao statusDao = null;

	/**
	 * Engine facade used to claim, complete and stop tasks and processes, and to check whether a
	 * process is deployed.
	 */
	private IBPMService service = null;

	/**
	 * Stores completed task rows in completeTaskImp and reads opinions for getOpinions.
	 */
	private TaskInfoDao taskDao = null;
	
	/**
	 * Used only for the task handle history query.
	 */
	private TaskDao wfTaskDao = null;
	
	private ProcessMonitorDao processMonitorDao = null;
	
	public ProcMonitorService()
	{
		this.statusDao = new NodeStatusDao(DbPoolFactory.getInstance().getPool(), 
				new NodeStatusSqlBuilder());
		this.taskDao   = new TaskInfoDao(DbPoolFactory.getInstance().getPool(), 
				new TaskInfoSqlBuilder());
		this.processMonitorDao = new ProcessMonitorDao(DbPoolFactory.getInstance().getPool(), new ProcessMonitorSqlBuilder());
		this.service = BPMService.getInstance();
		this.wfTaskDao = new TaskDao(DbPoolFactory.getInstance().getPool(), 
                new TaskSqlBuilder());
	}
	
    /**
     * list 查询 数据TOTAL
     * 
     * @param paraMap
     * @return
     */
    @OperLog(Ignore=true)
    public String queryDataTotal(HashMap<String, Object> paraMap)
    {
        // When the count query fails, count stays 0, so callers receive "0" instead of an error.
        int count = 0;
        try
        {
        	count = this.processMonitorDao.queryCount(paraMap);
        }
        catch (Exception e)
        {
            logger.error(e.getMessage());
        }
        return String.valueOf(count);
    }
    
    /**
     * list查询
     * 
     * @param paraMap
     * @param page
     * @return
     */
    @OperLog(Ignore=true)
    public QueryRes queryByCondition(HashMap<String, Object> paraMap, PageInation page)
    {
        QueryRes queryRes = new QueryRes();

        try
        {
            queryRes = new QueryRes();
            // 查询表数据
            List<BasePojo> basePojos = new ArrayList<BasePojo>();
            // The rows are copied into a List of BasePojo because Java generics do not let a List
            // of ProcessMonitorInfo stand in for a List of BasePojo.
            List<ProcessMonitorInfo> processMonitorInfos = processMonitorDao.getProcessMonitorInfos(paraMap, page);
            for (ProcessMonitorInfo processMonitorInfo : processMonitorInfos)
            {
                basePojos.add(processMonitorInfo);
            }
            queryRes.setDataList(basePojos);

            
            // Column headers are looked up by this service's menu id within the workflow
            // activator's application.
            queryRes.setHeadKeyList(ServiceAssistance.getListHead(this.menuId, WorkflowActivator.class));
            // 分页信息
            if (page == null)
            {
                // A missing page is replaced so that the result always carries a page object.
                page = new PageInation();
            }
            else
            {
                int nTotal = 0;
                page.setTotalNum(nTotal);
            }
            queryRes.setPage(page);

            queryRes.setOperRes("Success");
            queryRes.setMenuId(this.menuId);
        }
        catch (Exception ex)
        {
            // Failures are reported through the log and the "Fault" result rather than thrown. Any
            // data or headers set before the failure stay on the result.
            logger.error(ex.getMessage());
            queryRes.setOperRes("Fault");
        }

        return queryRes;
    }
	
	@OperLog(Ignore=true)
	public List<NodeStatus> getNodeOperationInfos(String nodeCode, String processCode) 
	{
		// The DAO receives this service's bundle context along with the node and process codes.
		return statusDao.getNodeOperationInfos(this.bundleContext, nodeCode, processCode);
	}	
	
	@OperLog(Ignore=true)
	public String completeTask(List<String> businessKeys, TaskInfo task,
			String serviceType, String funCode, NodeStatus oper)
	{
		try
		{
			// The task is claimed for the current user before any business work runs. Any claim
			// failure is reported as "already claimed", and nothing is completed.
			this.service.claimTask(task.getC_TASK_CODE(), context.getUserCode());
		}
		catch(Exception ex)
		{
			logger.log(ex.getMessage());
			throw new ErrorMessageException("任务已被领取！");
		}
		try
		{
		    // A status of -2 sends the work to a new thread, and "success" is returned right away,
		    // before that work has finished. Any other status runs the completion here, so its
		    // errors reach this catch.
		    if(task.getN_TASK_STATUS() == -2)
		    {
		        CompleteTaskAsyncThread thread = new CompleteTaskAsyncThread(this);
		        // The user code is read now and handed to the thread, so the result message goes
		        // to the user who made this call.
		        thread.init(businessKeys, task, serviceType, funCode, 
		                oper, this.context.getUserCode());
		        thread.start();
		    }
		    else
		    {
		        this.completeTaskImp(businessKeys, task, serviceType, funCode, oper);
		    }
			return "success";
		}
		catch(Exception ex)
		{
            logger.log(ex.getMessage());
            // Only errors from starting the thread or from synchronous completion arrive here;
            // errors inside the thread never reach this method's caller.
            throw new ErrorMessageException(ex, ex.getMessage());
		}
	}

	/**
	 * 异步完成任务
	 * @param businessKeys
	 * @param task
	 * @param serviceType
	 */
	void completeTaskAsync(List<String> businessKeys, TaskInfo task,
	            String serviceType, String funCode, NodeStatus oper, String user)
	{
	    // Runs on the worker thread. Success and failure are both reported to the user as a
	    // message. For keys A and B, the success text is "[A, B]" followed by the button name and
	    // the completion phrase.
	    try
	    {
	        this.completeTaskImp(businessKeys, task, serviceType, funCode, oper);	        
            String[] ids = businessKeys.toArray(new String[0]);
            String idsStr = Arrays.toString(ids);
            String msg = idsStr  + oper.getC_BUTTON_NAME()+ "操作完成";   
            sendMsgForCompleteTaskAsync(msg, user);
	    }
	    catch(Exception ex)
        {
            logger.log(ex.getMessage());
            // A MessageQueueException, for example from sending the success message, is logged and
            // rethrown without a failure message being sent.
            if(ex instanceof MessageQueueException)
            {
                logger.log(ex.getMessage());
                throw new ErrorMessageException("ProcMonitorService.completeTaskAsync发送消息异常，请查看日志");
            }
            else
            {
                // For any other failure, the user is told that the operation on the same key list
                // failed.
                String[] ids = businessKeys.toArray(new String[0]);
                String idsStr = Arrays.toString(ids);
                String msg = "对不起，" + idsStr  + oper.getC_BUTTON_NAME()+ "操作失败，详情请查看日志！";
                
                try
                {
                    sendMsgForCompleteTaskAsync(msg, user);
                }
                catch(MessageQueueException e)
                {
                    logger.log(ex.getMessage());
                    throw new ErrorMessageException("ProcMonitorService.completeTaskAsync发送消息异常，请查看日志");
                }
            }
        }
        
	}
	
    /**
     * 异步发送操作完成消息
     * @param msg
     * @param user
     * @throws MessageQueueException
     */
    private void sendMsgForCompleteTaskAsync(String msg, String user) throws MessageQueueException
    {
        // The message is created for the workflow application's native Application and flagged to
        // be logged to the database.
        UserInfoProducer sender = UserInfoProducer.getInstance();
        Context context = YssContextFactory.getInstance().getAppContext(WorkflowActivator.class);
        Application app = ((ApplicationWrapper) context.getLocalAppInfo()).getNativeApplication();
        UserMessage userMsg = UserInfoProducer.createMessage(msg, app, null, "");
        userMsg.setLog2Db(true);
        
        IUserDataService userSvc = (IUserDataService) YssServiceFactory.getInstance().createService(
                IUserDataService.class);
        
        // The recipient is looked up by user code through IUserDataService and cast to User.
        sender.send(userMsg, (User) userSvc.getDataByCode(user));
    }
	
	/**
	 * 业务操作实现
	 * @param businessKeys
	 * @param task
	 * @param serviceType
	 * @throws Exception
	 */
	private void completeTaskImp(List<String> businessKeys, TaskInfo task, String serviceType,
	            String funCode, NodeStatus oper)
	throws Exception
	{
	    // The business service is created by the factory from the serviceType name. Its menu id is
	    // set to funCode before either hook runs.
	    IService busiService = (IService)YssServiceFactory.getInstance()
        .createService(serviceType);
		busiService.setMenuId(funCode);
		
		Method beforeOper = null;
		if(oper.getC_BACKEND_BEFORE_OPER() != null 
				&& !oper.getC_BACKEND_BEFORE_OPER().isEmpty())
		{
			// getMethod finds only public methods that take (List, int). A name that does not
			// match throws NoSuchMethodException, which aborts the completion before the engine is
			// touched.
			beforeOper = busiService.getClass()
				.getMethod(oper.getC_BACKEND_BEFORE_OPER(), List.class, int.class);
			// The hook's return value is read through toString and parsed as an int. A value of -1
			// stops the completion.
			int status = Integer.parseInt(beforeOper.invoke(busiService, 
					businessKeys, task.getN_TASK_STATUS()).toString());
			if(status == -1)
			{
				logger.log("后台前置业务操作失败");
				throw new ErrorMessageException("后台前置业务操作失败");
			}
			// The hook's status replaces the task's status and becomes the outcome passed to
			// doTask below.
			task.setN_TASK_STATUS(status);

			// C_STATUS and C_STATUS_NAME are parallel lists separated by "|". For example, with
			// C_STATUS "1|2|3", names "A|B|C" and status 2, the loop stops at i = 1 and the name
			// becomes "B". A status missing from the list throws before doTask runs.
			String[] stateList = oper.getC_STATUS().split("\\|");
			String[] stateNameList = oper.getC_STATUS_NAME().split("\\|");
			int i = 0;
			while(i < stateList.length && !stateList[i].equalsIgnoreCase(String.valueOf(status)))
			{
			    i++;
			}
			if(i == stateList.length)
			{
			    throw new ErrorMessageException("后台后置操作失败");
			}
			
			task.setC_TASK_STATUS_NAME(stateNameList[i]);
			// The modify date is updated only when a before hook ran.
			task.setModifyDate(DateUtil.getNow("yyyy-MM-dd HH:mm:ss"));
		}
		
		// The engine is advanced first. The task row is inserted only if doTask succeeds, with the
		// current user recorded as modifier.
		this.service.doTask(task.getC_TASK_CODE(), task.getN_TASK_STATUS(), null);
		task.setModifier(this.context.getUserCode());
		this.taskDao.insert(task);
		
		Method afterOper = null;
		if(oper.getC_BACKEND_AFTER_OPER() != null 
				&& !oper.getC_BACKEND_AFTER_OPER().isEmpty())
		{
			// The after hook has the same (List, int) signature, and its return value is ignored.
			// It runs after the engine step and the insert, so its failure leaves both in place.
			afterOper = busiService.getClass()
				.getMethod(oper.getC_BACKEND_AFTER_OPER(), List.class, int.class);
			afterOper.invoke(busiService, businessKeys, task.getN_TASK_STATUS());
		}
	}

	/* (non-Javadoc)
	 * @see com.brabelor.uco.workflow.support.wf.monitor.service.IProcMonitorService#getOpinions(java.lang.String)
	 */
	@OperLog(Ignore=true)
	public List<String> getOpinions(String processId) {
		return this.taskDao.getOpinions(processId);
	}

	/* (non-Javadoc)
	 * @see com.brabelor.uco.workflow.support.wf.monitor.service.IProcMonitorService#stopProcess(java.lang.String, java.lang.String)
	 */
	public String stopProcess(String processId, String reason) {
		try
		{
			// Failures are logged and returned as the string "false" rather than thrown.
			service.stopProcess(processId, reason);
			return "true";
		}
		catch(Exception e)
		{
			logger.error(e.getMessage());
			return "false";
		}
	}

	@OperLog(Ignore=true)
	public String FinishedTask(String taskId, HashMap<String, Object> var) {
		try
		{
			// The caller's variables go to the engine with the task id. The result is "true", or
			// "false" when an error is logged.
			service.doTask(taskId, var, "");
			return "true";
		}
		catch(Exception e)
		{
			logger.error(e.getMessage());
			return "false";
		}
	}

	@OperLog(Ignore=true)
	public List<TaskInstanceInfo> getTaskInstanceInfosById(String processId) {
		List<TaskInstanceInfo> taskInstanceInfos = new ArrayList<TaskInstanceInfo>();
		try
		{
			// An empty list is returned when the DAO call fails.
			taskInstanceInfos = this.processMonitorDao.getTaskInstanceInfosById(processId);
		}
		catch (Exception e)
		{
			logger.error(e.getMessage());
		}
		
		return taskInstanceInfos;
	}

	@OperLog(Ignore=true)
	public String hasRight(String processCode, String nodeCode, String curPostCode) {
		// The first node whose code matches nodeCode, ignoring case, supplies the "ogcode" and
		// "form" detail values. If a key repeats, its last value wins.
		ProcessInfo process = new ProcDefService().getProcessInfo(processCode);
		String funCode = "";
		String ogCode = "";
		// 根据nodecode从processinfo找出表单功能节点key
		for(NodeInfo nodeInfo : process.getNodeInfoList())
		{
			if(nodeInfo.getC_NODE_CODE().equalsIgnoreCase(nodeCode))
			{
				for(NodeDetails nodeD : nodeInfo.getNodeDetailsList())
				{
					if(nodeD.getC_NODE_KEY().equalsIgnoreCase("ogcode"))
						ogCode = nodeD.getC_NODE_VALUE();
					else if(nodeD.getC_NODE_KEY().equalsIgnoreCase("form"))
						funCode = nodeD.getC_NODE_VALUE();
				}
				break;
			}
		}
		// Both values are required. A node that is not found, or that lacks either value, yields
		// "false".
		if(funCode.isEmpty() || ogCode.isEmpty())
		{
			return "false";
		}
		IPostDataService postDataService = (IPostDataService) YssServiceFactory.getInstance().createService(IPostDataService.class);
		List<Post> posts = postDataService.getPostsByFuncodeAndOgcode(funCode, ogCode);
		
		// Post codes are separated by commas and compared exactly, without trimming. For "P1,P2"
		// and an allowed post "P2", the result is "true". The array is empty only when the string
		// holds nothing but commas, for example ",,".
		String[] postsArray = curPostCode.split(",");
		if (postsArray.length == 0)
			throw new DataAccessException("缺少岗位信息！");
		List<String> postsList = Arrays.asList(postsArray);
		if(posts != null)
		{
			for(Post post : posts)
			{
				if(postsList.contains(post.getC_POST_CODE()))
					return "true";
			}
		}
		
		return "false";
	}
	
	@Override
	@OperLog(Ignore=true)
	public ProcessMonitorInfo getProcessMonitorInfo(String processCode, String processInstanceId) {
		
		return this.processMonitorDao.getProcessMonitorInfo(processCode, processInstanceId);
	}
	
	@Override
	@OperLog(Ignore=true)
	public QueryRes queryWFTaskHandleHistory(String procInstId)
	{
		QueryRes queryRes = new QueryRes();
		
        // A fixed menu id supplies both the headers and the result's menu id. The page is a new,
        // unfilled PageInation.
        String menuId = "taskHandleHistory";
        queryRes.setHeadKeyList(ServiceAssistance.getListHead(menuId, WorkflowActivator.class));
        
        List<BasePojo> dataList = this.wfTaskDao.queryWFTaskHandleHistory(procInstId);
        
        queryRes.setDataList(dataList);
        
        PageInation page = new PageInation();
        queryRes.setPage(page);       
        
        queryRes.setOperRes("Success");
        
        queryRes.setMenuId(menuId);
        return queryRes;
	}
	
	@Override
	@OperLog(Ignore=true)
	public List<NodeStatus> queryNodeStatusByProcInstId(String procInstId)
	{
		return this.processMonitorDao.queryNodeStatusByProcInstId(procInstId);
	}

	@Override
	@OperLog(Ignore=true)
	public String queryProcInstStatus(String procInstId) 
	{
		return this.processMonitorDao.queryProcInstStatusByProcInstId(procInstId);
	}

	/**
	 * 未实现，始终返回 null
	 */
	@Override
	public Map<String, String> queryWaitingMsgNameByProcInstIdAndNodeType(String procInstId, String nodeType) 
	{
		return null;
	}

	@Override
	@OperLog(Ignore=true)
	public List<Map<String, TaskInfo>> findRunningBusiness(String userCode, String processDfId) 
	{
		// Like most of the methods below, this passes straight through to the DAO with no error
		// handling, so DAO exceptions reach the caller.
		return this.processMonitorDao.findRunningBusiness(userCode, processDfId);
	}

	@Override
	@OperLog(Ignore=true)
	public List<TaskInfo> findFinishedBusiness(String businessKey, String processDfId) 
	{
		return this.processMonitorDao.findFinishedBusiness(businessKey, processDfId);
	}

	@Override
	@OperLog(Ignore=true)
	public List<TaskInfo> getRunningTaskInfoByBizKeyAndProcCode(String businessKey, String processCode)
	{
		return this.processMonitorDao.getRunningTaskInfoByBizKeyAndProcCode(businessKey, processCode);
	}
	
	@Override
	public List<TaskInfo> getFinishedTaskInfoByBizKeyAndProcCode(String businessKey, String processCode)
	{
		return this.processMonitorDao.getFinishedTaskInfoByBizKeyAndProcCode(businessKey, processCode);
	}
	
	@Override
	@OperLog(Ignore=true)
	public Map<String, String> queryTaskVarHistory(String procInstId, String taskId)
	{
		return this.processMonitorDao.queryTaskVarHistory(procInstId, taskId);
	}
	
	@Override
	@OperLog(Ignore=true)
	public Map<String, String> queryCustomFormHistory(String procInstId)
	{
		return this.processMonitorDao.queryCustomFormHistory(procInstId);
	}

	@Override
	@OperLog(Ignore=true)
	public Map<String, String> queryTaskVarHistoryAndAllFormVars(String procInstId, String taskId)
	{
		return this.processMonitorDao.queryTaskVarHistoryAndAllFormVars(procInstId, taskId);
	}

	@Override
	@OperLog(Ignore=true)
	public String getLatestRunningProcInstIdByProcessCode(String processCode, String loginUserCode, String procInstType)
	{
		return this.processMonitorDao.getLatestRunningProcInstIdByProcessCode(processCode, loginUserCode, procInstType);
	}

	@Override
	@OperLog(Ignore=true)
	public String getLastHisProcInstByProcessCode(String processCode, String loginUserCode, String procInstType)
	{
		return this.processMonitorDao.getLastHisProcInstByProcessCode(processCode, loginUserCode, procInstType);
	}
	
	@Override
	@OperLog(Ignore=true)
	public ProcessMonitorInfo getProcMonitorInfoByExecuteId(String processCode, String executeId)
	{
		return this.processMonitorDao.getProcMonitorInfoByExecuteId(processCode, executeId);
	}
	
	/* (non-Javadoc)
	* <p>Title:getProcessMonitorListByProcessList</p>
	* <p>Description:</p>
	* @param processCodeSet
	* @return
	* @see com.brabelor.uco.workflow.support.wf.monitor.service.IProcMonitorService#getProcessMonitorListByProcessList(java.util.HashSet)
	*/
	@Override
	@OperLog(Ignore=true)
	public List<ProcessMonitorInfo> getProcessMonitorListByProcessList(HashSet<String> processCodeSet) 
	{
		return this.processMonitorDao.getProcessMonitorListByProcessList(processCodeSet);
	}


	@Override
	@OperLog(Ignore=true)
	public List<NodeStatus> queryNodeStatusByExecOperCode(String execOperCode) 
	{
		return this.processMonitorDao.queryNodeStatusByExecOperCode(execOperCode);
	}
	
	/* (non-Javadoc)
	* <p>Title:getRunningProcInstanceByProcCode</p>
	* <p>Description:</p>
	* @param processCode
	* @return
	* @see com.brabelor.uco.workflow.support.wf.monitor.service.IProcMonitorService#getRunningProcInstanceByProcCode(java.lang.String)
	*/
	@Override
	@OperLog(Ignore=true)
	public List<String> getRunningProcInstanceByProcCode(String processCode) 
	{
		return this.processMonitorDao.getRunningProcInstanceByProcCode(processCode);
	}

    /**
     * 查询某个流程实例下，正在执行的节点（类型为userTask或者ServiceTask），
     * 即审核节点或者业务节点
     * @return
     */
    @Override
    @OperLog(Ignore=true)
    public List<ProcessInstanceTaskNode> listRunningTaskNodeOfSpecProcInst(String procInstId)
    {
    	return this.processMonitorDao.listRunningTaskNodeOfSpecProcInst(procInstId);
    }

    /**
     * 根据流程实例Id批量查找流程结束时间
     * @param procInstIdList
     * @return HashMap<String,String>
     */
	@Override
	public HashMap<String, String> getProcInstEndTimeBatch(List<String> procInstIdList) {
		return this.processMonitorDao.getProcInstEndTimeBatch(procInstIdList);
	}

	/* (non-Javadoc)
	* <p>Title:getActHiProcinst</p>
	* <p>Description:</p>
	* @param businesskey
	* @return
	* @see com.brabelor.uco.workflow.support.wf.monitor.service.IProcMonitorService#getActHiProcinst(java.lang.String)
	*/
	@Override
	public List<ActHiProcinst> getActHiProcinst(String businesskey) {
		return this.processMonitorDao.getActHiProcinst(businesskey);
	}

	/* (non-Javadoc)
	* <p>Title:getActHiProcinst</p>
	* <p>Description:</p>
	* @return
	* @see com.brabelor.uco.workflow.support.wf.monitor.service.IProcMonitorService#getActHiProcinst()
	*/
	@Override
	public List<ActHiProcinst> getActHiProcinst() {
		return this.processMonitorDao.getActHiProcinst();
	}

	@Override
	public List<ActHiProcinst> getActHiProcinst(String procinstid, String businesskey, String procdefid) {
		return this.processMonitorDao.getActHiProcinst(procinstid,businesskey,procdefid);
	}

	/* (non-Javadoc)
	* <p>Title:getActHiVarinst</p>
	* <p>Description:</p>
	* @param procinstid
	* @return
	* @see com.brabelor.uco.workflow.support.wf.monitor.service.IProcMonitorService#getActHiVarinst(java.lang.String)
	*/
	@Override
	public List<ActHiVarinst> getActHiVarinst(String procinstid) {
		return this.processMonitorDao.getActHiVarinst(procinstid);
	}

	/* (non-Javadoc)
	* <p>Title:processWasDeployed</p>
	* <p>Description:</p>
	* @param processCode
	* @return
	* @see com.brabelor.uco.workflow.support.wf.monitor.service.IProcMonitorService#processWasDeployed(java.lang.String)
	*/
	@Override
	public String processWasDeployed(String processCode) {
		// The deployment check comes from the BPM service, not the DAO, and is returned as "true"
		// or "false".
		boolean deployed = service.isProcessDeployed(processCode);
		return String.valueOf(deployed);
	}

	/* (non-Javadoc)
	* <p>Title:getWfNodeExceptions</p>
	* <p>Description:</p>
	* @param processCode
	* @param processInstCode
	* @return
	* @see com.brabelor.uco.workflow.support.wf.monitor.service.IProcMonitorService#getWfNodeExceptions(java.lang.String, java.lang.String)
	*/
	@Override
	public List<NodeExceptions> getWfNodeExceptions(String processCode, String processInstCode) {
		return this.processMonitorDao.getWfNodeExceptions(processCode, processInstCode);
	}

	@Override
	public List<NodeExceptions> getWfNodeExceptions() {
		return this.processMonitorDao.getWfNodeExceptions();
	}

	/* (non-Javadoc)
	* <p>Title:taskNodeCompleted</p>
	* <p>Description:</p>
	* @param taskInstId
	* @return
	* @see com.brabelor.uco.workflow.support.wf.monitor.service.IProcMonitorService#taskNodeCompleted(java.lang.String)
	*/
	@Override
	public String taskNodeCompleted(String taskInstId) {
		// The DAO's string is returned unchanged.
		return this.processMonitorDao.taskNodeCompleted(taskInstId);
	}

	/* (non-Javadoc)
	* <p>Title:getActHiProcinstByProcInstId</p>
	* <p>Description:</p>
	* @param procInstId
	* @return
	* @see com.brabelor.uco.workflow.support.wf.monitor.service.IProcMonitorService#getActHiProcinstByProcInstId(java.lang.String)
	*/
	@Override
	public List<ActHiProcinst> getActHiProcinstByProcInstId(String procInstId) {
		return this.processMonitorDao.getActHiProcinstByProcInstId(procInstId);
	}

	@Override
	public String getProcInstEndTimeByProcInstId(String procInstId) {
		return this.processMonitorDao.getProcInstEndTimeByProcInstId(procInstId);
	}

	@Override
	public List<ActHiProcinst> getActHiProcinst(List<String> procInstIdList) {
		// This batch form takes a list of process instance ids; the other getActHiProcinst
		// overloads filter by business key or by instance, business key and definition.
		return this.processMonitorDao.getActHiProcinst(procInstIdList);
	}

	@Override
	public List<NodeExceptions> getWfNodeExceptions(List<String> procInstCodeList) {
		// This batch form of the node exception query takes a list of process instance codes.
		return this.processMonitorDao.getWfNodeExceptions(procInstCodeList);
	}

	@Override
	public List<ActHiProcinst> queryExeedTaksNodeByProcInstId(String procInstId) {
		return this.processMonitorDao.queryExeedTaksNodeByProcInstId(procInstId);
	}
    
}
