/*
 * Mirrors each Activiti user task into the platform's own task table and notifies the people it is
 * assigned to. On a create event it reads the node's settings from the stored process definition
 * and resolves an assignment string. That string comes from the node, from a countersign queue
 * kept on the execution, or from the logged-in user. It then inserts a WFTaskInfo through
 * TaskService and may send a queue message to the resolved posts and users. On a complete event it
 * reloads that record by task and instance id, stamps end date, status, result, reason and
 * handler, and updates it. Assignment strings use the "post:user;", ":user;" and "post;" forms
 * that getSignUserList also produces.
 */
package com.brabelor.uco.workflow.wf.bpm.service.listener;

import com.brabelor.fast.right.support.post.service.IPostNewService;
import com.brabelor.fast.right.support.right.service.IFASTAuthorityService;
import com.brabelor.framework.api.app.ApplicationWrapper;
import com.brabelor.framework.api.common.co.Application;
import com.brabelor.framework.api.common.co.Post;
import com.brabelor.framework.api.common.co.SysFun;
import com.brabelor.framework.api.common.co.User;
import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.context.LoggingInfo;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.dataservice.IUserDataService;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.msgcenter.UserInfoProducer;
import com.brabelor.framework.api.msgcenter.UserMessage;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.msg.mq.MessageQueueException;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.platform.support.dataservice.service.IPostDataService;
import com.brabelor.uco.workflow.manage.activitor.WorkflowActivator;
import com.brabelor.uco.workflow.support.task.workflow.pojo.WFTaskInfo;
import com.brabelor.uco.workflow.support.wf.designer.pojo.NodeDetails;
import com.brabelor.uco.workflow.support.wf.designer.pojo.NodeInfo;
import com.brabelor.uco.workflow.support.wf.designer.pojo.ProcessInfo;
import com.brabelor.uco.workflow.support.wf.designer.pojo.ProcessTheme;
import com.brabelor.uco.workflow.support.wf.designer.service.IProcDefService;
import com.brabelor.uco.workflow.task.workflow.service.TaskService;
import com.brabelor.uco.workflow.wf.designer.service.ProcDefService;
import com.brabelor.uco.workflow.wf.util.UserTaskPermissionParseHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.activiti.engine.HistoryService;
import org.activiti.engine.delegate.DelegateExecution;
import org.activiti.engine.delegate.DelegateTask;
import org.apache.commons.lang.StringUtils;

/**
 * 任务节点监听
 */
public class UserTaskListenerHook extends AbstractCustomListener {
    private static final long serialVersionUID = 1L;
    private Logger logger = LogManager.getLogger(UserTaskListenerHook.class);

    /**
     * Keys matched case-insensitively against the node's detail entries; each match fills one of
     * the operation-group code, the form string, the explicit post/user assignment or the
     * countersign assignment.
     */
    private static final String OPER_GROUP_CODE_PROPERTIEY = "ogCode";
    private static final String FORM_PROPERTIEY = "form";
    private static final String POSTUSRE_CODE_PROPERTIEY = "postuserCode";
    private static final String COUNTERSIGN = "counterSign";

    @Override
    public void doNotify(DelegateExecution delegateExecution) {
        // This listener only handles task events, so an execution event is rejected outright
        // instead of being ignored.
        throw new UnsupportedOperationException("this is userTask listener,but invoke a execution listener's method");
    }

