/*
 * Builds the workspace task lists for workflow and review tasks. Each public query loads task rows
 * from TaskDao for a date, optionally with further filters. It passes them through
 * filterByDataRight, which keeps only rows the logged-in user may see by user code, post code,
 * post-user pairs or organization code. It then maps each kept row onto a WSTaskInfo whose state
 * comes from the row's begin and end dates. The constructor must run first, because every query
 * casts the inherited dao to TaskDao. Each query catches any exception, logs it at debug level and
 * returns the rows mapped before the failure.
 */
package com.brabelor.uco.workflow.task.workflow.service;

import com.brabelor.framework.api.common.co.User;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.task.pojo.TaskType;
import com.brabelor.framework.api.task.pojo.WSTaskInfo;
import com.brabelor.framework.api.task.service.IWorkSpaceTaskProvider;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.workflow.support.task.workflow.pojo.WFTaskInfo;
import com.brabelor.uco.workflow.task.workflow.dao.TaskDao;
import com.brabelor.uco.workflow.task.workflow.dao.TaskSqlBuilder;
import com.brabelor.uco.workflow.wf.util.UserTaskPermissionParseHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * 工作空间任务提供者，获取流程和复核的任务信息
 */
public class WorkflowTaskService extends ServiceBus<TaskService> implements IWorkSpaceTaskProvider {

    /**
     * Creates the dao from the shared pool with a TaskSqlBuilder; the queries cast it to TaskDao
     * inside their try blocks, so another dao type would end each query with an empty list instead
     * of throwing.
     */
    public WorkflowTaskService() {
        this.dao=new TaskDao(DbPoolFactory.getInstance().getPool(), new TaskSqlBuilder());
    }

