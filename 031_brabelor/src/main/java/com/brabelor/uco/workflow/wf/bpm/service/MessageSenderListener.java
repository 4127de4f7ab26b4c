/*
 * Reacts to Activiti user-task events. On the create event it reads the task's organization code
 * and form code from the stored process definition and looks up the posts allowed for that pair.
 * It then inserts a WFTaskInfo row and finds the business service registered for the form. That
 * one service builds the message text and filters the recipients by data rights before the message
 * is sent to users and posts. On the complete event it stamps the end date on the stored task row.
 * Any other event is ignored.
 */
package com.brabelor.uco.workflow.wf.bpm.service;

import com.brabelor.framework.api.app.ApplicationWrapper;
import com.brabelor.framework.api.common.IDataRightService;
import com.brabelor.framework.api.common.co.Application;
import com.brabelor.framework.api.common.co.DataRightWrapper;
import com.brabelor.framework.api.common.co.Post;
import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.exception.ErrorMessageException;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.msgcenter.UserInfoProducer;
import com.brabelor.framework.api.msgcenter.UserMessage;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.service.ServiceMap;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.platform.support.dataservice.service.IPostDataService;
import com.brabelor.uco.workflow.manage.activitor.WorkflowActivator;
import com.brabelor.uco.workflow.support.task.workflow.pojo.WFTaskInfo;
import com.brabelor.uco.workflow.support.wf.designer.pojo.NodeDetails;
import com.brabelor.uco.workflow.support.wf.designer.pojo.NodeInfo;
import com.brabelor.uco.workflow.support.wf.designer.pojo.ProcessInfo;
import com.brabelor.uco.workflow.support.wf.designer.pojo.ProcessTheme;
import com.brabelor.uco.workflow.support.wf.designer.service.IProcDefService;
import com.brabelor.uco.workflow.support.wf.monitor.service.IWFMsgService;
import com.brabelor.uco.workflow.task.workflow.service.TaskService;
import com.brabelor.uco.workflow.wf.designer.service.ProcDefService;

import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.activiti.engine.HistoryService;
import org.activiti.engine.delegate.DelegateTask;
import org.activiti.engine.delegate.TaskListener;
import org.activiti.engine.history.HistoricTaskInstance;

@SuppressWarnings("unchecked")
public class MessageSenderListener implements TaskListener {

	private Logger logger = LogManager.getLogger(this.getClass());
	private static final long serialVersionUID = 1L;
	/**
	 * Event names are compared ignoring case, so "CREATE" also takes the creation path.
	 */
	private static final String USERTASK_CREATE_EVENT = "create";
	private static final String USERTASK_COMPLETE_EVENT = "complete";