    @Override
    public void doNotify(DelegateTask delegateTask) {
        // Read before branching because only the create path stores it, as the task name of the
        // new record.
        String taskName = delegateTask.getName();

        String eventName = delegateTask.getEventName();

        logger.log("enter userTask {}'s {} listener evnet", new Object[]{delegateTask.getId(), eventName});
        // Only when all four calendar flags are non-null does the listener return early, and it
        // does so for both create and complete events; if any one is missing, processing goes on
        // normally.
        Object isWorkDay = delegateTask.getVariable("isWorkDay");
        Object isHday = delegateTask.getVariable("isHday");
        Object isLastWorkDayBeforeHday = delegateTask.getVariable("isLastWorkDayBeforeHday");
        Object isFirstWorkDayAfterHday = delegateTask.getVariable("isFirstWorkDayAfterHday");
        // 如果变量不为空，则表示是控制节点提交过来的，直接返回
        if (isWorkDay != null && isHday != null && isLastWorkDayBeforeHday != null && isFirstWorkDayAfterHday != null) {
            logger.log("自动化任务直接返回。{}", new Object[]{delegateTask.getId()});
            return;
        }

        if ("create".equalsIgnoreCase(eventName)) {
            if (this.getListenerClassName() != null) {
                // The configured listener class name expression is evaluated with no variable
                // scope and matched by substring, so any name containing one of the two automatic
                // create listener names skips record creation.
                String name = this.getListenerClassName().getValue(null).toString();
                if (name != null && (name.contains("Automatic4UserTaskCreateListener") || name.contains("Automatic4NormalUserTaskCreateListener"))) {
                    return;
                }
            }
            // The business key may carry several comma-separated ids; only the first later becomes
            // the message data id, e.g. "A1,B2" gives ids ["A1","B2"] and dataId "A1". A blank key
            // leaves an empty array and dataId "".
            String businessKeys = delegateTask.getExecution().getProcessBusinessKey();
            String[] ids = new String[0];
            if (StringUtils.isNotBlank(businessKeys)) {
                ids = businessKeys.split(",");
            }
            String processDefId = delegateTask.getExecution().getProcessDefinitionId();
            String funCodeOperStr = null;
            String postUserCode = null;
            String counterSign = null;
            String ogCode = null;
            String userTaskNodeKey = delegateTask.getTaskDefinitionKey();
            // The process key is everything before the first colon of the definition id, e.g.
            // "loanFlow:3:2504" gives "loanFlow"; the id must contain a colon or substring throws.
            String processKey = processDefId.substring(0, processDefId.indexOf(":"));
            String processInstId = delegateTask.getExecution().getProcessInstanceId();
            String userTaskId = delegateTask.getId();

            // The node is found by a case-insensitive match of its code against the task
            // definition key, and the loop stops at the first match. If nothing matches, node
            // stays null and all four settings stay null.
            ProcessInfo process = new ProcDefService().getProcessInfo(processKey);
            NodeInfo node = null;
            for (NodeInfo nodeInfo : process.getNodeInfoList()) {
                if (nodeInfo.getC_NODE_CODE().equalsIgnoreCase(delegateTask.getTaskDefinitionKey())) {
                    node = nodeInfo;
                    // Later detail entries with the same key overwrite earlier ones, so the last
                    // value for each key wins.
                    for (NodeDetails nodeD : nodeInfo.getNodeDetailsList()) {
                        String c_NODE_KEY = nodeD.getC_NODE_KEY();
                        String c_NODE_VALUE = nodeD.getC_NODE_VALUE();
                        if (OPER_GROUP_CODE_PROPERTIEY.equalsIgnoreCase(c_NODE_KEY)) {
                            ogCode = c_NODE_VALUE;
                        } else if (FORM_PROPERTIEY.equalsIgnoreCase(c_NODE_KEY)) {
                            funCodeOperStr = c_NODE_VALUE;
                        } else if (POSTUSRE_CODE_PROPERTIEY.equalsIgnoreCase(c_NODE_KEY)) {
                            postUserCode = c_NODE_VALUE;
                        } else if (COUNTERSIGN.equalsIgnoreCase(c_NODE_KEY)) {
                            counterSign = c_NODE_VALUE;
                        }
                    }
                    break;
                }
            }
            // Records whether the node had an explicit assignment; without one the countersign
            // string is the fallback. The checkProcess branch appends the explicit value only when
            // this flag is true.
            boolean hasSetPostUser = true;

            if (StringUtils.isBlank(postUserCode)) {
                hasSetPostUser = false;
                postUserCode = counterSign;
            }
            // The execution variable signUserList is a queue shared by every task created on the
            // same execution. The first creation fills it from getSignUserList. Each creation then
            // takes the head entry as its own assignee and writes the shortened list back. Locking
            // on the class object serializes this across all listener instances in the JVM.
            if (!StringUtils.isBlank(counterSign)) {
                synchronized ((this.getClass())) {
                    if (!delegateTask.getExecution().hasVariable("signUserList")) {
                        List<String> signUserList = getSignUserList(counterSign);
                        delegateTask.getExecution().setVariable("signUserList", signUserList);
                    }
                    // Example: list [":u1;", ":u2;"] gives this task ":u1;" and stores [":u2;"].
                    // An empty list leaves postUserCode as the explicit value or the countersign
                    // fallback, and setVariable is needed so the engine keeps the shortened list.
                    List<String> signUserList = (List<String>) delegateTask.getExecution().getVariable("signUserList");
                    if (signUserList != null && !signUserList.isEmpty()) {
                        postUserCode = signUserList.get(0);
                        signUserList.remove(postUserCode);
                        delegateTask.getExecution().setVariable("signUserList", signUserList);

                    }
                }
            }
            IProcDefService procDefService = new ProcDefService();
            // Degree and theme come from the process instance's theme record, not from the task.
            // The checkProcess branch may replace the degree later.
            ProcessTheme procTheme = procDefService.queryProcThemeByProcInstId(processInstId);
            int degree = procTheme.getN_PROCESS_DEGREE();
            String theme = procTheme.getC_PROCESS_THEME();
            WFTaskInfo wfTaskInfo = new WFTaskInfo();
            wfTaskInfo.setBusinessKeys(businessKeys);
            wfTaskInfo.setC_NODE_CODE(userTaskNodeKey);
            wfTaskInfo.setC_PROCESS_INST_CODE(processInstId);
            wfTaskInfo.setC_PROCESS_CODE(processKey);
            wfTaskInfo.setC_TASK_CODE(userTaskId);
            // New records start at status 0; the complete branch later sets 904.
            wfTaskInfo.setN_TASK_STATUS(0);
            wfTaskInfo.setC_TASK_NAME(taskName);
            if (funCodeOperStr == null) {
                funCodeOperStr = "";
            }
            // The form value is split at its last "###", e.g. "FUN_A###edit" gives fun code
            // "FUN_A" and operation "edit". Without the separator the whole string is the fun code
            // and no operation is set, and a missing form value becomes "".
            int underlineIndex = funCodeOperStr.lastIndexOf("###");
            String funCode = null;
            if (underlineIndex != -1) {
                funCode = funCodeOperStr.substring(0, underlineIndex);
                String funCodeOper = funCodeOperStr.substring(underlineIndex + "###".length());
                wfTaskInfo.setC_SYSFUN_OPER(funCodeOper);
            } else {
                funCode = funCodeOperStr;
            }
            wfTaskInfo.setFunCode(funCode);
            wfTaskInfo.setC_SYSFUN_CODE(funCode);
            wfTaskInfo.setN_PROCESS_DEGREE(degree);
            wfTaskInfo.setC_PROCESS_THEME(theme);
            boolean sendMsgFlag = true;
            // With no assignee resolved, messaging is off unless sendMqMsg re-enables it. The task
            // goes to the logged-in user under each of their posts, e.g. posts "P1,P2" and user
            // "u9" give "P1:u9;P2:u9;". Context values win over the task variables, which win over
            // "".
            if (StringUtils.isBlank(postUserCode)) {
                sendMsgFlag = false;
                LoggingInfo loginInfo = ContextFactory.getContext()
                        .getLogInfo();
                String loginPostCode = loginInfo.getLoggingPostCode();
                if (StringUtils.isBlank(loginPostCode)) {
                    Object postCodeVar = delegateTask.getVariable("currentLogingUserPostCode");
                    loginPostCode = (String) (postCodeVar == null ? "" : postCodeVar);
                }
                String loginUserCode = loginInfo.getLoggingUserCode();
                if (StringUtils.isBlank(loginUserCode)) {
                    Object userCodeVar = delegateTask.getVariable("currentLogingUserCode");
                    loginUserCode = (String) (userCodeVar == null ? "" : userCodeVar);
                }

                // Splitting "" still yields one empty element, so a user with no post code is
                // stored as ":u9;".
                String[] arr = loginPostCode.split(",");
                if (arr != null && arr.length > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (String postCode : arr) {
                        sb.append(postCode).append(":").append(loginUserCode).append(";");
                    }
                    postUserCode = sb.toString();
                }
            }
            wfTaskInfo.setC_POST_USER(postUserCode);
            wfTaskInfo.setOgCode(ogCode);
            // The modifier is the context user, falling back to the currentLogingUserCode variable
            // and then to "".
            String curLogingUserCode = ContextFactory.getContext()
                    .getUserCode();
            if (StringUtils.isBlank(curLogingUserCode)) {
                Object userCodeVar = delegateTask.getVariable("currentLogingUserCode");
                curLogingUserCode = (String) (userCodeVar == null ? "" : userCodeVar);
            }
            wfTaskInfo.setModifier(curLogingUserCode);
            String dataFormat =
                    "yyyy-MM-dd HH:mm:ss";
            // For check flows the listed variables are copied when present; each must be a String,
            // and taskDegree must parse as an int or Integer.parseInt throws.
            Object procType = delegateTask.getVariable("processType");
            if (procType != null && "checkProcess".equals((String) procType)) {
                wfTaskInfo.setC_Process_Type("checkProcess");
                wfTaskInfo.setFunCode((String) delegateTask.getVariable("funCode"));
                if (delegateTask.getVariable("taskDegree") != null) {
                    int taskDegree = Integer.parseInt((String) delegateTask.getVariable("taskDegree"));
                    wfTaskInfo.setN_PROCESS_DEGREE(taskDegree);
                }
                if (delegateTask.getVariable("btnCode") != null) {
                    String btnCode = (String) delegateTask.getVariable("btnCode");
                    wfTaskInfo.setC_Btn_Code(btnCode);
                }
                if (delegateTask.getVariable("btnName") != null) {
                    String btnName = (String) delegateTask.getVariable("btnName");
                    wfTaskInfo.setC_Btn_Name(btnName);
                }
                if (delegateTask.getVariable("c_Biz_Type") != null) {
                    String c_Biz_Type = (String) delegateTask.getVariable("c_Biz_Type");
                    wfTaskInfo.setC_Biz_Type(c_Biz_Type);
                }
                if (delegateTask.getVariable("c_Biz_Type_Name") != null) {
                    String c_Biz_Type_Name = (String) delegateTask.getVariable("c_Biz_Type_Name");
                    wfTaskInfo.setC_Biz_Type_Name(c_Biz_Type_Name);
                }
                if (delegateTask.getVariable("taskDegree") != null) {
                    int taskDegree = Integer.parseInt((String) delegateTask.getVariable("taskDegree"));
                    wfTaskInfo.setN_PROCESS_DEGREE(taskDegree);
                }
                if (delegateTask.getVariable("sponsor") != null) {
                    String c_Sponsor = (String) delegateTask.getVariable("sponsor");
                    wfTaskInfo.setC_Sponsor(c_Sponsor);
                }
                if (delegateTask.getVariable("sponsorPost") != null) {
                    String c_Sponsor_Post = (String) delegateTask.getVariable("sponsorPost");
                    wfTaskInfo.setC_Sponsor_Post(c_Sponsor_Post);
                }
                // 如果是自动化流程的话，将用户操作任务指定到自动化流程发起人
                String userCode = delegateTask.getTaskDefinitionKey().substring(0, delegateTask.getTaskDefinitionKey().length() - 1);
                if (userCode.contains("_YSS_") && userCode.contains("_YSSP_")) {
                    StringBuilder sb = new StringBuilder();
                    // The sponsor is added first as a bare-user entry ":sponsor;" unless the
                    // derived code equals the sponsor.
                    if (!userCode.equals(wfTaskInfo.getC_Sponsor())) {
                        sb.append(":").append(wfTaskInfo.getC_Sponsor()).append(";");
                    }
                    if (userCode.contains("_YSSU_")) {
                        String realUserPostStr = userCode.substring(userCode.indexOf("_YSS_") + 5);
                        String postStr = realUserPostStr.substring(0, realUserPostStr.indexOf("_YSSU_"));
                        String userStr = realUserPostStr.substring(realUserPostStr.indexOf("_YSSU_") + 6, realUserPostStr.indexOf("_YSSP_"));
                        wfTaskInfo.setModifier(userStr);
                        String tmpUserPostStr = postStr + ":" + userStr + ";";
                        sb.append(tmpUserPostStr);
                    } else {
                        // Without "_YSSU_", only the post is taken, e.g. "N_YSS_P01_YSSP_" appends
                        // "P01;".
                        String realUserPostStr = userCode.substring(userCode.indexOf("_YSS_") + 5);
                        String postStr = realUserPostStr.substring(0, realUserPostStr.indexOf("_YSSP_"));
                        sb.append(postStr).append(";");
                    }
                    if (hasSetPostUser) {
                        sb.append(postUserCode);
                    }
                    // Only the stored record changes here; message recipients below are still
                    // resolved from postUserCode.
                    wfTaskInfo.setC_POST_USER(sb.toString());

                } else {
                    // The derived code is used as a user code and as modifier, and the assignment
                    // is rebuilt from the sponsor entry, the explicit node value, then one
                    // "post:user;" per post of that user. Example: sponsor "s1", user "u3" with
                    // posts A and B, no explicit value gives ":s1;A:u3;B:u3;".
                    StringBuilder sb = new StringBuilder();
                    if (!userCode.equals(wfTaskInfo.getC_Sponsor())) {
                        sb.append(":").append(wfTaskInfo.getC_Sponsor()).append(";");
                    }
                    if (hasSetPostUser) {
                        sb.append(postUserCode);
                    }
                    wfTaskInfo.setModifier(userCode);
                    IPostNewService postNewService = (IPostNewService) YssServiceFactory.getInstance().createService(IPostNewService.class);
                    List<Post> postList = postNewService.getPostByUser(userCode);
                    // If the user has no posts, both the stored assignment and postUserCode keep
                    // their earlier values.
                    if (postList != null && postList.size() > 0) {
                        for (Post post : postList) {
                            String postCode = post.getC_POST_CODE();
                            sb.append(postCode).append(":").append(userCode).append(";");
                        }
                        postUserCode = sb.toString();
                        wfTaskInfo.setC_POST_USER(postUserCode);
                    }
                }
            }

            // The begin date comes from the engine's create time and the modify date from the
            // clock, both in the 24-hour format above.
            wfTaskInfo.setModifyDate(DateUtil.getNow(dataFormat)); // 最近维护日期和开始日期都等于生成任务日期
            // The record must be inserted here, because the complete branch finds it again by task
            // id and process instance id.
            wfTaskInfo.setBeginDate(DateUtil.dateToString(delegateTask.getCreateTime(), dataFormat));
            TaskService taskService = new TaskService();
            taskService.insert(wfTaskInfo);
            // 生成发信任务。
            Object sendMqMsgObj = delegateTask.getVariable("sendMqMsg");
            if (sendMqMsgObj != null) {
                sendMsgFlag = Boolean.valueOf((String) sendMqMsgObj);
            }
            if (sendMsgFlag) {

                String msg = "生成流程任务成功";
                try {
                    UserInfoProducer sender = UserInfoProducer.getInstance();
                    Context context = YssContextFactory.getInstance()
                            .getAppContext(WorkflowActivator.class);
                    Application app = ((ApplicationWrapper) (Object) context
                            .getLocalAppInfo()).getNativeApplication();
                    SysFun sysFun = new SysFun();
                    sysFun.setC_FUN_CODE(funCode);
                    String dataId = "";
                    if (ids != null && ids.length > 0) {
                        dataId = ids[0];
                    }
                    // The text is the process name, node name and a fixed notice, sent under the
                    // workflow application's identity and the fun code resolved above. The data id
                    // lets receivers link the message to the first business record.
                    UserMessage userMsg = UserInfoProducer.createMessage(process.getC_PROCESS_NAME() + node.getC_NODE_NAME() + "任务生成：\n" + msg, app, sysFun, dataId);
                    userMsg.setLog2Db(true);
                    IFASTAuthorityService fastAuthorityService = (IFASTAuthorityService) YssServiceFactory.getInstance().createService(IFASTAuthorityService.class);
                    List<Post> posts = new ArrayList<Post>();
                    // The assignment string is split into bare posts, bare users and post-bound
                    // users. Bare posts are sent per post. Both kinds of user codes are resolved
                    // to User objects and sent together, so a user listed both ways is added
                    // twice.
                    UserTaskPermissionParseHelper.PermissionCompositeObj<Map<String, List<String>>, List<String>, List<String>> obj = UserTaskPermissionParseHelper.parsePermissionCodeStr(postUserCode);
                    Map<String, List<String>> postUserMap = obj.getPostUserMap();
                    List<String> userList = obj.getUserList();
                    List<String> postList = obj.getPostList();

                    if (postList != null && !postList.isEmpty()) {
                        for (String postCode : postList) {
                            posts.add(fastAuthorityService.getPostByPostCode(postCode));
                        }
                        if (!posts.isEmpty()) {
                            sender.send2UserByPosts(userMsg, posts);
                        }
                    }
                    IUserDataService userDataService = (IUserDataService) YssServiceFactory
                            .getInstance().createService(IUserDataService.class);
                    List<User> users = new ArrayList<User>();
                    if (userList != null && !userList.isEmpty()) {
                        for (String userStr : userList) {
                            try {
                                User user = userDataService.getUserByCode(userStr);
                                if (user != null) {
                                    users.add(user);
                                }
                            } catch (Exception e) {
                                // A failed user lookup is logged and skipped so the other
                                // recipients still get the message.
                                logger.log("query user by userCode failed,casued by : {}", e);
                            }
                        }
                    }
                    if (postUserMap != null && !postUserMap.isEmpty()) {
                        Set<Map.Entry<String, List<String>>> entrySet = postUserMap.entrySet();
                        Iterator<Map.Entry<String, List<String>>> it = entrySet.iterator();
                        while (it.hasNext()) {
                            Map.Entry<String, List<String>> entry = it.next();
                            List<String> userCodes = entry.getValue();
                            if (userCodes != null && !userCodes.isEmpty()) {
                                for (String uCode : userCodes) {
                                    try {
                                        User user = userDataService.getUserByCode(uCode);
                                        if (user != null) {
                                            users.add(user);
                                        }

                                    } catch (Exception e) {
                                        logger.log("query user by userCode failed,casued by : {}", e);
                                    }
                                }
                            }
                        }
                    }

                    if (!users.isEmpty()) {
                        sender.sendtoUsers(userMsg, users);
                    }
                } catch (MessageQueueException e) {
                    logger.error(e.getMessage());
                }
            }
        } else if ("complete".equalsIgnoreCase(eventName)) {
            if (this.getListenerClassName() != null) {
                // Same substring check as on create, against the automatic complete listener
                // names.
                String name = this.getListenerClassName().getValue(null).toString();
                if (name != null && (name.contains("Automatic4UserTaskCompleteListener")
                        || name.contains("Automatic4NormalUserTaskCompleteListener"))) {
                    return;
                }
            }
            String taskId = delegateTask.getId();
            String procInstId = delegateTask.getProcessInstanceId();
            HistoryService historyService = delegateTask.getExecution()
                    .getEngineServices().getHistoryService();
            // singleResult expects exactly one historic task for this id.
            Date endTime = historyService.createHistoricTaskInstanceQuery()
                    .taskId(taskId).singleResult().getEndTime();
            String endDate = null;
            if (endTime != null) {
                endDate = DateUtil.getNow("yyyy-MM-dd hh:mm:ss");
            }
            // This assignment replaces the value computed just above. The stored end date is the
            // historic end time in "yyyy-MM-dd HH:mm:ss" format; the engine records it only after the
            // complete listeners, so until then the task ends now.
            endDate = DateUtil.dateToString(endTime != null ? endTime : new Date(), "yyyy-MM-dd HH:mm:ss");
            TaskService taskService = new TaskService();
            // Only the first record found is updated; if none exists, nothing is written but the
            // completion is still logged.
            List<WFTaskInfo> wfTaskInfoList = taskService.queryWFTaskInfoByTaskIdAndProcInstId(taskId, procInstId);
            if (!wfTaskInfoList.isEmpty()) {
                WFTaskInfo wfTaskInfo = wfTaskInfoList.get(0);
                wfTaskInfo.setEndDate(endDate);
                // 904 replaces the 0 stored at creation.
                wfTaskInfo.setN_TASK_STATUS(904);

                // A status of "1" stores the pass text and any other value the fail text; without
                // the variable the result is left unset.
                Object statusVar = delegateTask.getVariable("status");
                if (statusVar != null) {
                    String statusStr = String.valueOf(statusVar);
                    wfTaskInfo.setC_HANDLE_RESULT("1".equalsIgnoreCase(statusStr) ? "通过" : "不通过");
                }
                // 获取任务处理原因
                Object reasonVar = delegateTask.getVariable("reason");
                // The reason variable must be a String or the cast throws.
                if (reasonVar != null) {
                    String reasonStr = (String) reasonVar;
                    wfTaskInfo.setC_REASON(reasonStr);
                }
                // 加入任务处理的人员编码
                String curLogingUserCode = ContextFactory.getContext()
                        .getUserCode();
                if (StringUtils.isBlank(curLogingUserCode)) {
                    Object userCodeVar = delegateTask.getVariable("currentLogingUserCode");
                    curLogingUserCode = (String) (userCodeVar == null ? "" : userCodeVar);
                }

                wfTaskInfo.setC_HANDLE_BY(curLogingUserCode);
                taskService.update(wfTaskInfo);
            }
            logger.log("UserTask:{} was completed ", new Object[]{delegateTask.getId()});
        }

    }

