/*
 * Serves workflow task queries by reading tasks from TaskDao, keeping only those the logged-in
 * user may see, and packing them into a QueryRes with list headers, display conversion, an
 * operation result and the menu id. The date query stores its filtered list in the task workspace
 * cache, keyed by date range, user and login posts, until clearTaskWorkSpaceCache empties that
 * group. Both queryByCondition variants filter the same way but skip the cache. The remaining
 * methods pass straight through to the DAO for task lookup, lock state, counter-sign results,
 * degree changes and calendar values.
 */
package com.brabelor.uco.workflow.task.workflow.service;

import com.brabelor.framework.api.cache.CacheManager;
import com.brabelor.framework.api.cache.assist.CacheGroup;
import com.brabelor.framework.api.common.IDataRightService;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.context.LoggingInfo;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.service.ServiceMap;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.log.annotations.OperLog;
import com.brabelor.mvc.service.ServiceAssistance;
import com.brabelor.uco.workflow.cache.TaskWorkSpaceCache;
import com.brabelor.uco.workflow.manage.activitor.WorkflowActivator;
import com.brabelor.uco.workflow.support.task.workflow.pojo.WFTaskInfo;
import com.brabelor.uco.workflow.support.task.workflow.service.ITaskService;
import com.brabelor.uco.workflow.task.workflow.dao.TaskDao;
import com.brabelor.uco.workflow.task.workflow.dao.TaskSqlBuilder;
import com.brabelor.uco.workflow.wf.util.UserTaskPermissionParseHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class TaskService extends ServiceBus<TaskService> implements ITaskService {
	
	//初始化LOG
	private Logger logger = LogManager.getLogger(this.getClass());

	/**
	 * Every method casts dao to TaskDao, so the field must hold a TaskDao built on the shared
	 * database pool.
	 */
	public TaskService() {
		this.dao = new TaskDao(DbPoolFactory.getInstance().getPool(),
				new TaskSqlBuilder());
	}

	/* 查询数量 */
	@Override
	@OperLog(Ignore = true)
    public String queryDataTotal(HashMap<String, Object> paraMap) {
        // On a DAO error the message is logged and "0" is returned, so a caller cannot tell a
        // failure from an empty count.
        int count = 0;
        try {
            count = ((TaskDao)dao).queryCount(paraMap);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return String.valueOf(count);
    }

	/**
	 * 根据日期区间查询当前用户有权限的任务，结果按用户和岗位缓存
	 * 
	 * @param startdate
	 * @param enddate
	 * @return
	 */
	@SuppressWarnings({ "unused", "rawtypes", "unchecked" })
	@Override
	@OperLog(Ignore = true)
    public QueryRes getWFTaskInfosByDate(String startdate, String enddate)
    {
        QueryRes queryRes = new QueryRes();

        List<WFTaskInfo> taskInfos = null;
        List<WFTaskInfo> taskInfoList = null;

         //缓存Key，由开始日期，截至日期，操作人，登录岗位拼接组成
        String cacheKey = startdate + "\t" + enddate + "\t" + ContextFactory.getContext().getUserCode() + "\t" + ContextFactory.getContext().getLogInfo().getLoggingPostCode();
        try
        {
            //先从缓存中获取
            TaskWorkSpaceCache cache = (TaskWorkSpaceCache)CacheManager.getInstance().getCache(CacheGroup.TASKWORKSPACE);
            taskInfos = cache.getCacheByKey(cacheKey);

            // Only null counts as a miss. An empty filtered list is cached too, so later calls
            // return it without querying until the cache group is cleared.
            if(taskInfos == null)
            {
                taskInfoList = ((TaskDao)dao).getWFTaskInfosByDate(startdate, enddate, "", null, false);

                taskInfos = this.filterByDataRight(taskInfoList);
                //放入缓存
                cache.putCache(cacheKey, (ArrayList<WFTaskInfo>)taskInfos);
            }
            // Each WFTaskInfo is copied into a List<BasePojo>, because a List<WFTaskInfo> cannot
            // be passed where a List<BasePojo> is expected.
            List<BasePojo> basePojos = new ArrayList<>();
            for (WFTaskInfo taskInfo : taskInfos)
            {
                basePojos.add(taskInfo);
            }


            queryRes.setDataList(basePojos);
            
            //根据菜单id匹配表头
            List<Map<String, Object>> heads = ServiceAssistance
					.getListHead(menuId, WorkflowActivator.class);
            queryRes.setHeadKeyList(heads);

            //显示转换
            setShowConvertAssemble(queryRes);

            //操作结果：Success
            queryRes.setOperRes("Success");

            //菜单id
            queryRes.setMenuId(menuId);

        }
        catch (Exception ex)
        {
            // Logged only at debug level. The result may already carry data or headers set before
            // the failure, but its result is "Fault".
            logger.debug("查询任务数据出错！", ex);
            queryRes.setOperRes("Fault");
        }
        return queryRes;
    }
	
	/**
	 * A task with a non-blank C_POST_USER is kept if the user is in its user list, or else any
	 * login post is in its post list, or else a post-user entry names a login post whose list
	 * holds the user. It is dropped when the user has no login post. A task with a blank
	 * C_POST_USER is kept only if its ogCode is one of the login posts. A task with both blank is
	 * dropped. For example, with posts "P1,P2" and user U, post list [P2] keeps the task, but map
	 * {P3:[U]} does not.
	 */
	private List<WFTaskInfo> filterByDataRight(List<WFTaskInfo>tasks) {
		List<WFTaskInfo> filterdByPostAndUserTaskList = new ArrayList<WFTaskInfo>();
		//获取当前登录用户
		LoggingInfo loggingInfo = ContextFactory.getContext().getLogInfo();
		String currentUserCode = loggingInfo.getLoggingUserCode();
		String currentUserPostCodes = loggingInfo.getLoggingPostCode();	//当前用户登录岗位Code集合
		// An empty input gives an empty list, and a null input throws here.
		if (!tasks.isEmpty()) {
			for(WFTaskInfo wfTaskInfo : tasks) {
				String postUserCode =  wfTaskInfo.getC_POST_USER();
				String ogCode = wfTaskInfo.getOgCode();
				if (!StringUtils.isBlank(postUserCode)) {
					UserTaskPermissionParseHelper.PermissionCompositeObj<Map<String, List<String>>, List<String>, List<String>> permissionCompositeObj = UserTaskPermissionParseHelper.parsePermissionCodeStr(postUserCode);
					Map<String, List<String>> postUserMap = permissionCompositeObj.getPostUserMap();
					List<String> userList = permissionCompositeObj.getUserList();
					List<String> postList = permissionCompositeObj.getPostList();
					
					//当前用户存在登录的岗位才可以做数据权限判断
					if (!StringUtils.isBlank(currentUserPostCodes)) {
						//1.判断当前用户是否在用户列表(userList)里 2.判断 当前登录的岗位是否在 岗位列表 3.判断当前登录的岗位和当前用户是否在用户列表
						if (userList!=null&&!userList.isEmpty()&&userList.contains(currentUserCode)) {
							filterdByPostAndUserTaskList.add(wfTaskInfo);
						} else {
							boolean isContinue = false;//是否继续
							// The posts are split on commas without trimming, so "P1, P2" yields "
							// P2", which matches no code.
							List<String> currentUserPostList = Arrays.asList(currentUserPostCodes.split(","));
							if (postList!=null&&!postList.isEmpty()) {
								for(String postStr : currentUserPostList) {
									if (postList.contains(postStr)) {
										filterdByPostAndUserTaskList.add(wfTaskInfo);
										isContinue = true;
										break;
									}
								}
								
								// Skips the post-user map so that a task matched by post is not
								// added a second time.
								if (isContinue) {
									continue;
								}
								
							}
							
							if (postUserMap!=null&&!postUserMap.isEmpty()) {//岗位用户Map非空
								Set<Map.Entry<String, List<String>>> entrySet = postUserMap.entrySet();
								for (Iterator<Map.Entry<String, List<String>>> it = entrySet.iterator(); it.hasNext();) {
									Map.Entry<String, List<String>> entry = it.next();
									String postCode = entry.getKey();
									List<String> userListInPost = entry.getValue();
									if (currentUserPostList.contains(postCode) && userListInPost.contains(currentUserCode)) {//满足得知任务
										filterdByPostAndUserTaskList.add(wfTaskInfo);
										// Stopping at the first match keeps each task in the
										// result at most once.
										break;//请注意 只要找到 一个岗位对应 的用户列表里有 当前用户 才会进到这里
									}
								}
							}
						}
					}
					
				} else if (!StringUtils.isBlank(ogCode)){
					//仅做岗位 限制判断
					//1.判断当前登录 岗位Code集合是否包含 ogCode
					if (!StringUtils.isBlank(currentUserPostCodes)) {
						List<String> tempList = Arrays.asList(currentUserPostCodes.split(","));
						if (tempList.contains(ogCode)) {
							filterdByPostAndUserTaskList.add(wfTaskInfo);
						}
					}
				}
			}
		}
		
		return filterdByPostAndUserTaskList;
	}
	
	/**
	 * 根据功能id，得到对应的 userCode 过滤实现类
	 * @return
	 */
	@OperLog(Ignore = true)
	public IDataRightService getBusinessService(String funCode) {
		
		// Takes the first service whose menu id equals funCode, ignoring case. A service with a
		// null menu id makes this throw.
		Map<String,ServiceMap> allServiceMap = YssContextFactory.getInstance().getServiceMaps();
		String service = "";
		for (Map.Entry<String, ServiceMap> serviceMap : allServiceMap.entrySet()) {
			if (serviceMap.getValue().getServiceInfo().getMenuId().equalsIgnoreCase(funCode)) {
				service = serviceMap.getKey();
				break;
			}
		}
		
		// The service is created only when the matched key is literally "IDataRightService",
		// ignoring case and surrounding spaces. Any other match, or no match, returns null.
		if (!service.isEmpty()&& "IDataRightService".equalsIgnoreCase(service.trim())) {
			return (IDataRightService) YssServiceFactory.getInstance().createService(service);
		}
		
		return null;
	}
	
	@Override
	@OperLog(Ignore = true)
    public QueryRes queryByCondition(HashMap<String, Object> paraMap,PageInation page)
    {
        QueryRes queryRes =null;
		try {
			String degree = "";
			// DEGREE is optional. A missing or null value becomes the empty string.
			if (paraMap.containsKey("DEGREE") && null != paraMap.get("DEGREE")) {
				degree = paraMap.get("DEGREE").toString();
			}

			List<WFTaskInfo> taskInfoList;
			List<WFTaskInfo> taskInfos;
			// BEGINDATE and ENDDATE must be present, or toString throws before queryRes exists and
			// the method returns null.
			taskInfoList = ((TaskDao) dao).getWFTaskInfosByDateCondition(
					paraMap.get("BEGINDATE").toString(),
					paraMap.get("ENDDATE").toString(), degree, page, true,
					paraMap);

			taskInfos = this.filterByDataRight(taskInfoList);
			queryRes = new QueryRes();

			List<BasePojo> basePojos = new ArrayList<>();
			for (WFTaskInfo taskInfo : taskInfos) {
				basePojos.add(taskInfo);
			}
			queryRes.setDataList(basePojos);

			// 根据菜单id匹配表头
			List<Map<String, Object>> heads = ServiceAssistance
					.getListHead(menuId, WorkflowActivator.class);
			queryRes.setHeadKeyList(heads);

			// The page total is set from the filtered result.
			if (page == null) {
				page = new PageInation();
			} else {
				page.setTotalNum(taskInfos.size());
			}
			queryRes.setPage(page);

			// 显示转换
			setShowConvertAssemble(queryRes);

			// 操作结果：Success
			queryRes.setOperRes("Success");

			// 菜单id
			queryRes.setMenuId(menuId);

		} catch (Exception ex) {
			logger.error(ex.getMessage());
			// Failures before queryRes is built return null. Later failures return a result marked
			// "Fault".
			if (queryRes != null) {
				queryRes.setOperRes("Fault");
			}
		}

        return queryRes;
    }
	
	@Override
	@OperLog(Ignore = true)
    public QueryRes queryByCondition(HashMap<String, Object> paraMap)
    {
        QueryRes queryRes =null;
		try {
			String degree = "";
			if (paraMap.containsKey("DEGREE") && null != paraMap.get("DEGREE")) {
				degree = paraMap.get("DEGREE").toString();
			}

			List<WFTaskInfo> taskInfoList;
			List<WFTaskInfo> taskInfos;
			// Same flow as the paged variant, but with no page and no cache, so every call queries
			// and filters again.
			taskInfoList = ((TaskDao) dao).getWFTaskInfosByDate(
					paraMap.get("BEGINDATE").toString(),
					paraMap.get("ENDDATE").toString(), degree, null, true);

			taskInfos = this.filterByDataRight(taskInfoList);
			queryRes = new QueryRes();

			List<BasePojo> basePojos = new ArrayList<>();
			for (WFTaskInfo taskInfo : taskInfos) {
				basePojos.add(taskInfo);
			}

			queryRes.setDataList(basePojos);

			// 根据菜单id匹配表头
			List<Map<String, Object>> heads = ServiceAssistance
					.getListHead(menuId, WorkflowActivator.class);
			queryRes.setHeadKeyList(heads);

			// 显示转换
			setShowConvertAssemble(queryRes);

			// 操作结果：Success
			queryRes.setOperRes("Success");

			// 菜单id
			queryRes.setMenuId(menuId);

		} catch (Exception ex) {
			logger.error(ex.getMessage());
			if (queryRes != null) {
				queryRes.setOperRes("Fault");
			}
		}

        return queryRes;
    }
	
	/**
	 * 根据日期获得工作日数和休息日数
	 * 
	 * @param startdate
	 * @param enddate
	 * @return
	 */
	@Override
	@OperLog(Ignore = true)
	public List<String> getCalendarValuesByDate(String startdate, String enddate) {
		List<String> values = null;
		try {
			// Any DAO error is logged and null is returned, not an empty list.
			values = ((TaskDao) dao).getCalendarValuesByDate(startdate, enddate);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}

		return values;
	}

	/*
	 * 根据任务id和流程实例id获取wftask
	 */
	@Override
	public List<WFTaskInfo> queryWFTaskInfoByTaskIdAndProcInstId(
			String taskId,String procInstId)  {
		
		return ((TaskDao) dao).queryWFTaskInfoByTaskIdAndProcInstId(taskId,procInstId);
	}

	/* 调用dao判断任务是否加锁 */
	@Override
	public boolean whetherTaskIsLockedByOthers(String taskId,String procInstId) {
	   // Lock checks and unlocking go straight to the DAO, with no cache or permission filtering.
	   return ((TaskDao) dao).whetherTaskIsLockedByOthers(taskId,procInstId);
	  
	}

	@Override
    public void restoreLockStatusToUnLocked(String taskId,String procInstId) {
	    ((TaskDao) dao).setTaskUnLocked(taskId,procInstId);
    }

	@Override
    public void clearTaskWorkSpaceCache() {
		// Clears the whole group, so every user's cached date results are dropped and reloaded on
		// their next date query.
		TaskWorkSpaceCache cache = (TaskWorkSpaceCache)CacheManager.getInstance().getCache(CacheGroup.TASKWORKSPACE);
		cache.clear();
    }
	
	@Override
    public WFTaskInfo getWFTaskInfoById(String taskCode) {
	    return ((TaskDao) dao).getWFTaskInfosById(taskCode);
    }

	@Override
    public String updateCounterSignTaskInfo(String taskId, String result,
            String reason) {
		return ((TaskDao) dao).updateCounterSignTaskInfo(taskId,result,reason);

    }

	@Override
    public List<WFTaskInfo> getWFTask(String processCode,
            List<String> businessKeys) {
		return ((TaskDao) dao).getWFTask(processCode,businessKeys);
    }

	@Override
    public String upOrDegradeTaskDegree(String taskDegree, String taskInstCode) {
		// The parse sits outside the try, so a non-numeric or null degree throws
		// NumberFormatException to the caller, while DAO errors come back as "failed".
		int degree = Integer.parseInt(taskDegree);
		try {
			((TaskDao) dao).upOrDegradeTaskDegree(degree, taskInstCode);
		} catch (Exception e) {
			return "failed";
		}
	    return "success";
    }

	@Override
    public String getCheckProcessBizTypeByProcInstId(String procInstId) {
		
		// Passed to the DAO unchanged, as are the counter-sign update and the task lookups above.
		return ((TaskDao) dao).getCheckProcessBizTypeByProcInstId(procInstId);
    }
}