	@Override
	public void notify(DelegateTask delegateTask) {
		String eventName = delegateTask.getEventName();
		if (USERTASK_CREATE_EVENT.equalsIgnoreCase(eventName)) {// userTask创建事件处理，用于生成任务消息
			try {
				// 1.获取当前task所属流程中的formCode、ogCode、postUsers、头表id
				String businessKeys = delegateTask.getExecution().getProcessBusinessKey();
				// The business key holds one or more header ids joined by commas. For "A1,A2" the
				// array is {"A1","A2"}, and both the message service and the data-right filter
				// receive it.
				String[] ids=businessKeys.split(",");
				String processDefId = delegateTask.getExecution().getProcessDefinitionId();
				ProcessInfo process = null;
				NodeInfo node = null;
				String funCode = "";
				String ogCode = "";
				StringBuilder sbPostCodes = null;
				// The process code is the definition id up to its first colon, so an id such as
				// "leave:3:2504" gives "leave". The same cut fills C_PROCESS_CODE below.
				process = new ProcDefService().getProcessInfo(processDefId.substring(0, processDefId.indexOf(":")));
				// Only the first node whose code matches the task definition key, ignoring case,
				// is used. Within that node, a repeated "ogcode" or "form" detail keeps its last
				// value. If no node matches, funCode and ogCode stay empty strings.
				for (NodeInfo nodeInfo : process.getNodeInfoList()) {
					if (nodeInfo.getC_NODE_CODE().equalsIgnoreCase(delegateTask.getTaskDefinitionKey())) {// 匹配当前执行的userTask
						node = nodeInfo;
						for (NodeDetails nodeD : nodeInfo.getNodeDetailsList()) {
							if (nodeD.getC_NODE_KEY().equalsIgnoreCase("ogcode")) {// 获取节点配置的机构信息
								ogCode = nodeD.getC_NODE_VALUE();
							} else if (nodeD.getC_NODE_KEY().equalsIgnoreCase("form")) {// 获取节点配置的表单信息
								funCode = nodeD.getC_NODE_VALUE();
							}
						}
						break;
					}
				}
				
				IPostDataService postDataService = (IPostDataService) YssServiceFactory.getInstance().createService(
						IPostDataService.class);
				List<Post> posts = postDataService.getPostsByFuncodeAndOgcode(funCode, ogCode);
				// With no posts for the form and organization, task creation stops here with a
				// ServiceException.
				if (posts == null || posts.isEmpty()) {
					throw new ServiceException("当前任务没有设定可选的操作人员！");
				} else {
					sbPostCodes = new StringBuilder();
					for (Post post : posts) {
						String postCode = post.getC_POST_CODE();
						// Each post code is followed by a semicolon, so posts P01 and P02 give
						// "P01;P02;", trailing separator included.
						sbPostCodes.append(postCode).append(";");
					}
				}
				String postUserCode = sbPostCodes.toString();

				// 2.添加任务数据
				IProcDefService procDefService = new ProcDefService();
				String processInstId = delegateTask.getProcessInstanceId();
				// Priority degree and theme come from the process instance and are stored on the
				// task row.
				ProcessTheme procTheme = procDefService.queryProcThemeByProcInstId(processInstId);
				int degree = procTheme.getN_PROCESS_DEGREE();
				String theme = procTheme.getC_PROCESS_THEME();

				WFTaskInfo wfTaskInfo = new WFTaskInfo();
				wfTaskInfo.setBusinessKeys(businessKeys);
				wfTaskInfo.setC_NODE_CODE(delegateTask.getTaskDefinitionKey());
				wfTaskInfo.setC_PROCESS_INST_CODE(processInstId);
				wfTaskInfo.setFunCode(funCode);
				wfTaskInfo.setC_SYSFUN_CODE(funCode);
				wfTaskInfo.setC_PROCESS_CODE(processDefId.substring(0, processDefId.indexOf(":")));
				wfTaskInfo.setC_TASK_CODE(delegateTask.getId());
				wfTaskInfo.setN_PROCESS_DEGREE(degree);
				wfTaskInfo.setC_PROCESS_THEME(theme);
				wfTaskInfo.setC_POST_USER(postUserCode);// 当前任务可操作岗位信息
				wfTaskInfo.setOgCode(ogCode);
				wfTaskInfo.setModifier(ContextFactory.getContext().getUserCode());
				// Modify date is the current time and begin date is the task's creation time, both
				// in the yyyyMMdd HH:mm:ss pattern. The modifier is the user of the current
				// context.
				wfTaskInfo.setModifyDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
				wfTaskInfo.setBeginDate(DateUtil.dateToString(delegateTask.getCreateTime(), "yyyyMMdd HH:mm:ss"));
				TaskService taskService = new TaskService();
				// The row is inserted before the service lookup and the messaging, so those steps
				// run only after it is written.
				taskService.insert(wfTaskInfo);

				// 3.根据任务中的formCode、ogCode进行数据权限过滤，逐个发送消息
				IWFMsgService msgSvc = null;
				// The same located service object is cast to IWFMsgService here and to
				// IDataRightService below. The service registered for the form must therefore
				// implement both. A failed cast raises ClassCastException, which the generic
				// handler wraps.
				Object busiSvc = this.getBusinessService(funCode,ids);
				if (busiSvc == null) {
					throw new ErrorMessageException("获取服务失败！");
				}
				msgSvc = (IWFMsgService) busiSvc;
				String msg = msgSvc.getMessageForWF(funCode,ids);
				UserInfoProducer sender = UserInfoProducer.getInstance();
				Context context = YssContextFactory.getInstance().getAppContext(WorkflowActivator.class);
				Application app = ((ApplicationWrapper) (Object) context.getLocalAppInfo()).getNativeApplication();
				// The text is the process name, then the node name, the fixed heading and a
				// newline, and then the text produced by the business service.
				UserMessage userMsg = UserInfoProducer.createMessage(process.getC_PROCESS_NAME() + node.getC_NODE_NAME() + "任务生成：\n" + msg,
						app, null, "");
				userMsg.setLog2Db(true);

				DataRightWrapper wrapper = new DataRightWrapper();
				// The filter starts from every post found earlier and returns the users and posts
				// that pass the data-right check for these header ids.
				wrapper.setPostCodes(posts);

				IDataRightService drSvc = (IDataRightService) busiSvc;
				DataRightWrapper drWrapper = drSvc.filterUserOrPostByDataRight(funCode, Arrays.asList(ids), wrapper);
				if (drWrapper == null) {
					throw new ServiceException("当前任务没有设定可选的操作人员！");
				} else {
					// Users and posts are sent separately, and each send happens only when its
					// list is non-empty.
					if (drWrapper.getUsers() != null && drWrapper.getUsers().size() > 0) {
						sender.sendtoUsers(userMsg, drWrapper.getUsers());
					}
					if (drWrapper.getPosts() != null && drWrapper.getPosts().size() > 0) {
						sender.send2UserByPosts(userMsg, drWrapper.getPosts());
					}
				}
			} catch (YssRuntimeException ex) {
				logger.log(ex.getMessage());
				throw ex;
			} catch (Exception ex) {
				logger.log(ex.getMessage());
				throw new ServiceException(ex);
			}
		} else if (USERTASK_COMPLETE_EVENT.equalsIgnoreCase(eventName)) {// userTask完成事件处理
			String taskId = delegateTask.getId();
			String procInstId = delegateTask.getProcessInstanceId();
			// The end time comes from the history record and falls back to now when unset. Only
			// the first matching row is updated, and with no row nothing is written or logged.
			HistoryService historyService = delegateTask.getExecution().getEngineServices().getHistoryService();
			Date endTime = historyService.createHistoricTaskInstanceQuery().taskId(taskId).singleResult()
					.getEndTime();
			if (endTime == null) {
				endTime = new Date();
			}
			String endDate = DateUtil.dateToString(endTime, "yyyyMMdd HH:mm:ss");
			TaskService taskService = new TaskService();
			List<WFTaskInfo> wfTaskInfoList = taskService.queryWFTaskInfoByTaskIdAndProcInstId(taskId, procInstId);
			if (!wfTaskInfoList.isEmpty()) {
				WFTaskInfo wfTaskInfo = wfTaskInfoList.get(0);
				wfTaskInfo.setEndDate(endDate);
				taskService.update(wfTaskInfo);
				logger.log("UserTask:{} was completed ", new Object[] { delegateTask.getName() });
			}
		}
	}

	/**
	 * 获取业务服务
	 */
	@SuppressWarnings("rawtypes")
	public Object getBusinessService(String funCode,String[] businessKey) {
		// 动态获取业务服务方法
				Map<String, ServiceMap> allServiceMap = YssContextFactory.getInstance().getServiceMaps();
				// Scans every registered service map and returns a new service for the key of the
				// first entry whose menu id equals funCode, ignoring case. The map's iteration
				// order decides which entry wins when several share a menu id.
				Iterator iter = allServiceMap.entrySet().iterator();
				while (iter.hasNext()) {
					java.util.Map.Entry<String, ServiceMap> serviceMap = (java.util.Map.Entry<String, ServiceMap>) iter.next();
					if (serviceMap.getValue().getServiceInfo().getMenuId().equalsIgnoreCase(funCode)) {
						return YssServiceFactory.getInstance().createService(serviceMap.getKey());
					}
				}
				
				// Returning null here makes the caller stop with an ErrorMessageException.
				return null;
	}
}
