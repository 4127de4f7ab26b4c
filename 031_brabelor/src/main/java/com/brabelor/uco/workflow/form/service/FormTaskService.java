/*
 * Stores and retrieves dynamic form data attached to workflow tasks, using NoSQL collections
 * together with the workflow engine's task history. completeTask writes the submitted form as one
 * document into both T_S_F_FORM_DATA and T_S_F_FORM_PRE_DATA, then completes the task. query later
 * reads from T_S_F_FORM_PRE_DATA the document stored under the last historic task other than the
 * current one, so a later step can see what the earlier step entered. getHisContent walks the same
 * history and collects the form design bound to each earlier node. All three methods catch
 * exceptions and report them through the returned ResultDto instead of throwing.
 */
package com.brabelor.uco.workflow.form.service;

import com.brabelor.fast.webplus.support.modle.Parameter;
import com.brabelor.fast.webplus.support.modle.ResultDto;
import com.brabelor.fast.webplus.support.service.BaseService;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.nosql.INosqlService;
import com.brabelor.nosql.NoSqlCriteria;
import com.brabelor.nosql.NoSqlQuery;
import com.brabelor.nosql.NoSqlServiceFactory;
import com.brabelor.uco.workflow.support.web.service.IWebWorkflowService;
import com.brabelor.uco.workflow.support.wf.bpm.service.IBPMService;
import com.brabelor.uco.workflow.support.wf.designer.service.IProcDefService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FormTaskService extends BaseService {

    @Override
    public ResultDto query(final Parameter parameter) {
        final ResultDto result = new ResultDto();
        try {
            final PageInation page = new PageInation();
            if (parameter.getPageNo() != null) {
                page.setCurrPage(parameter.getPageNo());
            }
            if (parameter.getPageSize() != null) {
                page.setPageSize(parameter.getPageSize());
            }
            final HashMap<String, Object> paraMap = new HashMap<>();
            final HashMap<String, Object> param = parameter.getParam();
            final String processInstanceId = (String) param.get("processInstanceId");
            final String userTaskId = (String) param.get("userTaskId");
			// Stays empty when there is no instance ID or no other historic task, which skips the
			// NoSQL lookup and leaves the result data unset.
			String lastNodeCode = "";

            if (!StringUtil.IsNullOrEmpty(processInstanceId)) {
                paraMap.put("C_PROCESS_INST_CODE", processInstanceId);
            }

            if (!StringUtil.IsNullOrEmpty(processInstanceId)) {
                final IBPMService servcie = (IBPMService) YssServiceFactory.getInstance().createService(IBPMService.class);
                final List<String> hisTaskId = servcie.getHistoricTasks(processInstanceId);
                //根据流程实例ID获得上一个已处理环节的节点ID
                for(final String taskId:hisTaskId) {
                	if(!taskId.equals(userTaskId)) {
                		lastNodeCode = taskId;
                	}
                }
            }

            if (!StringUtil.IsNullOrEmpty(lastNodeCode)) {
                final INosqlService mongoDBClient = NoSqlServiceFactory.createService("T_S_F_FORM_PRE_DATA");
                //条件查询
                final NoSqlQuery condition = new NoSqlQuery(
                		NoSqlCriteria.where("origin_type").is("workflow")
                		.and("origin_code").is(processInstanceId)
                		.and("origin_key").is(lastNodeCode));
                // Only the first returned document is used; any further matches are ignored.
                final List<Map> list_form = mongoDBClient.query(condition, Map.class);
                if(!list_form.isEmpty()) {
                	// The stored data is turned back into a JSON string, so the caller receives
                	// text rather than an object; with no match the data stays unset and the call
                	// still reports success.
                	result.setData(JsonUtil.toString(list_form.get(0).get("data")));
                }
            }

            final String msg = getI18nMsg("F_SELECT_OPERATION_SUCC", getObjectName());
            result.setMessage(msg);
		} catch (final Exception e) {
            result.setSuccess(false);
            // Framework exceptions pass their own message to the caller, while any other exception
            // is replaced by a generic localized failure text; both are logged and attached as
            // detail.
            if (e instanceof YssRuntimeException) {
                result.setMessage(e.getMessage());
                logger.info(e.getMessage(), e);
            } else {
                final String msg = getI18nMsg("F_SELECT_OPERATION_FAIL", getObjectName());
                logger.info(msg, e);
                result.setMessage(msg);
            }
            result.setDetailMesssage(e);
        }
        return result;

    }

    public ResultDto completeTask(final Parameter parameter) {
        final ResultDto result = new ResultDto();
        try {
            final HashMap<String, Object> param = parameter.getParam();
            final Map<String, Object> data = parameter.getForm();
			final String userTaskId = (String) param.get("userTaskId");
			final String processInstanceId = (String) param.get("processInstanceId");
			final String formCode = (String) param.get("formCode");

			//表单数据文档，由序列化生成以保证取值被正确转义
			final Map<String, Object> formDoc = new LinkedHashMap<>();
			// The origin fields use the same keys that query filters on, so origin_key must match
			// the task ID that getHistoricTasks reports later.
			formDoc.put("form_code", formCode);
			formDoc.put("origin_type", "workflow");
			formDoc.put("origin_code", processInstanceId);
			formDoc.put("origin_key", userTaskId);
			formDoc.put("data", data);

			//操作数据插入nosql
			INosqlService mongoDBClient = NoSqlServiceFactory.createService("T_S_F_FORM_DATA");
			String json = JsonUtil.toString(formDoc);
			mongoDBClient.insert(json);

			mongoDBClient = NoSqlServiceFactory.createService("T_S_F_FORM_PRE_DATA");
			json = JsonUtil.toString(formDoc);
			mongoDBClient.insert(json);

			//流程提交处理
            final Map<String, Object> taskParams = new HashMap<>();
            taskParams.put(userTaskId, userTaskId);
			final IWebWorkflowService webWorkflowService = (IWebWorkflowService) YssServiceFactory.getInstance().createService(IWebWorkflowService.class);
			// Completion runs only after both inserts succeeded. The whole request param map, not
			// taskParams, is handed to the workflow service.
			webWorkflowService.completeWebTask(userTaskId, param);

            final String msg = getI18nMsg("F_ADD_OPERATION_SUCC", getObjectName());
            result.setMessage(msg);
		} catch (final Exception e) {
            result.setSuccess(false);
            if (e instanceof YssRuntimeException) {
                result.setMessage(e.getMessage());
                logger.info(e.getMessage(), e);
            } else {
                final String msg = getI18nMsg("F_ADD_OPERATION_FAIL", getObjectName());
                logger.info(msg, e);
                result.setMessage(msg);
            }
            result.setDetailMesssage(e);
        }
        return result;
    }

    public ResultDto getHisContent(final Parameter parameter) {
        final ResultDto result = new ResultDto();
        try {
            final HashMap<String, Object> param = parameter.getParam();
            final Map<String, Object> data = parameter.getForm();
			final String userTaskId = (String) param.get("userTaskId");
			final String processInstanceId = (String) param.get("processInstanceId");
            final String processCode = (String) param.get("processCode");
            final String formCode = (String) param.get("formCode");
            List<Map> list_form = null;
            //获取流程环节已处理的所有动态表单信息
            List<Map> datas = new ArrayList<>();
            // Without an instance ID the list stays empty and the call reports success.
            if (!StringUtil.IsNullOrEmpty(processInstanceId)) {
                final IProcDefService procDefService = (IProcDefService) YssServiceFactory
                        .getInstance().createService(IProcDefService.class);
                final IBPMService servcie = (IBPMService) YssServiceFactory.getInstance().createService(IBPMService.class);
                //根据流程实例ID获得历史环节节点ID
                final List<String> hisTaskId = servcie.getHistoricTasks(processInstanceId);
                // One design query runs per earlier task, in history order, so a node that appears
                // twice in the history adds its form twice.
                for(final String taskId:hisTaskId) {
                	if(!taskId.equals(userTaskId)) {
										// The node's bindcustomform value is the formCode looked
										// up in T_S_F_FORM_DESIGN.
										final Map<String, String> nodeDetails = procDefService.getTaskNodeDetail(processInstanceId,processCode, taskId);
										final String bindcustomform = nodeDetails.get("bindcustomform");
                		//获取动态表单key
                		final INosqlService mongoDBClient = NoSqlServiceFactory.createService("T_S_F_FORM_DESIGN");
                		//条件查询
                		final NoSqlQuery condition = new NoSqlQuery(
                				NoSqlCriteria.where("formCode").is(bindcustomform));
                		list_form = mongoDBClient.query(condition, Map.class);
                		// If no design is stored for that code, get(0) throws, the catch below
                		// reports failure, and no partial list is returned.
                		datas.add(list_form.get(0));
                	}
                }
            }
            //输出历史环节节点绑定的动态表单
            result.setDatas(datas);
            final String msg = getI18nMsg("F_ADD_OPERATION_SUCC", getObjectName());
            result.setMessage(msg);
		} catch (final Exception e) {
            result.setSuccess(false);
            if (e instanceof YssRuntimeException) {
                result.setMessage(e.getMessage());
                logger.info(e.getMessage(), e);
            } else {
                final String msg = getI18nMsg("F_ADD_OPERATION_FAIL", getObjectName());
                logger.info(msg, e);
                result.setMessage(msg);
            }
            result.setDetailMesssage(e);
        }
        return result;
    }

    @Override
    public IServiceBus initService() {
        return null;
    }

    @Override
    public Class<?> getPojoClass() {
        return null;
    }

}