    /**
     * Flattens a parsed assignment into one entry per assignee, in countersign order. Post-bound
     * users come first as "post:user;", then bare users as ":user;", then bare posts as "post;".
     * Example: a map {P1:[u1,u2]} with user list [u3] gives ["P1:u1;", "P1:u2;", ":u3;"]. The
     * parsed map must not be null, since isEmpty is called on it directly.
     */
    private List<String> getSignUserList(String postUserCode) {
        UserTaskPermissionParseHelper.PermissionCompositeObj<Map<String, List<String>>, List<String>, List<String>> obj = UserTaskPermissionParseHelper.parsePermissionCodeStr(postUserCode);
        Map<String, List<String>> postUserMap = obj.getPostUserMap();
        List<String> userList = obj.getUserList();
        List<String> postList = obj.getPostList();
        List<String> signUsers = new ArrayList<String>();
        if (!postUserMap.isEmpty()) {
            Set<Map.Entry<String, List<String>>> entrySet = postUserMap.entrySet();
            Iterator<Map.Entry<String, List<String>>> it = entrySet.iterator();
            while (it.hasNext()) {
                Map.Entry<String, List<String>> entry = it.next();
                String post = entry.getKey();
                List<String> users = entry.getValue();
                if (users != null && users.size() > 0) {
                    for (String user : users) {
                        signUsers.add(post + ":" + user + ";");
                    }
                }
            }
        }
        if (userList != null) {
            for (String user : userList) {
                signUsers.add(":" + user + ";");
            }
        }
        if (postList != null) {
            for (String post : postList) {
                signUsers.add(post + ";");
            }
        }
        return signUsers;
    }