    /**
     * 查询流程任务信息
     */
    @Override
    public List<WSTaskInfo> queryTask(User user, String currentUserPostCodes, String date) {

        // Returned even when loading or parsing fails, so a caller cannot tell an error from an
        // empty result, and rows mapped before a failing row are still returned.
        List<WSTaskInfo> wsTaskInflist = new ArrayList<>();


        List<WFTaskInfo> wfTaskInfos = null;
        List<WFTaskInfo> wfTaskInfoList = null;
        try {

            //根据当前登录人、岗位代码和任务数据范围规则过滤任务
            wfTaskInfoList = ((TaskDao) dao).getWFTaskInfosUnionByDate(date);

            // Filtering happens before mapping, so rows the user may not see are never converted.
            wfTaskInfos = filterByDataRight(wfTaskInfoList, user, currentUserPostCodes);

            // A new formatter is made per call because SimpleDateFormat keeps mutable state; a
            // begin date not in this pattern throws ParseException, which stops the loop and drops
            // every remaining row.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            for (WFTaskInfo wfTaskInfo : wfTaskInfos) {

                WSTaskInfo wsTaskInfo = new WSTaskInfo();
                // Id and code both carry the task code.
                wsTaskInfo.setId(wfTaskInfo.getC_TASK_CODE());
                wsTaskInfo.setName(wfTaskInfo.getC_TASK_NAME());
                wsTaskInfo.setCode(wfTaskInfo.getC_TASK_CODE());
                wsTaskInfo.setC_USER_CODE(wfTaskInfo.getModifier());
                // An empty process type counts as 流程任务 and maps to FLOW; any other non-empty value
                // maps to CHECK_FLOW and also becomes the tree group and module label.
                String processType = StringUtil.IsNullOrEmptyT(wfTaskInfo.getC_Process_Type()) ? "流程任务" : wfTaskInfo.getC_Process_Type();
                wsTaskInfo.setType("流程任务".equals(processType) ? TaskType.FLOW : TaskType.CHECK_FLOW);
                wsTaskInfo.setC_FUN_CODE(wfTaskInfo.getFunCode());

                wsTaskInfo.setTypeForTree(processType);
                wsTaskInfo.setC_BELONG_MODULE(processType);

                // Creator falls back to the last modifier when no sponsor is recorded.
                wsTaskInfo.setCreator(StringUtil.IsNullOrEmptyT(wfTaskInfo.getC_Sponsor()) ? wfTaskInfo.getModifier() : wfTaskInfo.getC_Sponsor());
                // 执行人，有处理人则取处理人，无处理人则取最后操作人
                wsTaskInfo.setC_EXECUTE_USER(StringUtil.IsNullOrEmptyT(wfTaskInfo.getC_HANDLE_BY()) ? wfTaskInfo.getModifier() : wfTaskInfo.getC_HANDLE_BY());
                // An empty begin date leaves both create time and start date unset rather than
                // failing.
                if (!StringUtil.IsNullOrEmpty(wfTaskInfo.getBeginDate())) {
                    wsTaskInfo.setD_CREATE_TIME(sdf.parse(wfTaskInfo.getBeginDate()));
                    wsTaskInfo.setStartDate(sdf.parse(wfTaskInfo.getBeginDate()));
                }
                wsTaskInfo.setC_END(wfTaskInfo.getEndDate());

                wsTaskInfo.setN_CYCLE_TASK(0);
                wsTaskInfo.setN_PROCESS_DEGREE(wfTaskInfo.getN_PROCESS_DEGREE());
                // State comes from the two dates: no begin gives "0" 未处理, a begin without an end
                // gives "2" 运行中, and both give "Z" 已完成; every mapped row is kept whatever its
                // state.
                if (StringUtil.IsNullOrEmpty(wfTaskInfo.getBeginDate())) {
                    wsTaskInfo.setState("0");
                    wsTaskInfo.setTaskStateName("未处理");
                } else {
                    if (StringUtil.IsNullOrEmpty(wfTaskInfo.getEndDate())) {
                        wsTaskInfo.setState("2");
                        wsTaskInfo.setTaskStateName("运行中");
                    } else {
                        wsTaskInfo.setState("Z");
                        wsTaskInfo.setTaskStateName("已完成");
                    }
                }
                wsTaskInflist.add(wsTaskInfo);

            }
        } catch (Exception ex) {
            // Failures appear only at debug level, so they are silent under a normal log level.
            logger.debug("查询任务数据出错！", ex);
        }
        return wsTaskInflist;
    }

    /**
     * 根据权限过滤数据
     */
    private List<WFTaskInfo> filterByDataRight(List<WFTaskInfo> tasks, User user, String currentUserPostCodes) {
        // Rows with a post-user setting are matched in order: direct user, then any of the user's
        // posts, then post-user pairs. Rows without that setting are matched by organization code.
        // Each row is added at most once.
        List<WFTaskInfo> filterdByPostAndUserTaskList = new ArrayList<>();

        // The user must not be null; the user code is compared exactly against the parsed user
        // lists.
        String currentUserCode = user.getC_USER_CODE();
        String postUserCode;
        String ogCode;

        // An empty task list yields an empty result without touching the user's post codes.
        if(!tasks.isEmpty()){
            for (WFTaskInfo wfTaskInfo : tasks) {
                postUserCode = wfTaskInfo.getC_POST_USER();
                ogCode = wfTaskInfo.getOgCode();

                //先判断岗位或用户不能为空，否则不查出来
                if (!StringUtils.isBlank(postUserCode)) {
                    // The task's post-user string is parsed into three views: plain users, plain
                    // posts, and a map from post to the users allowed under it.
                    UserTaskPermissionParseHelper.PermissionCompositeObj<Map<String, List<String>>, List<String>, List<String>> permissionCompositeObj = UserTaskPermissionParseHelper.parsePermissionCodeStr(postUserCode);
                    Map<String, List<String>> postUserMap = permissionCompositeObj.getPostUserMap();

                    List<String> userList = permissionCompositeObj.getUserList();
                    List<String> postList = permissionCompositeObj.getPostList();

                    //如果用户岗位不为空并且任务的userList中包含当前登录人，组装userTaskInfo，跳出循环
                    if (!StringUtils.isBlank(currentUserPostCodes)) {
                        // When the post string is blank, this whole branch is skipped, so a task
                        // with a post-user setting is hidden even if it names the current user
                        // directly.
                        if (userList != null && !userList.isEmpty() && userList.contains(currentUserCode)) {
                            filterdByPostAndUserTaskList.add(wfTaskInfo);
                        } else {
                            boolean isContinue = false;
                            // Post codes are split on commas without trimming, so "P1, P2" yields
                            // " P2", which never equals "P2".
                            List<String> currentUserPostList = Arrays.asList(currentUserPostCodes.split(","));
                            //如果用户岗位不为空并且任务的postList中包含当前登录人岗位里面的其中一个岗位，组装userTaskInfo，跳出循环
                            if (postList != null && !postList.isEmpty()) {

                                // The first post the task lists adds it; the continue below then
                                // skips the post-user map so the same task is not added a second
                                // time.
                                for (String postStr : currentUserPostList) {
                                    if (postList.contains(postStr)) {
                                        filterdByPostAndUserTaskList.add(wfTaskInfo);
                                        isContinue = true;
                                        break;
                                    }
                                }

                                if (isContinue) {
                                    continue;
                                }
                            }

                            //岗位与用户的组合配置：key为岗位，value为该岗位下的用户列表
                            if (postUserMap != null && !postUserMap.isEmpty()) {
                                // A pair matches only when the current user holds that post and
                                // also appears in that post's user list; for example, post P1 with
                                // users [U1] matches user U1 logged in under P1, but not U2 under
                                // P1 or U1 under P2.
                                Set<Map.Entry<String, List<String>>> entrySet = postUserMap.entrySet();
                                Iterator<Map.Entry<String, List<String>>> it = entrySet.iterator();
                                while (it.hasNext()) {
                                    Map.Entry<String, List<String>> entry = it.next();
                                    String postCode = entry.getKey();

                                    List<String> userListInPost = entry.getValue();
                                    //如果当前登录时的岗位为某岗位，并且当前登录人在于该岗位对应的用户列表，则可以看到该任务
                                    if (currentUserPostList.contains(postCode) && userListInPost.contains(currentUserCode)) {
                                        filterdByPostAndUserTaskList.add(wfTaskInfo);
                                        // Stopping at the first matching pair keeps the task from
                                        // being added once per matching post.
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // 如果任务没有岗位用户设置；就按机构判断
                } else {
                    //判断组织是否为空并且用户岗位是否包含该组织，如果为空不组装，否则组装
                    if (!StringUtils.isBlank(ogCode) && !StringUtils.isBlank(currentUserPostCodes)) {
                        // The organization code is compared against the same comma-split post-code
                        // list, so an organization is visible only when its code appears there.
                        List<String> tempList = Arrays.asList(currentUserPostCodes.split(","));

                        if (tempList.contains(ogCode)) {
                            filterdByPostAndUserTaskList.add(wfTaskInfo);
                        }
                    }
                }
            }
        }
        // The result keeps the order of the rows returned by the dao.
        return filterdByPostAndUserTaskList;
    }


    /**
     * 查询未处理和运行中的任务信息
     */
    @Override
    public List<WSTaskInfo> queryPreAndFutureTask(User user, String currentUserPostCodes, String date, String referenceDate, String type) {

        // Unlike queryTask, this variant passes a reference date and type to the dao, and it
        // returns only not-yet-started and running tasks.
        List<WSTaskInfo> wsTaskInflist = new ArrayList<>();

        List<WFTaskInfo> wfTaskInfos = null;
        List<WFTaskInfo> wfTaskInfoList = null;
        try {
            wfTaskInfoList = ((TaskDao) dao).getWFTaskInfosUnionByDate(date, referenceDate, type);
            wfTaskInfos = filterByDataRight(wfTaskInfoList, user, currentUserPostCodes);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            for (WFTaskInfo wfTaskInfo : wfTaskInfos) {

                WSTaskInfo wsTaskInfo = new WSTaskInfo();
                wsTaskInfo.setId(wfTaskInfo.getC_TASK_CODE());
                wsTaskInfo.setName(wfTaskInfo.getC_TASK_NAME());
                wsTaskInfo.setCode(wfTaskInfo.getC_TASK_CODE());
                wsTaskInfo.setC_USER_CODE(wfTaskInfo.getModifier());
                String processType = StringUtil.IsNullOrEmptyT(wfTaskInfo.getC_Process_Type()) ? "流程任务"
                        : wfTaskInfo.getC_Process_Type();
                wsTaskInfo.setType("流程任务".equals(processType) ? TaskType.FLOW : TaskType.CHECK_FLOW);
                wsTaskInfo.setC_FUN_CODE(wfTaskInfo.getFunCode());

                wsTaskInfo.setTypeForTree(processType);
                wsTaskInfo.setC_BELONG_MODULE(processType);

                wsTaskInfo.setC_FUN_CODE(wfTaskInfo.getFunCode());
                wsTaskInfo.setTypeForTree(processType);
                wsTaskInfo.setC_BELONG_MODULE(processType);

                wsTaskInfo.setCreator(StringUtil.IsNullOrEmptyT(wfTaskInfo.getC_Sponsor()) ? wfTaskInfo.getModifier()
                        : wfTaskInfo.getC_Sponsor());
                // The executor here is always the last modifier, without the handler preference
                // used in queryTask.
                wsTaskInfo.setC_EXECUTE_USER(wfTaskInfo.getModifier());
                if (!StringUtil.IsNullOrEmpty(wfTaskInfo.getBeginDate())) {
                    wsTaskInfo.setD_CREATE_TIME(sdf.parse(wfTaskInfo.getBeginDate()));
                    wsTaskInfo.setStartDate(sdf.parse(wfTaskInfo.getBeginDate()));
                }
                wsTaskInfo.setC_END(wfTaskInfo.getEndDate());

                // The process degree is not copied here, so it stays at WSTaskInfo's default.
                wsTaskInfo.setN_CYCLE_TASK(0);

                // Completed rows, those with both dates, get no state and are not added.
                if (StringUtil.IsNullOrEmpty(wfTaskInfo.getBeginDate())) {
                    wsTaskInfo.setState("0");
                    wsTaskInfo.setTaskStateName("未处理");
                    wsTaskInflist.add(wsTaskInfo);
                } else {
                    if (StringUtil.IsNullOrEmpty(wfTaskInfo.getEndDate())) {
                        wsTaskInfo.setState("2");
                        wsTaskInfo.setTaskStateName("运行中");
                        wsTaskInflist.add(wsTaskInfo);
                    }
                }

            }
        } catch (Exception ex) {
            logger.debug("查询任务数据出错！", ex);
        }
        return wsTaskInflist;
    }

    /* 状态为0时返回未处理和运行中的任务，否则返回已完成的任务 */
    @Override
    public List<WSTaskInfo> querTaskByDataAndStatus(User user, String currentUserPostCodes, String date, String status) {
        List<WSTaskInfo> wsTaskInflist = new ArrayList<>();
        List<WFTaskInfo> wfTaskInfos = null;
        List<WFTaskInfo> wfTaskInfoList = null;
        try {
            // Status filters twice: once in the dao query, and again on the derived state in the
            // loop below.
            wfTaskInfoList = ((TaskDao) dao).getWFTaskInfosUnionByDateAndStatus(date, status);
            wfTaskInfos = filterByDataRight(wfTaskInfoList, user, currentUserPostCodes);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            for (WFTaskInfo wfTaskInfo : wfTaskInfos) {

                WSTaskInfo wsTaskInfo = new WSTaskInfo();
                wsTaskInfo.setId(wfTaskInfo.getC_TASK_CODE());
                wsTaskInfo.setName(wfTaskInfo.getC_TASK_NAME());
                wsTaskInfo.setCode(wfTaskInfo.getC_TASK_CODE());
                wsTaskInfo.setC_USER_CODE(wfTaskInfo.getModifier());
                // Type, tree group and module are fixed to the workflow task type here, and
                // creator and executor are both the modifier, whatever the row's process type or
                // sponsor.
                wsTaskInfo.setType(TaskType.FLOW);
                wsTaskInfo.setC_FUN_CODE(wfTaskInfo.getFunCode());
                wsTaskInfo.setTypeForTree("流程任务");
                wsTaskInfo.setC_BELONG_MODULE("流程任务");
                wsTaskInfo.setCreator(wfTaskInfo.getModifier());
                wsTaskInfo.setC_EXECUTE_USER(wfTaskInfo.getModifier());
                if (!StringUtil.IsNullOrEmpty(wfTaskInfo.getBeginDate())) {
                    wsTaskInfo.setD_CREATE_TIME(sdf.parse(wfTaskInfo.getBeginDate()));
                    wsTaskInfo.setStartDate(sdf.parse(wfTaskInfo.getBeginDate()));
                }
                wsTaskInfo.setC_END(wfTaskInfo.getEndDate());

                wsTaskInfo.setN_CYCLE_TASK(0);

                if (StringUtil.IsNullOrEmpty(wfTaskInfo.getBeginDate())) {
                    wsTaskInfo.setState("0");
                    wsTaskInfo.setTaskStateName("未处理");
                    // Status "0", compared case-insensitively, keeps 未处理 and 运行中 rows; any other
                    // status, including null, keeps only 已完成 rows. For example, status "1" returns
                    // only rows that have both a begin and an end date.
                    if ("0".equalsIgnoreCase(status)) {
                        wsTaskInflist.add(wsTaskInfo);
                    }
                } else {
                    if (StringUtil.IsNullOrEmpty(wfTaskInfo.getEndDate())) {
                        wsTaskInfo.setState("2");
                        wsTaskInfo.setTaskStateName("运行中");
                        if ("0".equalsIgnoreCase(status)) {
                            wsTaskInflist.add(wsTaskInfo);
                        }
                    } else {
                        wsTaskInfo.setState("Z");
                        wsTaskInfo.setTaskStateName("已完成");
                        if (!"0".equalsIgnoreCase(status)) {
                            wsTaskInflist.add(wsTaskInfo);
                        }
                    }
                }

            }
        } catch (Exception ex) {
            logger.debug("查询任务数据出错！", ex);
        }
        return wsTaskInflist;
    }

    /**
     * Returns a new empty list on every call without querying the dao.
     */
    @Override
    public List<WSTaskInfo> querTaskByDataAndPort(User user, String currentUserPostCodes, String date, String status, String portCode) {

        return new ArrayList<>();

    }

}