    /**
     * Appends Post objects to the caller's list: bare posts looked up by code, every post of each
     * bare user, and each post key of the post-user map. Per-user lookup failures are logged and
     * skipped, and a null assignment leaves the list unchanged.
     */
    private void parsePosts(String postUserCode, IPostDataService postDataService, IFASTAuthorityService fastAuthorityService, List<Post> posts) {
        if (postUserCode != null) {
            UserTaskPermissionParseHelper.PermissionCompositeObj<Map<String, List<String>>, List<String>, List<String>> obj = UserTaskPermissionParseHelper.parsePermissionCodeStr(postUserCode);

            Map<String, List<String>> postUserMap = obj.getPostUserMap();
            List<String> userList = obj.getUserList();
            List<String> postList = obj.getPostList();

            for (String postCode : postList) {
                posts.add(fastAuthorityService.getPostByPostCode(postCode));
            }
            for (String userStr : userList) {
                try {
                    posts.addAll(postDataService.getByUser(userStr));
                } catch (Exception e) {
                    logger.log("query post by user failed,casued by : {}", e);
                }
            }
            if (!postUserMap.isEmpty()) {
                Set<Map.Entry<String, List<String>>> entrySet = postUserMap.entrySet();
                Iterator<Map.Entry<String, List<String>>> it = entrySet.iterator();
                while (it.hasNext()) {
                    Map.Entry<String, List<String>> entry = it.next();
                    String postCode = entry.getKey();
                    posts.add(fastAuthorityService.getPostByPostCode(postCode));
                }
            }
        }
    }


}
